// Stand-in for the Weibo Android SDK 4.x (not served): no Weibo sign-in is possible here (no client, no
// network), so authorize() reports a failure to the listener, as the SDK does when it cannot authorize.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(new WbConnectErrorMessage("微博客户端不可用"));
                }
            }
        });
    }

    /** Hands a Weibo activity result to the listener; no Weibo activity is ever started, so there is none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
