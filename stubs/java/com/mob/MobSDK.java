// Stand-in for MobSDK (com.mob, not served): there is no Mob service to reach, so nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
