/*
 * Wires WithdrawDialog's views and clicks for ButterKnife. The constructor looks up each annotated
 * view under the given root and stores it in the dialog's field. It also routes clicks on the two
 * rows and on the submit text to onViewClicked. unbind reverses all of it.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class WithdrawDialog_ViewBinding implements Unbinder {
  private WithdrawDialog target;

  /**
   * Each of these three view fields keeps a clicked view, so unbind can detach its listener after
   * the dialog's own field is cleared.
   */
  private View view2131231482;

  private View view2131231475;

  private View view2131231795;

  @UiThread
  public WithdrawDialog_ViewBinding(WithdrawDialog target) {
    // The window's decor view is used as the root, so the dialog's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawDialog_ViewBinding(final WithdrawDialog target, View source) {
    this.target = target;

    View view;
    target.tvWithdrawTitle = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_title, "field 'tvWithdrawTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onViewClicked'");
    target.rlWeixin = Utils.castView(view, R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
    view2131231482 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'ivSelectWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    view2131231475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSelectAlipay = Utils.findRequiredViewAsType(source, R.id.iv_select_alipay, "field 'ivSelectAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131231795 = view;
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
    WithdrawDialog target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdrawTitle = null;
    target.rlWeixin = null;
    target.ivSelectWeixin = null;
    target.rlAlipay = null;
    target.ivSelectAlipay = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from holding the anonymous classes, which capture the
    // dialog.
    view2131231482.setOnClickListener(null);
    view2131231482 = null;
    view2131231475.setOnClickListener(null);
    view2131231475 = null;
    view2131231795.setOnClickListener(null);
    view2131231795 = null;
  }
}
