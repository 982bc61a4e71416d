/*
 * Binds an AdSelectedTopicHeaderLayout's four view fields by id through ButterKnife. A debounced
 * listener makes taps on the change text call onViewClicked. unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;

public class AdSelectedTopicHeaderLayout_ViewBinding implements Unbinder {
  private AdSelectedTopicHeaderLayout target;

  private View changeView;

  @UiThread
  public AdSelectedTopicHeaderLayout_ViewBinding(AdSelectedTopicHeaderLayout target) {
    // Passing the layout as source means the ids are searched within the layout's own child views.
    this(target, target);
  }

  @UiThread
  public AdSelectedTopicHeaderLayout_ViewBinding(final AdSelectedTopicHeaderLayout target,
      View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerLayout.class);
    // The change view is both a field and the click target, so it is found once as a plain View
    // and then cast to TextView for the field.
    changeView = Utils.findRequiredView(source, R.id.change, "field 'mChange' and method 'onViewClicked'");
    target.mChange = Utils.castView(changeView, R.id.change, "field 'mChange'", TextView.class);
    changeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedTopicHeaderLayout target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mChange = null;
    target.mDivider = null;
    target.mLabel = null;

    // Detaching the listener stops later taps from reaching a layout whose fields are already
    // null.
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
