package com.renmelio.ksgb.fastread.common.view.scrolllayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text strip that keeps rolling right to left (marquee) without having to hold the
 * focus.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * TextView only runs its marquee for a focused (or selected) view; reporting focus keeps it
     * rolling while other views hold the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
