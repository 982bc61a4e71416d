/*
 * Connects a SelectedTwoLayout to its child views. The constructor fills the six view fields by id
 * and makes taps on the change container call onViewClicked. unbind clears those fields and the
 * listener, so the binding no longer reaches the layout's views.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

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

public class SelectedTwoLayout_ViewBinding implements Unbinder {
  private SelectedTwoLayout target;

  /**
   * Holds the change container until unbind removes its listener.
   */
  private View view2131230926;

  @UiThread
  public SelectedTwoLayout_ViewBinding(SelectedTwoLayout target) {
    // The one-argument form searches inside the layout itself.
    this(target, target);
  }

  @UiThread
  public SelectedTwoLayout_ViewBinding(final SelectedTwoLayout target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class makes these lookups throw at bind time, not later in
    // refresh.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    view2131230926 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedTwoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mLabel = null;
    target.mChange = null;
    target.mTopContainer = null;
    target.mBottomContainer = null;
    target.mChangeTip = null;
    target.mAdDivider = null;

    view2131230926.setOnClickListener(null);
    view2131230926 = null;
  }
}
