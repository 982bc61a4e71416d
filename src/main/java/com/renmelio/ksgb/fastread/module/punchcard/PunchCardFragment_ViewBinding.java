/*
 * Binds PunchCardFragment's annotated view fields to views found by id in the inflated layout. It
 * also wires tv_open, tv_rule_up and tv_sign_hint to the fragment's onClick through debouncing
 * listeners. The fragment gets this binder from ButterKnife.bind and calls unbind in
 * onDestroyView, which nulls each bound field and removes the three listeners.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class PunchCardFragment_ViewBinding implements Unbinder {
  private PunchCardFragment target;

  /**
   * The views that carry click listeners are kept here, so unbind can remove those listeners after
   * the fragment's own fields are nulled.
   */
  private View viewTvSignHint;

  private View viewTvOpen;

  private View viewTvRuleUp;

  @UiThread
  public PunchCardFragment_ViewBinding(final PunchCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. A layout
    // change that drops or retypes a view therefore fails at bind time, not later at first use.
    target.mTvAcTitle = Utils.findRequiredViewAsType(source, R.id.tv_ac_title, "field 'mTvAcTitle'", TextView.class);
    target.mTvAcTime = Utils.findRequiredViewAsType(source, R.id.tv_ac_time, "field 'mTvAcTime'", TextView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    target.mLlClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    target.mLlOpened = Utils.findRequiredViewAsType(source, R.id.ll_opened, "field 'mLlOpened'", LinearLayout.class);
    // Each clickable view is looked up once, cast into the fragment's field, kept locally and
    // given a listener. DebouncingOnClickListener drops rapid repeat clicks, so a double tap does
    // not run onClick twice.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mTvOpen' and method 'onClick'");
    target.mTvOpen = Utils.castView(view, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvhour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvhour'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSignTotal = Utils.findRequiredViewAsType(source, R.id.tv_sign_total, "field 'mTvSignTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule_up, "field 'mTvRuleUp' and method 'onClick'");
    target.mTvRuleUp = Utils.castView(view, R.id.tv_rule_up, "field 'mTvRuleUp'", TextView.class);
    viewTvRuleUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvRuleDown = Utils.findRequiredViewAsType(source, R.id.tv_rule_down, "field 'mTvRuleDown'", TextView.class);
    target.mRvJoinMember = Utils.findRequiredViewAsType(source, R.id.rv_join_member, "field 'mRvJoinMember'", RecyclerView.class);
    target.mVIewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mVIewFlipper'", ViewFlipper.class);
    target.tvMemeberCount = Utils.findRequiredViewAsType(source, R.id.tv_memeber_count, "field 'tvMemeberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_hint, "field 'tvSignHint' and method 'onClick'");
    target.tvSignHint = Utils.castView(view, R.id.tv_sign_hint, "field 'tvSignHint'", TextView.class);
    viewTvSignHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvOut = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tvOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchCardFragment target = this.target;
    // Calling unbind a second time throws, because target is set to null right after this check on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAcTitle = null;
    target.mTvAcTime = null;
    target.mTvRule = null;
    target.mLlClose = null;
    target.mLlOpened = null;
    target.mTvOpen = null;
    target.mTvDay = null;
    target.mTvhour = null;
    target.mTvMinute = null;
    target.mTvSignTotal = null;
    target.mTvRuleUp = null;
    target.mTvRuleDown = null;
    target.mRvJoinMember = null;
    target.mVIewFlipper = null;
    target.tvMemeberCount = null;
    target.tvSignHint = null;
    target.tvOut = null;

    // The listeners are removed through the kept views, because the fragment's fields were just
    // set to null above.
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewTvRuleUp.setOnClickListener(null);
    viewTvRuleUp = null;
    viewTvSignHint.setOnClickListener(null);
    viewTvSignHint = null;
  }
}
