/*
 * Connects a SelectedFiveLayout to its inflated views: the constructor looks up six views by id,
 * stores them in the layout's fields, and routes taps on change_container to onViewClicked. unbind
 * reverses this once, nulling every bound field and removing the click listener, and throws if
 * called a second time.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class SelectedFiveLayout_ViewBinding implements Unbinder {
  private SelectedFiveLayout target;

  private View view7f0800ce;

  @UiThread
  public SelectedFiveLayout_ViewBinding(SelectedFiveLayout target) {
    // Uses the layout itself as the root to search, which fits a layout inflated into itself.
    this(target, target);
  }

  @UiThread
  public SelectedFiveLayout_ViewBinding(final SelectedFiveLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type, so a layout mismatch fails at bind time rather than at first use.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mCenterContainer = Utils.findRequiredViewAsType(source, R.id.center_container, "field 'mCenterContainer'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    // Kept so unbind can remove the listener from this same view.
    view7f0800ce = view;
    // The debouncing listener suppresses rapid repeated taps before calling onViewClicked.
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
    SelectedFiveLayout target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching fields already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChange = null;
    target.mTopContainer = null;
    target.mCenterContainer = null;
    target.mBottomContainer = null;
    target.mAdDivider = null;

    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
  }
}
