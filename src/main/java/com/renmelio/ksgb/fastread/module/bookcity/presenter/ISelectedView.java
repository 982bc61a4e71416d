/*
 * View contract for the selected book-city page: the generic MVP view receives the list of
 * SelectedBean modules, and two extra methods report the bottom book list or its error.
 */
package com.renmelio.ksgb.fastread.module.bookcity.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

import java.util.List;

public interface ISelectedView extends IGenrialMvpView<BaseResult<List<SelectedBean>>> {
    void showBottomContent(BaseResult<List<BookInfo>> baseResult);

    void showBottomError(int code, String error);
}
