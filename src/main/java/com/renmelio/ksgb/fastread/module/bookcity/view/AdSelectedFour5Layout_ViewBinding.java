/*
 * Connects AdSelectedFour5Layout's view fields to the views found under source, routes clicks on
 * the more view to onViewClicked, and undoes all of it in unbind. Each lookup is required, so a
 * layout lacking one of these ids fails at construction rather than leaving a null field.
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

public class AdSelectedFour5Layout_ViewBinding implements Unbinder {
  private AdSelectedFour5Layout target;

  /**
   * Keeps the more view so that unbind can remove its listener after mMore has been nulled.
   */
  private View view2131231292;

  @UiThread
  public AdSelectedFour5Layout_ViewBinding(AdSelectedFour5Layout target) {
    // Uses the layout as its own source view, which matches ButterKnife.bind(root) in init, where
    // root is the layout itself.
    this(target, target);
  }

  @UiThread
  public AdSelectedFour5Layout_ViewBinding(final AdSelectedFour5Layout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", TextView.class);
    view2131231292 = view;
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
    AdSelectedFour5Layout target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mContainer = null;
    target.mSubTitle = null;
    target.mMore = null;

    view2131231292.setOnClickListener(null);
    view2131231292 = null;
  }
}
