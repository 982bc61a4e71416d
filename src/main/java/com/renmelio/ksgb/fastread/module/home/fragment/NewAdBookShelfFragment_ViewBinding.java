/*
 * Looks up NewAdBookShelfFragment's seven views by id in the inflated source and stores them in
 * its fields; unbind nulls the same seven so the fragment stops holding the view tree. No click
 * listeners are set here.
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

public class NewAdBookShelfFragment_ViewBinding implements Unbinder {
  private NewAdBookShelfFragment target;

  @UiThread
  public NewAdBookShelfFragment_ViewBinding(NewAdBookShelfFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no cast; the other six lookups also check the
    // type, failing with the quoted field name.
    target.mTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", FrameLayout.class);
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mShelfDelBtn = Utils.findRequiredViewAsType(source, R.id.shelf_del_btn, "field 'mShelfDelBtn'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitle'", TitlebarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so unbind can run only once per binding.
    NewAdBookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must cover the same fields as the constructor; one left out would keep a reference into the
    // destroyed layout.
    target.mTitlePlaceHolder = null;
    target.mAdContainer = null;
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitle = null;
  }
}
