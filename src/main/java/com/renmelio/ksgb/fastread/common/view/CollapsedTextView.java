package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that shows a few lines ending in "…" and opens to its full length, or closes again, each
 * time setIsResponseListener() is called (the owner calls it from its click listener). The
 * collapsed line count is android:maxLines, 3 when the layout sets none.
 */
public class CollapsedTextView extends TextView {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int mCollapsedLines;
    private boolean mExpanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int max = getMaxLines();
        mCollapsedLines = (max > 0 && max < Integer.MAX_VALUE) ? max : DEFAULT_COLLAPSED_LINES;
        setMaxLines(mCollapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Toggles between the collapsed and the full text.
     */
    public void setIsResponseListener() {
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
        setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
    }
}
