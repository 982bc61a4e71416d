/*
 * Assigns seven AdBookShelfFragment view fields from the given view tree and clears them again in
 * unbind; no click listeners are attached. Each lookup throws if its view is missing or has the
 * wrong type. unbind throws on a second call because target is already null.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AdBookShelfFragment_ViewBinding implements Unbinder {
  private AdBookShelfFragment target;

  @UiThread
  public AdBookShelfFragment_ViewBinding(AdBookShelfFragment target, View source) {
    this.target = target;

    // mTitlePlaceHolder is bound as a plain View with no type check. The other fields are checked
    // against their declared classes.
    target.mTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", FrameLayout.class);
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mShelfDelBtn = Utils.findRequiredViewAsType(source, R.id.shelf_del_btn, "field 'mShelfDelBtn'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitle'", TitlebarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so a repeated call fails at the null check
    // above.
    this.target = null;

    target.mTitlePlaceHolder = null;
    target.mAdContainer = null;
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitle = null;
  }
}
