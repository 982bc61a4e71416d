package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.dl7.recycler.entity.MultiItemEntity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

/**
 * Wraps a single BookInfo or a list of them as a multi-type list entry.
 */
public class WrapBookInfo extends MultiItemEntity {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public BookInfo item;
    public List<BookInfo> items;
    public int totalPage;
    public int type;

    public WrapBookInfo() {
        super(TYPE_ONE);
        this.type = TYPE_ONE;
    }

    public WrapBookInfo(int type) {
        super(type);
        this.type = type;
    }

    /**
     * Returns the public type field, which starts as the constructor's type. Set the field to
     * choose the view type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
