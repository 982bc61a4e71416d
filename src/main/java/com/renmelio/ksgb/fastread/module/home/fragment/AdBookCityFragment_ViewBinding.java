/*
 * Connects AdBookCityFragment's fields to views found in the given tree and routes clicks to its
 * handler methods; unbind undoes both. The constructor looks up each required view and throws if
 * one is missing or has the wrong type. It attaches debounced listeners that send taps on the top
 * frame to onTopClicked, and taps on the search container, search icon and current-book view to
 * onViewClicked. It keeps references to the views that got listeners so unbind can detach them.
 * unbind may run only once.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;

public class AdBookCityFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private AdBookCityFragment target;

  /**
   * Each of these view fields holds a view that received a click listener, kept only so unbind can
   * remove it.
   */
  private View view2131231671;

  private View view2131231143;

  private View view2131231528;

  private View view2131231201;

  @UiThread
  public AdBookCityFragment_ViewBinding(final AdBookCityFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not of the requested type, and the message names the
    // field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // One lookup serves both the mTop field and its click binding; castView checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.top, "field 'mTop' and method 'onTopClicked'");
    target.mTop = Utils.castView(view, R.id.top, "field 'mTop'", FrameLayout.class);
    view2131231671 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a rapid
    // double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mSearchContainer' and method 'onViewClicked'");
    target.mSearchContainer = Utils.castView(view, R.id.id_stickynavlayout_topview, "field 'mSearchContainer'", FrameLayout.class);
    view2131231143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.mHeadStatusBar = Utils.findRequiredView(source, R.id.head_status_bar, "field 'mHeadStatusBar'");
    target.mHeadStatusInstructions = Utils.findRequiredView(source, R.id.head_status_instructions, "field 'mHeadStatusInstructions'");
    target.mSearchWord = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'mSearchWord'", TextView.class);
    target.mScrollToTop = Utils.findRequiredViewAsType(source, R.id.scroll_to_top, "field 'mScrollToTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    view2131231201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVip30FreeTag = Utils.findRequiredViewAsType(source, R.id.iv_hot_tag, "field 'mVip30FreeTag'", ImageView.class);
    // Bound for its click only; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.search_current_book, "method 'onViewClicked'");
    view2131231528 = view;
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
    AdBookCityFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
    target.mTop = null;
    target.mSearchContainer = null;
    target.mHeadStatusBar = null;
    target.mHeadStatusInstructions = null;
    target.mSearchWord = null;
    target.mScrollToTop = null;
    target.mIvSearch = null;
    target.mVip30FreeTag = null;

    // Removing the listeners means these views no longer reach the fragment through the anonymous
    // listeners.
    view2131231671.setOnClickListener(null);
    view2131231671 = null;
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231528.setOnClickListener(null);
    view2131231528 = null;
    view2131231201.setOnClickListener(null);
    view2131231201 = null;
  }
}
