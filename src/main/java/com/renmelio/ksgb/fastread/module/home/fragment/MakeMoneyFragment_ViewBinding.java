/*
 * Looks up the four views MakeMoneyFragment reads from its inflated layout, stores them in its
 * fields, and clears them again on unbind. Every lookup is required, so the layout must contain
 * all four ids. Three lookups also check the view type, while the title placeholder is taken as a
 * plain View.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;

public class MakeMoneyFragment_ViewBinding implements Unbinder {
  private MakeMoneyFragment target;

  @UiThread
  public MakeMoneyFragment_ViewBinding(MakeMoneyFragment target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitle'", TitlebarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyFragment target = this.target;
    // A second unbind throws because the first one nulled target. After the first unbind the
    // fragment's view fields are null, which is why switchTab checks mTabLayout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
    target.mTitlePlaceHolder = null;
    target.mTitle = null;
  }
}
