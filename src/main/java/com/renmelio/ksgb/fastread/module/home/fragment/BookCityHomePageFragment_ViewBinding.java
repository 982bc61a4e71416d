/*
 * Binds and clears BookCityHomePageFragment's three view fields. The constructor finds each one by
 * id in the inflated root and fails with an error naming the field if it is missing or of the
 * wrong type; unbind sets them back to null.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class BookCityHomePageFragment_ViewBinding implements Unbinder {
  private BookCityHomePageFragment target;

  @UiThread
  public BookCityHomePageFragment_ViewBinding(BookCityHomePageFragment target, View source) {
    this.target = target;

    target.mRecylerViewBottom = Utils.findRequiredViewAsType(source, R.id.recyler_view_bottom, "field 'mRecylerViewBottom'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityHomePageFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks rely on after its view is destroyed.
    target.mRecylerViewBottom = null;
    target.mSwipeRefresh = null;
    target.mEmptyLayout = null;
  }
}
