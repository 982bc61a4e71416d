/*
 * Looks up the bottom list, refresh layout and empty layout that MaleFragment reads from its
 * inflated layout, and clears them on unbind. Each lookup is required and type-checked, so the
 * layout must contain all three ids with views of these types.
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

public class MaleFragment_ViewBinding implements Unbinder {
  private MaleFragment target;

  @UiThread
  public MaleFragment_ViewBinding(MaleFragment target, View source) {
    this.target = target;

    target.mRecylerViewBottom = Utils.findRequiredViewAsType(source, R.id.recyler_view_bottom, "field 'mRecylerViewBottom'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaleFragment target = this.target;
    // A second unbind throws because the first one nulled target. After it, the fragment's view
    // fields are null, and MaleFragment's null checks on these fields account for that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerViewBottom = null;
    target.mSwipeRefresh = null;
    target.mEmptyLayout = null;
  }
}
