/*
 * Links AppMainActivity to its layout for ButterKnife.bind. The constructor finds the tab
 * container and the five tab buttons under the source view and stores the container in
 * target.mRgTab. It gives each of the six views a DebouncingOnClickListener that forwards to
 * target.onViewClicked. unbind undoes this once, clearing the listeners and references, and throws
 * if called a second time.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AppMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the sign that bindings were already cleared.
   */
  private AppMainActivity target;

  /**
   * Each bound view is kept so unbind can remove its click listener later.
   */
  private View view2131231460;

  private View view2131231406;

  private View view2131231403;

  private View view2131231404;

  private View view2131231405;

  private View viewMakeMoney;

  @UiThread
  public AppMainActivity_ViewBinding(AppMainActivity target) {
    // With no source view given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMainActivity_ViewBinding(final AppMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.rg_tab, "field 'mRgTab' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout before storing it in the activity.
    target.mRgTab = Utils.castView(view, R.id.rg_tab, "field 'mRgTab'", LinearLayout.class);
    view2131231460 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one already being handled,
    // so one tap switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_shelf, "method 'onViewClicked'");
    view2131231406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_book_city, "method 'onViewClicked'");
    view2131231403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_find, "method 'onViewClicked'");
    view2131231404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_person, "method 'onViewClicked'");
    view2131231405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_make_money, "method 'onViewClicked'");
    viewMakeMoney = view;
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
    AppMainActivity target = this.target;
    // A second call throws IllegalStateException instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgTab = null;

    // Listeners are removed before the references are dropped so the views no longer point back
    // into the activity.
    view2131231460.setOnClickListener(null);
    view2131231460 = null;
    view2131231406.setOnClickListener(null);
    view2131231406 = null;
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
    view2131231404.setOnClickListener(null);
    view2131231404 = null;
    view2131231405.setOnClickListener(null);
    view2131231405 = null;
    viewMakeMoney.setOnClickListener(null);
    viewMakeMoney = null;
  }
}
