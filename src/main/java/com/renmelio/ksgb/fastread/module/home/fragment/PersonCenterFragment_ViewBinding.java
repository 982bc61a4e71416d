/*
 * Binds PersonCenterFragment's header, balance, wallet, charge and settings views in one
 * constructor pass over the inflated source and gives each clickable view a debouncing listener.
 * Nineteen fragment fields are set; eight of them are also clickable views, while ten clickable
 * views get no fragment field at all. Every clickable view is kept in a private field of this
 * class so unbind can remove its listener. unbind then nulls the fragment fields and those private
 * fields, and a second call throws.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Sets PersonCenterFragment's view fields and routes eighteen clickable views to the single
 * target.onClick(View). That method tells them apart only by the view it is given.
 */
public class PersonCenterFragment_ViewBinding implements Unbinder {
  private PersonCenterFragment target;

  /**
   * Holds a clicked view only so unbind can clear its listener; the same holds for each View field
   * below.
   */
  private View view2131230839;

  private View view2131230815;

  private View view2131231241;

  private View view2131230935;

  private View view2131231082;

  private View view2131231366;

  private View view2131231852;

  private View view2131231853;

  private View view2131231545;

  private View view2131230838;

  private View view2131230840;

  private View view2131231041;

  private View view2131231554;

  private View view2131231346;

  private View view2131231317;

  private View view2131231125;

  private View view2131231097;

  /**
   * Named differently from the others but used the same way: set in the constructor and cleared
   * last in unbind.
   */
  private View viewCustomerService;

  @UiThread
  public PersonCenterFragment_ViewBinding(final PersonCenterFragment target, View source) {
    this.target = target;

    // Reused for every clickable lookup: one view is found, optionally cast into the fragment
    // field, kept in its holder field and given a listener before the next lookup overwrites it.
    View view;
    target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'mHeaderImg'", ImageView.class);
    target.mClickLoginIn = Utils.findRequiredView(source, R.id.click_login_in, "field 'mClickLoginIn'");
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mSignText = Utils.findRequiredViewAsType(source, R.id.sign_text, "field 'mSignText'", TextView.class);
    // The description names both the field and onClick, so a missing id reports both bindings in
    // the exception message.
    view = Utils.findRequiredView(source, R.id.bind_login_account, "field 'mBindLoginAccount' and method 'onClick'");
    // Stored uncast, so mBindLoginAccount is a plain View; mProfit below is handled the same way.
    target.mBindLoginAccount = view;
    view2131230839 = view;
    // Butter Knife's debouncing listener ignores further clicks, across all such listeners, until
    // the main thread runs a posted re-enable; doClick then hands over the tapped view so onClick
    // can tell which one it was.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mAdStatus = Utils.findRequiredViewAsType(source, R.id.tv_ad_status, "field 'mAdStatus'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.balance, "field 'mBalance' and method 'onClick'");
    // castView checks that the found view is a TextView and reports the field name if not; the
    // uncast view is what gets the listener.
    target.mBalance = Utils.castView(view, R.id.balance, "field 'mBalance'", TextView.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a click handler get no holder field and have no listener to remove in unbind.
    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titlebarView'", TitlebarView.class);
    view = Utils.findRequiredView(source, R.id.lin_charge, "field 'mLinCharge' and method 'onClick'");
    target.mLinCharge = Utils.castView(view, R.id.lin_charge, "field 'mLinCharge'", LinearLayout.class);
    view2131231241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onClick'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", LinearLayout.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_read, "field 'mFreeRead' and method 'onClick'");
    target.mFreeRead = Utils.castView(view, R.id.free_read, "field 'mFreeRead'", LinearLayout.class);
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tvBindPhone, "field 'tvBindPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profit, "field 'mProfit' and method 'onClick'");
    target.mProfit = view;
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFirstPay = Utils.findRequiredViewAsType(source, R.id.first_pay, "field 'mFirstPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_count, "field 'walletCount' and method 'onClick'");
    target.walletCount = Utils.castView(view, R.id.wallet_count, "field 'walletCount'", TextView.class);
    view2131231852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_text, "field 'walletText' and method 'onClick'");
    target.walletText = Utils.castView(view, R.id.wallet_text, "field 'walletText'", TextView.class);
    view2131231853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mDivider, like mClickLoginIn, stays a plain View because findRequiredView does no cast.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // From here on the views are bound for clicks only: the fragment gets no field for them, and
    // only the holder field keeps them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
    view2131231545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_cash_account, "method 'onClick'");
    view2131230838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "method 'onClick'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encashment, "method 'onClick'");
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign, "method 'onClick'");
    view2131231554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_info, "method 'onClick'");
    view2131231346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view, "method 'onClick'");
    view2131231317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_feedback, "method 'onClick'");
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_bean_text, "method 'onClick'");
    view2131231097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // customer_service is bound like the others; its holder has a descriptive name but is set and
    // cleared the same way.
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'onClick'");
    viewCustomerService = view;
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
    // Reads the target, then nulls it before any field is touched, so a repeated call throws
    // instead of clearing twice.
    PersonCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all nineteen fragment fields set in the constructor, including the eight clickable
    // ones, so the fragment holds no views from the destroyed layout.
    target.mHeaderImg = null;
    target.mClickLoginIn = null;
    target.mUserName = null;
    target.mSignText = null;
    target.mBindLoginAccount = null;
    target.mUserId = null;
    target.mAdStatus = null;
    target.mSwipeRefresh = null;
    target.mBalance = null;
    target.titlebarView = null;
    target.mLinCharge = null;
    target.mCharge = null;
    target.mFreeRead = null;
    target.tvBindPhone = null;
    target.mProfit = null;
    target.mFirstPay = null;
    target.walletCount = null;
    target.walletText = null;
    target.mDivider = null;

    // Each listener is removed before its holder is nulled; in the other order the call would hit
    // null, and a listener left in place would keep the anonymous listener, and through it the
    // fragment, referenced by the view.
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131231241.setOnClickListener(null);
    view2131231241 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231852.setOnClickListener(null);
    view2131231852 = null;
    view2131231853.setOnClickListener(null);
    view2131231853 = null;
    // The ten click-only views start here; these holders are this class's only references to them,
    // so this is where their listeners are removed.
    view2131231545.setOnClickListener(null);
    view2131231545 = null;
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231554.setOnClickListener(null);
    view2131231554 = null;
    view2131231346.setOnClickListener(null);
    view2131231346 = null;
    view2131231317.setOnClickListener(null);
    view2131231317 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
    view2131231097.setOnClickListener(null);
    view2131231097 = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
  }
}
