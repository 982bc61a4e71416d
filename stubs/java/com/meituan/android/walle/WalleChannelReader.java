// Stand-in for Walle (com.meituan.android.walle, not served): reads the channel from the APK's signing
// block. Builds here carry no Walle channel, so there is none (null); callers fall back to their default.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
