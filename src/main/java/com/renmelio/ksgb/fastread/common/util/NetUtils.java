package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** 网络类型：wifi */
    public static final int TYPE_WIFI = 0;
    /** 网络类型：移动网络 */
    public static final int TYPE_MOBILE = 1;
    /** 网络类型：无网络或其它 */
    public static final int TYPE_NONE = -1;

    private NetUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络类型：TYPE_WIFI(0)、TYPE_MOBILE(1)，没连网或其它类型为 TYPE_NONE(-1)
     */
    public static int getNetConnectType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_NONE;
    }
}
