// Stand-in for the Weibo Android SDK 4.x (not served): authorize() asks the Weibo client (package
// com.sina.weibo) for the user's consent with an activity for result, and authorizeCallBack hands its answer
// (uid, access_token, expires_in in seconds) to the listener; without the client it reports a failure, as
// the SDK does when it cannot authorize.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.action.SSO_AUTHORIZE";
    public static final int REQUEST_AUTHORIZE = 32973;

    private final Activity mActivity;
    private WbAuthListener mListener;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        mListener = listener;
        try {
            mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            mActivity.startActivityForResult(new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE), REQUEST_AUTHORIZE);
        } catch (PackageManager.NameNotFoundException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(new WbConnectErrorMessage("微博客户端不可用"));
                    }
                }
            });
        }
    }

    /** Hands the Weibo client's answer to the listener given to authorize. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTHORIZE || mListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.cancel();
            return;
        }
        mListener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token"),
                data.getStringExtra("expires_in")));
    }
}
