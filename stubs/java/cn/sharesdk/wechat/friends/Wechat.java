// Stand-in for ShareSDK's WeChat plug-in (not served): name of the WeChat-friends share target.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
