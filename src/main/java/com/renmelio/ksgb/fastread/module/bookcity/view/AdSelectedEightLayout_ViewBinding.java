/*
 * Wires an AdSelectedEightLayout to its inflated views. The constructor looks up the label, grid,
 * change text and tip icon by id and stores them in the target's fields. It also routes clicks on
 * the change container to onViewClicked through a debouncing listener. unbind reverses this by
 * nulling those fields and removing the click listener, and it may run only once.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedEightLayout_ViewBinding implements Unbinder {
  private AdSelectedEightLayout target;

  private View changeContainerView;

  @UiThread
  public AdSelectedEightLayout_ViewBinding(AdSelectedEightLayout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedEightLayout_ViewBinding(final AdSelectedEightLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout mismatch fails at bind time rather than later.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mGridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", GridLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedEightLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mGridContainer = null;
    target.mChange = null;
    target.mChangeTip = null;

    // Dropping the listener keeps the view from calling into a target that is no longer bound.
    changeContainerView.setOnClickListener(null);
    changeContainerView = null;
  }
}
