package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;

import java.util.List;

/**
 * Full category list arrives through showContent; hot subcategories arrive separately.
 */
public interface ICategoryView extends IGenrialMvpView<BaseResult<List<CategoryBean>>> {

    void showHotCategoryList(BaseResult<List<CategoryBean.NextCategoryBean>> baseResult);
}
