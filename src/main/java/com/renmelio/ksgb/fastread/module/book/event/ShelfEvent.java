/*
 * Pairs an integer action code with an optional payload and book source, and the constants below
 * name the codes.
 */
package com.renmelio.ksgb.fastread.module.book.event;

public class ShelfEvent {
    public int code;
    public Object obj;
    public String bookSource;
    public static final int SELECT_ALL = 0;
    public static final int CANCEL_ALL = 1;
    public static final int DELETE_SHELF_BOOK = 3;
    public static final int REFRESH_SHELF = 7;
    public static final int DELETE_RECENT_BOOK = 4;
    public static final int ADD_TO_SHELF = 5;
    public static final int UPDATE_BOOK_STATUS = 6;
    public static final int REFRESH_RECENT = 8;
    public static final int ADD_TO_SHELF_SUCCESS = 9;
    public static final int ADD_TO_SHELF_FAIL = 10;
    public static final int DEL_FROM_SHELF_SUCCESS = 11;
    public static final int DEL_FROM_SHELF_FAIL = 12;

    /**
     * Sets only the code, so obj and bookSource stay null until the caller assigns them.
     */
    public ShelfEvent(int code) {
        this.code = code;
    }

}
