/*
 * Binds BookDetailActivity's views by id from a source view, the window's decor view by default,
 * casting each one to its field type. Clicks on the shelf button, the start-read view and the
 * chapter-list entry go to onViewClicked through debouncing listeners. unbind may run only once;
 * it nulls the fields and removes those three listeners.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  /**
   * These three fields keep the clickable views so that unbind can clear their listeners after the
   * activity's fields are nulled.
   */
  private View view2131231207;

  private View view2131231597;

  private View view2131231398;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecylerView'", RecyclerView.class);
    // The join_shelf view serves both as the mJoinShelf field, cast to TextView, and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.join_shelf, "field 'mJoinShelf' and method 'onViewClicked'");
    target.mJoinShelf = Utils.castView(view, R.id.join_shelf, "field 'mJoinShelf'", TextView.class);
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.start_read, "field 'mStartRead' and method 'onViewClicked'");
    target.mStartRead = view;
    view2131231597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReadBook = Utils.findRequiredViewAsType(source, R.id.tvReadBook, "field 'tvReadBook'", TextView.class);
    // The chapter-list entry has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.query_chapter_list, "method 'onViewClicked'");
    view2131231398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // target becomes null on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mJoinShelf = null;
    target.mSwipeRefresh = null;
    target.mEmptyLayout = null;
    target.mBottomContainer = null;
    target.mStartRead = null;
    target.tvReadBook = null;

    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
    view2131231398.setOnClickListener(null);
    view2131231398 = null;
  }
}
