/*
 * Standalone holder whose auto_buy is filled from SettingManager's per-book setting each time
 * setBook_id runs. The book id must therefore be set before auto_buy is read.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

public class ChapterRequestParams {

    public static final int UN_CACHED = 0;
    public static final int CACHED = 1;
    public int is_cache = UN_CACHED;

    public int auto_buy;
    public String content_id;

    private String book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
        auto_buy = SettingManager.getInstance().isAutoBuy(book_id);
    }


}
