/*
 * ButterKnife binder for SelectedCategoryFragment: the constructor finds the tab bar, back area
 * and pager by id in the inflated view and assigns them to the fragment's fields, and unbind sets
 * them back to null.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;

public class SelectedCategoryFragment_ViewBinding implements Unbinder {
  private SelectedCategoryFragment target;

  @UiThread
  public SelectedCategoryFragment_ViewBinding(SelectedCategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mFrameLeft = Utils.findRequiredViewAsType(source, R.id.selected_category_left, "field 'mFrameLeft'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedCategoryFragment target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared, so a later call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mFrameLeft = null;
    target.mPager = null;
  }
}
