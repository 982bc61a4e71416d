// Stand-in for the Weibo Android SDK 4.x (not served): the app key, redirect url and scope of the app.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
