/*
 * Connects an AdSelectedFour3Layout to its views. The constructor finds the label, container,
 * subtitle and more views by id in the source and assigns them to the target. It also sends clicks
 * on more to onViewClicked. unbind nulls the fields and removes the listener, and fails if called
 * again.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedFour3Layout_ViewBinding implements Unbinder {
  private AdSelectedFour3Layout target;

  private View mMoreView;

  @UiThread
  public AdSelectedFour3Layout_ViewBinding(AdSelectedFour3Layout target) {
    // The target serves as the source as well, so lookups search the layout's own children.
    this(target, target);
  }

  @UiThread
  public AdSelectedFour3Layout_ViewBinding(final AdSelectedFour3Layout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the intended field.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", TextView.class);
    mMoreView = view;
    // Rapid repeat clicks are suppressed by the debouncing listener before they reach
    // onViewClicked.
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
    AdSelectedFour3Layout target = this.target;
    // target is set to null below, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mContainer = null;
    target.mSubTitle = null;
    target.mMore = null;

    // Removing the listener drops the view's reference back to this binding.
    mMoreView.setOnClickListener(null);
    mMoreView = null;
  }
}
