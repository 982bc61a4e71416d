// Stand-in for Walle (com.meituan.android.walle, not served): the channel written into the APK.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String mChannel;

    public ChannelInfo(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }
}
