/*
 * Connects WeeklyFragment to its inflated layout. The constructor finds each view by id, checks
 * its type and stores it in the matching fragment field. It also routes taps on the four buttons
 * to the fragment's single onClick. unbind reverses all of this, clearing the fields and listeners
 * so the fragment no longer holds the old views. ButterKnife.bind in onCreateView creates it, and
 * the Unbinder it returns is what onDestroyView calls.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class WeeklyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; null marks a binding that was
   * already released.
   */
  private WeeklyFragment target;

  /**
   * Kept only so that unbind can remove the click listeners from the button views.
   */
  private View btn1View;
  private View btn2View;
  private View btn3View;
  private View btn4View;

  @UiThread
  public WeeklyFragment_ViewBinding(final WeeklyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // the layout, so a missing button stops binding at once.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    // castView checks that the found view is a SuperTextView and names the field in its error if
    // not.
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", SuperTextView.class);
    btn1View = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap on a claim button reaches onClick once. All four buttons call the same onClick, which
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", SuperTextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onClick'");
    target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", SuperTextView.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'onClick'");
    target.btn4 = Utils.castView(view, R.id.btn_4, "field 'btn4'", SuperTextView.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views get no listener; findRequiredViewAsType does the lookup and the type
    // check in one call.
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progressBar1'", ProgressBar.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressBar2'", ProgressBar.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progressBar3'", ProgressBar.class);
    target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progress4, "field 'progressBar4'", ProgressBar.class);
    target.m2CoinBean = Utils.findRequiredViewAsType(source, R.id.label2, "field 'm2CoinBean'", TextView.class);
    target.mContinueSignProgress = Utils.findRequiredViewAsType(source, R.id.label3, "field 'mContinueSignProgress'", TextView.class);
    target.m350MinLabel = Utils.findRequiredViewAsType(source, R.id.label5, "field 'm350MinLabel'", TextView.class);
    target.m5CoinBean = Utils.findRequiredViewAsType(source, R.id.label6, "field 'm5CoinBean'", TextView.class);
    target.m350MinProgress = Utils.findRequiredViewAsType(source, R.id.label7, "field 'm350MinProgress'", TextView.class);
    target.m700MinLabel = Utils.findRequiredViewAsType(source, R.id.label9, "field 'm700MinLabel'", TextView.class);
    target.m10CoinBean = Utils.findRequiredViewAsType(source, R.id.label10, "field 'm10CoinBean'", TextView.class);
    target.m700MinProgress = Utils.findRequiredViewAsType(source, R.id.label11, "field 'm700MinProgress'", TextView.class);
    target.m1100MinLabel = Utils.findRequiredViewAsType(source, R.id.label13, "field 'm1100MinLabel'", TextView.class);
    target.m20CoinBean = Utils.findRequiredViewAsType(source, R.id.label14, "field 'm20CoinBean'", TextView.class);
    target.m1100MinProgress = Utils.findRequiredViewAsType(source, R.id.label15, "field 'm1100MinProgress'", TextView.class);
    target.label8 = Utils.findRequiredViewAsType(source, R.id.label8, "field 'label8'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.sr_make_money, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above catches any repeat call.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the destroyed layout.
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
    target.progressBar3 = null;
    target.progressBar4 = null;
    target.m2CoinBean = null;
    target.mContinueSignProgress = null;
    target.m350MinLabel = null;
    target.m5CoinBean = null;
    target.m350MinProgress = null;
    target.m700MinLabel = null;
    target.m10CoinBean = null;
    target.m700MinProgress = null;
    target.m1100MinLabel = null;
    target.m20CoinBean = null;
    target.m1100MinProgress = null;
    target.label8 = null;
    target.mSwipeRefresh = null;

    // Removing each listener stops the old button views from calling back into the fragment.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
  }
}
