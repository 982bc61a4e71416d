/*
 * Binds the label, change text and row container of the list recommendation layout by id, and
 * clears them in unbind. No click listeners are set here.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdBookDetailsTwoLayout_ViewBinding implements Unbinder {
  private AdBookDetailsTwoLayout target;

  @UiThread
  public AdBookDetailsTwoLayout_ViewBinding(AdBookDetailsTwoLayout target) {
    // Uses the layout as its own search root, matching init, where inflate returns the layout.
    this(target, target);
  }

  @UiThread
  public AdBookDetailsTwoLayout_ViewBinding(AdBookDetailsTwoLayout target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBookDetailsTwoLayout target = this.target;
    // A second unbind throws since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChange = null;
    target.mContainer = null;
  }
}
