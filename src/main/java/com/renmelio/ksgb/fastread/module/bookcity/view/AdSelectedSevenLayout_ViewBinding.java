/*
 * Connects an AdSelectedSevenLayout to its inflated views. The constructor looks up four required
 * views by id, assigns them to the layout's fields, and routes clicks on the change container to
 * onViewClicked. unbind reverses all of this, and a missing or wrongly typed view makes the
 * constructor throw.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedSevenLayout_ViewBinding implements Unbinder {
  private AdSelectedSevenLayout target;

  private View viewChangeContainer;

  /**
   * Uses the layout itself as the root whose views are searched.
   */
  @UiThread
  public AdSelectedSevenLayout_ViewBinding(AdSelectedSevenLayout target) {
    this(target, target);
  }

  @UiThread
  public AdSelectedSevenLayout_ViewBinding(final AdSelectedSevenLayout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagContainer'", RelativeLayout.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'mDivider'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    viewChangeContainer = view;
    // The debouncing listener ignores repeat taps that arrive before it re-enables itself, so one
    // tap starts one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * May be called only once: target is nulled first, so a second call throws
   * IllegalStateException. It clears the fields and the click listener so the views stop
   * referencing the layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdSelectedSevenLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mTagContainer = null;
    target.mChangeTip = null;
    target.mDivider = null;

    // viewChangeContainer is kept only so its listener can be removed here.
    viewChangeContainer.setOnClickListener(null);
    viewChangeContainer = null;
  }
}
