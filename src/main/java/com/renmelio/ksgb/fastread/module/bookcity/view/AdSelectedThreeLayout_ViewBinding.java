/*
 * Wires an AdSelectedThreeLayout to its child views through ButterKnife. The constructor looks up
 * four required views by id and assigns them to the layout's fields. It also attaches a debounced
 * click listener to the change container, which forwards taps to onViewClicked. unbind reverses
 * this by nulling the fields and detaching the listener, and it may succeed only once per binding.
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

public class AdSelectedThreeLayout_ViewBinding implements Unbinder {
  private AdSelectedThreeLayout target;

  private View changeContainerView;

  @UiThread
  public AdSelectedThreeLayout_ViewBinding(AdSelectedThreeLayout target) {
    // The single-argument form uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public AdSelectedThreeLayout_ViewBinding(final AdSelectedThreeLayout target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    changeContainerView = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedThreeLayout target = this.target;
    // A second unbind call lands here and throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChangeTip = null;
    target.mTopContainer = null;
    target.mBottomContainer = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // listener that calls into the released target.
    changeContainerView.setOnClickListener(null);
    changeContainerView = null;
  }
}
