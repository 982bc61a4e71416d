package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;

/**
 * Full chapter content arrives through showContent; the lighter SimpleChapterBean arrives
 * separately.
 */
public interface IChapterView extends IGenrialMvpView<BaseResult<ChapterBean>> {
    void showSimpleChapterInfo(SimpleChapterBean chapterInfo);
}
