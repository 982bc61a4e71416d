// Stand-in for the QQ open SDK (not served): result of a QQ login or API call.
package com.tencent.tauth;

public interface IUiListener {
    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
