/*
 * Presenter contract: a view is bound by attachView and released by detachView.
 */
package com.renmelio.ksgb.fastread.base.basemvp;

public interface IMvpPresenter<V extends IMvpView> {

    void attachView(V mvpView);

    void detachView();
}
