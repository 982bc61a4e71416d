/*
 * Binds an AdSelectedFour1Layout's label, RecyclerView, subtitle and "more" link to views found by
 * id in source. It routes clicks on the "more" link to onViewClicked through a debouncing
 * listener. The "more" view is both a field and the click source, so it is looked up once and
 * cast. unbind nulls all four fields, removes the listener and throws IllegalStateException if
 * called again.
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

public class AdSelectedFour1Layout_ViewBinding implements Unbinder {
  private AdSelectedFour1Layout target;

  private View moreView;

  @UiThread
  public AdSelectedFour1Layout_ViewBinding(AdSelectedFour1Layout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedFour1Layout_ViewBinding(final AdSelectedFour1Layout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    // One lookup serves both the field and the click binding; castView checks that the view is a
    // TextView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", TextView.class);
    moreView = view;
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
    AdSelectedFour1Layout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mContainer = null;
    target.mSubTitle = null;
    target.mMore = null;

    // Removing the listener stops taps from reaching a target whose fields are now null.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
