// Stand-in for the Weibo Android SDK 4.x (not served): result of SsoHandler.authorize.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
