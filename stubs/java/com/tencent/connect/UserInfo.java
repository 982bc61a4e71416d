// Stand-in for the QQ open SDK (not served): the user-profile request. There is no QQ server to ask, so
// the profile is the one a QQ account gets by default, named after the session's openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!mToken.isSessionValid()) {
                    listener.onError(new UiError(100030, "QQ session is not valid", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "QQ用户" + mToken.getOpenId())
                            .put("figureurl_qq_2", ""));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
