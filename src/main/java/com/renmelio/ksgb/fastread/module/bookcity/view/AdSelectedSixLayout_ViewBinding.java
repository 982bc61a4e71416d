/*
 * Connects an AdSelectedSixLayout to its views. The constructor finds six required views by id,
 * assigns them to the layout's fields, and hooks the change container so its clicks call
 * onViewClicked. unbind undoes all of it once and detaches the listener.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedSixLayout_ViewBinding implements Unbinder {
  private AdSelectedSixLayout target;

  private View viewChangeContainer;

  /**
   * Searches the layout's own view tree.
   */
  @UiThread
  public AdSelectedSixLayout_ViewBinding(AdSelectedSixLayout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedSixLayout_ViewBinding(final AdSelectedSixLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mBookContainer = Utils.findRequiredViewAsType(source, R.id.book_container, "field 'mBookContainer'", LinearLayout.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    viewChangeContainer = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself, so one tap
    // triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Allowed only once: target is nulled first, so a second call throws IllegalStateException. The
   * fields and the listener are cleared so the bound views stop referencing the layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdSelectedSixLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mBookContainer = null;
    target.mAdContainer = null;
    target.mChange = null;
    target.mChangeTip = null;
    target.mAdDivider = null;

    viewChangeContainer.setOnClickListener(null);
    viewChangeContainer = null;
  }
}
