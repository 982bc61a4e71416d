/*
 * Screen contract driven by ShelfPresenter; showLoading, dismissLoading, showContent and showError
 * come from IGenrialMvpView typed with ShelfTopData.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;

import java.util.List;

public interface ShelfView extends IGenrialMvpView<ShelfTopData> {

    void showRecentBookInfos(BaseResult<ShelfTopData> result);

    void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> result);

    /**
     * isFromNet is true for a network list already merged with cache flags, false for a cache-only
     * list.
     */
    void showShelfBookInfos(List<BookInfo> result, boolean isFromNet);

    void showAddToShelf(BookInfo bookInfo);

    void showBannerActivity(ShelfBannerActivityBean response);
}
