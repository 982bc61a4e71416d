/*
 * A RecyclerView that, on every touch event it receives, finds its nearest ViewPager ancestor and
 * asks it not to intercept, so swipes inside this list are not taken over by the pager.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class MyHorizontalRecyclerView extends RecyclerView {
    public MyHorizontalRecyclerView(Context context) {
        super(context);
    }

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        ViewParent parent = this;
        // Walks up the parent chain; when no ViewPager is found, the loop ends with parent null
        // and no request is made.
        while (parent != null) {
            parent = parent.getParent();
            if (parent instanceof ViewPager) {
                break;
            }
        }
        if (parent != null) {
            // The request is repeated on every event because ViewGroup clears this flag at the
            // start of each new gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(e);
    }

}
