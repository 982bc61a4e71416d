/*
 * Connects SelectedOneLayout's bound fields to the views of its inflated layout and routes clicks
 * on change_container to onViewClicked. The constructor looks up each id in source and fails if a
 * required view is absent or of the wrong type. unbind later nulls those fields and detaches the
 * listener, and the target reference doubles as the marker that bindings are still live.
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

public class SelectedOneLayout_ViewBinding implements Unbinder {
  private SelectedOneLayout target;

  private View changeContainer;

  @UiThread
  public SelectedOneLayout_ViewBinding(SelectedOneLayout target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public SelectedOneLayout_ViewBinding(SelectedOneLayout target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootContainer'", RelativeLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    // Kept in a field so unbind can remove the listener installed here.
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    changeContainer = view;
    // The debouncing listener drops clicks that follow another too closely, so a quick double tap
    // starts one reload.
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
    SelectedOneLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mChangeTip = null;
    target.mRootContainer = null;
    target.mCover = null;
    target.mBookTitle = null;
    target.mAuthor = null;
    target.mBookDesc = null;
    target.mBottomContainer = null;

    changeContainer.setOnClickListener(null);
    changeContainer = null;
  }
}
