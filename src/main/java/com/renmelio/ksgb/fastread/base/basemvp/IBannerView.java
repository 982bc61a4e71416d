/*
 * Callback pair a banner-showing screen implements for banner results and failures.
 */
package com.renmelio.ksgb.fastread.base.basemvp;

public interface IBannerView<T> {
    void showBanner(T content);
    void showBannerError(int code, String error);
}
