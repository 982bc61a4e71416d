/*
 * Connects ApprenticeFragment's annotated fields to views in the inflated layout, routes clicks on
 * four views to its onViewClicked overloads and undoes all of it in unbind. Each view that
 * receives a listener is also stored in a field, so unbind can detach that listener. The
 * constructor must run before unbind, and unbind can run only once.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.scrolllayout.ScrollTextView;
import com.renmelio.ksgb.fastread.module.home.view.LetterSpacingTextView;

public class ApprenticeFragment_ViewBinding implements Unbinder {
  private ApprenticeFragment target;

  /**
   * The four view fields hold the click targets only so unbind can remove their listeners.
   */
  private View view2131230801;

  private View view2131231548;

  private View view2131231093;

  private View view2131230800;

  @UiThread
  public ApprenticeFragment_ViewBinding(final ApprenticeFragment target, View source) {
    this.target = target;

    View view;
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", LetterSpacingTextView.class);
    target.mGiftIndicator = Utils.findRequiredViewAsType(source, R.id.gift_indicator, "field 'mGiftIndicator'", ImageView.class);
    target.mApprenticeNum = Utils.findRequiredViewAsType(source, R.id.apprentice_num, "field 'mApprenticeNum'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // apprentice_indicator is both a field and a click target, so it is looked up once, then cast
    // and wired.
    view = Utils.findRequiredView(source, R.id.apprentice_indicator, "field 'mApprenticeIndicator' and method 'onViewClicked'");
    target.mApprenticeIndicator = Utils.castView(view, R.id.apprentice_indicator, "field 'mApprenticeIndicator'", ImageView.class);
    view2131230801 = view;
    // DebouncingOnClickListener collapses rapid repeat clicks; p0 is passed through so the switch
    // in onViewClicked(View) can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLampContainer = Utils.findRequiredViewAsType(source, R.id.lamp_container, "field 'mLampContainer'", LinearLayout.class);
    target.mScrollText = Utils.findRequiredViewAsType(source, R.id.scroll_text, "field 'mScrollText'", ScrollTextView.class);
    // share_view goes to the no-argument overload, so it needs no id check.
    view = Utils.findRequiredView(source, R.id.share_view, "method 'onViewClicked'");
    view2131231548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // gift_explains and apprentice_explains use the View overload so the switch can tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.gift_explains, "method 'onViewClicked'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apprentice_explains, "method 'onViewClicked'");
    view2131230800 = view;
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
    ApprenticeFragment target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its destroyed views.
    target.mInviteCode = null;
    target.mGiftIndicator = null;
    target.mApprenticeNum = null;
    target.mContainer = null;
    target.mApprenticeIndicator = null;
    target.mSwipeRefresh = null;
    target.mLampContainer = null;
    target.mScrollText = null;

    // Each listener is removed before its field is cleared, since the field is the only handle to
    // that view here.
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131231548.setOnClickListener(null);
    view2131231548 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
  }
}
