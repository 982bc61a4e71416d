/*
 * Binds WithdrawSuccessDialog's button for ButterKnife and routes its clicks to onViewClicked.
 * unbind clears the field and the listener.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class WithdrawSuccessDialog_ViewBinding implements Unbinder {
  private WithdrawSuccessDialog target;

  /**
   * Keeps the button so unbind can remove its listener after the dialog's field is set to null.
   */
  private View view2131231608;

  @UiThread
  public WithdrawSuccessDialog_ViewBinding(WithdrawSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawSuccessDialog_ViewBinding(final WithdrawSuccessDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the button, so a layout change breaks
    // construction rather than a later click.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    view2131231608 = view;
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
    WithdrawSuccessDialog target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sure = null;

    view2131231608.setOnClickListener(null);
    view2131231608 = null;
  }
}
