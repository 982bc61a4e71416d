/*
 * Wires CustomDialog's annotated fields and click handler by looking up each view by id in a
 * source view, casting the two buttons and routing their clicks to CustomDialog.onClick. unbind
 * reverses this by clearing fields and listeners, and may run only once.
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

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  private View mCancelView;
  private View mSureView;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target) {
    // Without an explicit source, views are searched from the dialog window's decor view, which
    // holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog_ViewBinding(final CustomDialog target, View source) {
    this.target = target;

    // A missing id fails with an error naming the field, so every bound id must exist in the
    // dialog layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.renmelio.ksgb.fastread.R.id.content, "field 'mContent'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.divider, "field 'mDivider'");
    View view = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, com.renmelio.ksgb.fastread.R.id.cancel, "field 'mCancel'", Button.class);
    mCancelView = view;
    // The debouncing listener drops further clicks until its queued reset runs on the main thread,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerticalDivider = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.vertical_divider, "field 'mVerticalDivider'");
    view = Utils.findRequiredView(source, com.renmelio.ksgb.fastread.R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = Utils.castView(view, com.renmelio.ksgb.fastread.R.id.sure, "field 'mSure'", Button.class);
    mSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mDivider = null;
    target.mCancel = null;
    target.mVerticalDivider = null;
    target.mSure = null;

    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mSureView.setOnClickListener(null);
    mSureView = null;
  }
}
