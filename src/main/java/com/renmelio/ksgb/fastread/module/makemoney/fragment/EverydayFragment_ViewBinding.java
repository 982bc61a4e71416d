/*
 * Connects EverydayFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in the source view with Utils.findRequiredViewAsType,
 * which requires the view to exist with the given type, and assigns it to the matching field.
 * unbind nulls those same fields. The fragment keeps this Unbinder and calls unbind from
 * onDestroyView.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class EverydayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private EverydayFragment target;

  @UiThread
  public EverydayFragment_ViewBinding(EverydayFragment target, View source) {
    this.target = target;

    target.m30MinLabel = Utils.findRequiredViewAsType(source, R.id.label1, "field 'm30MinLabel'", TextView.class);
    target.m2CoinBean = Utils.findRequiredViewAsType(source, R.id.label2, "field 'm2CoinBean'", TextView.class);
    target.m30MinProgress = Utils.findRequiredViewAsType(source, R.id.label3, "field 'm30MinProgress'", SuperTextView.class);
    target.m90MinLabel = Utils.findRequiredViewAsType(source, R.id.label5, "field 'm90MinLabel'", TextView.class);
    target.m4CoinBean = Utils.findRequiredViewAsType(source, R.id.label6, "field 'm4CoinBean'", TextView.class);
    target.m90MinProgress = Utils.findRequiredViewAsType(source, R.id.label7, "field 'm90MinProgress'", SuperTextView.class);
    target.m150MinLabel = Utils.findRequiredViewAsType(source, R.id.label9, "field 'm150MinLabel'", TextView.class);
    target.m8CoinBean = Utils.findRequiredViewAsType(source, R.id.label10, "field 'm8CoinBean'", TextView.class);
    target.m150MinProgress = Utils.findRequiredViewAsType(source, R.id.label11, "field 'm150MinProgress'", SuperTextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EverydayFragment target = this.target;
    // A second unbind fails loudly instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call already sees a cleared
    // binding.
    this.target = null;

    target.m30MinLabel = null;
    target.m2CoinBean = null;
    target.m30MinProgress = null;
    target.m90MinLabel = null;
    target.m4CoinBean = null;
    target.m90MinProgress = null;
    target.m150MinLabel = null;
    target.m8CoinBean = null;
    target.m150MinProgress = null;
    target.mSwipeRefresh = null;
  }
}
