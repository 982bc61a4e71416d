// Stand-in for ShareSDK's WeChat plug-in (not served): name of the WeChat-Moments share target.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
