// Stand-in for ShareSDK (cn.sharesdk, not served): looks a share target up by its NAME.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
