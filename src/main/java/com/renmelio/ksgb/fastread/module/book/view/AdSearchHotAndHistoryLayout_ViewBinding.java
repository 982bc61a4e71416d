/*
 * Connects AdSearchHotAndHistoryLayout to its inflated views. The constructor looks up each
 * required view by id in source, stores it in the target's fields, and makes a tap on the delete
 * icon call target.onViewClicked(). unbind() undoes all of this and can run only once.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.taglayout.TagLayout;

public class AdSearchHotAndHistoryLayout_ViewBinding implements Unbinder {
  private AdSearchHotAndHistoryLayout target;

  /**
   * Kept so that unbind() can remove the click listener from the same view it was set on.
   */
  private View searchHistoryDelView;

  @UiThread
  public AdSearchHotAndHistoryLayout_ViewBinding(AdSearchHotAndHistoryLayout target) {
    // Uses the layout itself as the view tree to search for child ids.
    this(target, target);
  }

  @UiThread
  public AdSearchHotAndHistoryLayout_ViewBinding(final AdSearchHotAndHistoryLayout target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // in that error.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mTopDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
    target.mHotSearch = Utils.findRequiredViewAsType(source, R.id.hot_search, "field 'mHotSearch'", RecyclerView.class);
    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagContainer'", TagLayout.class);
    target.mSearchLabel = Utils.findRequiredViewAsType(source, R.id.search_label, "field 'mSearchLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_history_del, "field 'mSearchHistoryDel' and method 'onViewClicked'");
    target.mSearchHistoryDel = Utils.castView(view, R.id.search_history_del, "field 'mSearchHistoryDel'", ImageView.class);
    searchHistoryDelView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so the delete handler is not re-entered
    // by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSearchHotAndHistoryLayout target = this.target;
    // target is nulled right after this check, so a second unbind() call fails here instead of
    // touching cleared fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAdContainer = null;
    target.mTopDivider = null;
    target.mHotSearch = null;
    target.mBottomDivider = null;
    target.mDivider = null;
    target.mTagContainer = null;
    target.mSearchLabel = null;
    target.mSearchHistoryDel = null;

    searchHistoryDelView.setOnClickListener(null);
    searchHistoryDelView = null;
  }
}
