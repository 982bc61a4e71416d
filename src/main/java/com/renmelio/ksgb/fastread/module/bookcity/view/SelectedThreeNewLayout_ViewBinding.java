/*
 * Connects a SelectedThreeNewLayout to its inflated views. The constructor looks up the label,
 * change tip, top container and change views by id and stores them in the target's fields. It then
 * sends clicks on the change container to target.onViewClicked. unbind undoes all of this and may
 * run only once.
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

public class SelectedThreeNewLayout_ViewBinding implements Unbinder {
  private SelectedThreeNewLayout target;

  /**
   * Kept so that unbind can remove the click listener from the change container.
   */
  private View view2131230926;

  @UiThread
  public SelectedThreeNewLayout_ViewBinding(SelectedThreeNewLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public SelectedThreeNewLayout_ViewBinding(final SelectedThreeNewLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, and the message names
    // the field.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    view2131230926 = view;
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
    SelectedThreeNewLayout target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChangeTip = null;
    target.mTopContainer = null;
    target.mChange = null;

    view2131230926.setOnClickListener(null);
    view2131230926 = null;
  }
}
