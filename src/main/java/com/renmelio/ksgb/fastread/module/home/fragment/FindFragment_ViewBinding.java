/*
 * Binds FindFragment's title, list, empty layout and refresh views from the inflated layout, and
 * nulls them on unbind.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mbg.library.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // The title id comes from the imported library R, while the other three use the app's R
    // written with its full package name.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitlebarView.class);
    target.mRecylerView = Utils.findRequiredViewAsType(source, com.renmelio.ksgb.fastread.R.id.recyler_view, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.renmelio.ksgb.fastread.R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    // Each lookup throws if its id is missing or the view type differs, so the layout must provide
    // all four views.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, com.renmelio.ksgb.fastread.R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // The target is cleared first, so calling unbind a second time throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
  }
}
