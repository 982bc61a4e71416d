package com.renmelio.ksgb.fastread.common.view.tablayout;

/**
 * One bottom tab: the id of its view and its title.
 */
public class TabEntity {

    private final int mId;
    private final String mText;

    public TabEntity(int id, String text) {
        mId = id;
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
