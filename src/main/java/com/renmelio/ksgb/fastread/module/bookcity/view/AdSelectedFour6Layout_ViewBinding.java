/*
 * Binds AdSelectedFour6Layout's label, container, subtitle, more and change_tip fields and wires a
 * debounced click on change_container to onViewClicked, and unbind reverses both. Every lookup is
 * required, so a missing id fails at construction. Unlike the layout 5 binding, mMore gets no
 * listener here, and the clicked view has no field of its own.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedFour6Layout_ViewBinding implements Unbinder {
  private AdSelectedFour6Layout target;

  /**
   * The only reference to change_container, kept so that unbind can clear its listener.
   */
  private View view2131230926;

  @UiThread
  public AdSelectedFour6Layout_ViewBinding(AdSelectedFour6Layout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedFour6Layout_ViewBinding(final AdSelectedFour6Layout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    view2131230926 = view;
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
    AdSelectedFour6Layout target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mContainer = null;
    target.mSubTitle = null;
    target.mMore = null;
    target.mChangeTip = null;

    // Removing the listener drops its hold on target, which the anonymous listener captured in the
    // constructor.
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
  }
}
