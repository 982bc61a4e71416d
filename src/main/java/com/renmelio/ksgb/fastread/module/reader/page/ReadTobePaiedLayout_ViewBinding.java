/*
 * Binds ReadTobePaiedLayout's fields to views found by id under a source view. Clicks on the
 * auto-buy, charge and batch-buy views are forwarded to onViewClicked through ButterKnife's
 * debouncing listener. The constructor must run before any bound field is read. unbind reverses it
 * by nulling every field and detaching the three listeners, and a second unbind throws
 * IllegalStateException. The one-argument constructor uses the layout itself as the search root,
 * matching ButterKnife.bind(this) in init.
 */
package com.renmelio.ksgb.fastread.module.reader.page;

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

public class ReadTobePaiedLayout_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private ReadTobePaiedLayout target;

  /**
   * Raw click views are kept so unbind can remove their listeners.
   */
  private View cbAutoBuyView;
  private View chargeView;
  private View patchBuyView;

  @UiThread
  public ReadTobePaiedLayout_ViewBinding(ReadTobePaiedLayout target) {
    this(target, target);
  }

  @UiThread
  public ReadTobePaiedLayout_ViewBinding(final ReadTobePaiedLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title_v, "field 'mBookTitle'", TextView.class);
    target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.chapter_title_v, "field 'mChapterTitle'", TextView.class);
    target.mBigChapterTitle = Utils.findRequiredViewAsType(source, R.id.big_chapter_title_v, "field 'mBigChapterTitle'", TextView.class);
    target.mSimpleChapterContent = Utils.findRequiredViewAsType(source, R.id.simple_chapter_content_v, "field 'mSimpleChapterContent'", TextView.class);
    target.mChapterCoin = Utils.findRequiredViewAsType(source, R.id.pay_price_v, "field 'mChapterCoin'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance_v, "field 'mBalance'", TextView.class);
    // Found as a plain View first, so the same reference receives the click listener after the
    // typed cast.
    view = Utils.findRequiredView(source, R.id.cbAutoBuy_v, "field 'mCbAutoBuy' and method 'onViewClicked'");
    target.mCbAutoBuy = Utils.castView(view, R.id.cbAutoBuy_v, "field 'mCbAutoBuy'", TextView.class);
    cbAutoBuyView = view;
    // Rapid repeat clicks are filtered before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_v, "field 'mCharge' and method 'onViewClicked'");
    target.mCharge = Utils.castView(view, R.id.charge_v, "field 'mCharge'", SuperTextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patch_buy_v, "field 'mPatchBuy' and method 'onViewClicked'");
    target.mPatchBuy = Utils.castView(view, R.id.patch_buy_v, "field 'mPatchBuy'", SuperTextView.class);
    patchBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgreebarBattery = Utils.findRequiredViewAsType(source, R.id.progreebar_battery, "field 'mProgreebarBattery'", ProgressBar.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadTobePaiedLayout target = this.target;
    // Guards against a second unbind, after target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookTitle = null;
    target.mChapterTitle = null;
    target.mBigChapterTitle = null;
    target.mSimpleChapterContent = null;
    target.mChapterCoin = null;
    target.mBalance = null;
    target.mCbAutoBuy = null;
    target.mCharge = null;
    target.mPatchBuy = null;
    target.mProgreebarBattery = null;
    target.mTime = null;

    // Clears whatever listener the view holds at this point, including one set later by
    // refreshUserInfo.
    cbAutoBuyView.setOnClickListener(null);
    cbAutoBuyView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    patchBuyView.setOnClickListener(null);
    patchBuyView = null;
  }
}
