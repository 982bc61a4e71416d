/*
 * Base MVP view contract for showing and hiding a loading indicator.
 */
package com.renmelio.ksgb.fastread.base.basemvp;

public interface IMvpView {

    void showLoading(String msg);

    void dismissLoading();

}
