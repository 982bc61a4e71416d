/*
 * Binds the four view fields of AdSplashActivity to views in its layout by id, and clears them
 * again on unbind.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSplashActivity_ViewBinding implements Unbinder {
  private AdSplashActivity target;

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type; the quoted
    // text names the field in any failure message.
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", ImageView.class);
    target.mSkipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'mSkipView'", TextView.class);
    target.mSkipLayout = Utils.findRequiredViewAsType(source, R.id.skip_layout, "field 'mSkipLayout'", LinearLayout.class);
    target.mSplashHolder = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'mSplashHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSplashActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppLogo = null;
    target.mSkipView = null;
    target.mSkipLayout = null;
    target.mSplashHolder = null;
  }
}
