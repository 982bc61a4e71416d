package com.renmelio.ksgb.fastread.module.reader;

import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean;

/**
 * 章节购买：加载购买选项和批量购买章节。
 */
public interface BuyContract {

    interface View {
        void showError();

        void complete();

        void showContent(BuyChapterBean bean);

        void showError(int code, String desc);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void loadBuyInfo(String book_id, String content_id);

        void buyChapters(String book_id, String content_id, String order_price, String auto_pay, INetCommCallback<String> netCommCallback);
    }
}
