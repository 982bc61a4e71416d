/*
 * Connects BaseH5Fragment's view fields to the inflated layout: the constructor looks up each id
 * in the source view and assigns it, and unbind clears the same fields. findRequiredViewAsType
 * throws when an id is missing or names a view of another type, so the layout must contain all six
 * views.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout;

public class BaseH5Fragment_ViewBinding implements Unbinder {
  private BaseH5Fragment target;

  @UiThread
  public BaseH5Fragment_ViewBinding(BaseH5Fragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.etl_container, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootContainer'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);
    target.mExtraContainer = Utils.findRequiredViewAsType(source, R.id.extra_container, "field 'mExtraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseH5Fragment target = this.target;
    // A second unbind fails fast because target was cleared by the first; the fields are nulled so
    // the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mContainer = null;
    target.mEmptyLayout = null;
    target.mRootContainer = null;
    target.mSwipeRefresh = null;
    target.mExtraContainer = null;
  }
}
