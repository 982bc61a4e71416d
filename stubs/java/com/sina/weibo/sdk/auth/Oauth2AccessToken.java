// Stand-in for the Weibo Android SDK 4.x (not served): a Weibo access token with its uid and expiry
// time (ms since the epoch).
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid;
    private String mToken;
    private long mExpiresTime;

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    long getExpiresTime() {
        return mExpiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }
}
