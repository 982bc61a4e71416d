// Stand-in for the Weibo Android SDK 4.x (not served): a Weibo access token with its uid and expiry
// time (ms since the epoch).
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid;
    private String mToken;
    private long mExpiresTime;

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String uid, String token, String expiresIn) {
        mUid = uid;
        mToken = token;
        try {
            mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            mExpiresTime = 0;
        }
    }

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
