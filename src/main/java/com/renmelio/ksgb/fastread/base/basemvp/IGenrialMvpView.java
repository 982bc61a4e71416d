/*
 * An MVP view that also receives a typed result or an error code and message.
 */
package com.renmelio.ksgb.fastread.base.basemvp;

public interface IGenrialMvpView<T> extends IMvpView {

    void showContent(T content);

    void showError(int errorCode, String errorMsg);
}
