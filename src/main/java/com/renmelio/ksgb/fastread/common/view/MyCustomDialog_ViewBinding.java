/*
 * Connects MyCustomDialog's package-visible view fields and onClick handler to views looked up
 * under a root view, and unbind reverses this. The constructor fills each field, throwing when a
 * required id is missing or has the wrong type. It keeps the two button views so that unbind can
 * later remove their click listeners.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mbg.library.R;

public class MyCustomDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it also marks whether the bindings are still live.
   */
  private MyCustomDialog target;

  private View mCancelView;
  private View mSureView;

  @UiThread
  public MyCustomDialog_ViewBinding(MyCustomDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCustomDialog_ViewBinding(final MyCustomDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.renmelio.ksgb.fastread.R.id.content, "field 'mContent'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.divider, "field 'mDivider'");
    View view;
    view = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, com.renmelio.ksgb.fastread.R.id.cancel, "field 'mCancel'", Button.class);
    mCancelView = view;
    // The debouncing listener drops further clicks that arrive before it re-enables, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mVerticalDivider = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.vertical_divider, "field 'mVerticalDivider'");
    view = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = Utils.castView(view, com.renmelio.ksgb.fastread.R.id.sure, "field 'mSure'", Button.class);
    mSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCustomDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mDivider = null;
    target.mCancel = null;
    target.mVerticalDivider = null;
    target.mSure = null;

    // Removing the listeners drops their references to the dialog.
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mSureView.setOnClickListener(null);
    mSureView = null;
  }
}
