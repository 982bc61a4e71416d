/*
 * Connects ChapterListActivity's four view fields to views found by ID under a root view and sends
 * clicks on the order button to its onClick; unbind reverses all of this.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ChapterListActivity_ViewBinding implements Unbinder {
    private ChapterListActivity target;

    private View mOrderByView;

    /**
     * Uses the window's decor view as root, so IDs are looked up across the whole screen.
     */
    @UiThread
    public ChapterListActivity_ViewBinding(ChapterListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChapterListActivity_ViewBinding(final ChapterListActivity target, View source) {
        this.target = target;

        View view;
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecylerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        // One lookup serves both the field and the click wiring; a missing required view throws
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.order_by, "field 'mOrderBy' and method 'onClick'");
        target.mOrderBy = Utils.castView(view, R.id.order_by, "field 'mOrderBy'", TextView.class);
        mOrderByView = view;
        // The debouncing wrapper drops clicks that come too close together before passing them on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterListActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mEmptyLayout = null;
        target.mOrderBy = null;
        target.mSwipeRefresh = null;

        // Removes the listener so the view no longer refers to the activity.
        mOrderByView.setOnClickListener(null);
        mOrderByView = null;
    }
}
