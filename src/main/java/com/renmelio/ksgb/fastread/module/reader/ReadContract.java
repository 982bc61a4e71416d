package com.renmelio.ksgb.fastread.module.reader;

import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.reader.page.TxtChapter;

import java.util.List;

/**
 * 阅读页：加载章节内容和章节简要信息。
 */
public interface ReadContract {

    interface View {
        void showError();

        void complete();

        void showContent(BaseResult<ChapterBean> result);

        /**
         * originChapterId 是请求的章节 id，用来判断出错的是否是正在读的章节。
         */
        void showError(String originChapterId, int errorCode, String msg);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void loadChapter(String bookId, List<TxtChapter> bookChapterList);

        void getChapterContent(ChapterRequestParams params);

        void getSimpleChapterInfo(String book_id, String content_id, INetCommCallback<SimpleChapterBean> netComCallback);
    }
}
