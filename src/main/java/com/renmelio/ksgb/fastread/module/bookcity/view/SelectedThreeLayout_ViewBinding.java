/*
 * Binds SelectedThreeLayout's label, change tip, top container and change text from its layout,
 * and sends change_container clicks to onViewClicked through a debouncing listener. unbind
 * reverses this once; a second call throws because target is already null.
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

public class SelectedThreeLayout_ViewBinding implements Unbinder {
  private SelectedThreeLayout target;

  private View changeContainer;

  @UiThread
  public SelectedThreeLayout_ViewBinding(SelectedThreeLayout target) {
    // Looks up views inside the target itself.
    this(target, target);
  }

  @UiThread
  public SelectedThreeLayout_ViewBinding(SelectedThreeLayout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    // Stored so unbind can detach the click listener.
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainer = view;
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
    SelectedThreeLayout target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChangeTip = null;
    target.mTopContainer = null;
    target.mChange = null;

    changeContainer.setOnClickListener(null);
    changeContainer = null;
  }
}
