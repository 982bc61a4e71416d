/*
 * Binds an AdSelectedFiveLayout's label and grid container fields to views found by id in source,
 * throwing if either is missing or has another type; no click handlers are wired. unbind nulls
 * both fields and throws IllegalStateException if called a second time.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedFiveLayout_ViewBinding implements Unbinder {
  private AdSelectedFiveLayout target;

  @UiThread
  public AdSelectedFiveLayout_ViewBinding(AdSelectedFiveLayout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedFiveLayout_ViewBinding(AdSelectedFiveLayout target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mGridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedFiveLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call hit the throw above.
    this.target = null;

    target.mLabel = null;
    target.mGridContainer = null;
  }
}
