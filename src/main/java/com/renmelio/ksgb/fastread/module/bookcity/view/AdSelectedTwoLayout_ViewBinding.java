/*
 * Binds AdSelectedTwoLayout through ButterKnife. The constructor resolves fifteen required child
 * views by id into the layout's fields, checking each against its expected type. It also hooks a
 * debounced click listener on the change container to onViewClicked. unbind nulls every field and
 * removes the listener, and a second call throws. The layout's refresh code reads these fields, so
 * binding must happen before refresh.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;

public class AdSelectedTwoLayout_ViewBinding implements Unbinder {
  private AdSelectedTwoLayout target;

  private View changeContainerView;

  @UiThread
  public AdSelectedTwoLayout_ViewBinding(AdSelectedTwoLayout target) {
    // Searches the layout's own view tree for every id.
    this(target, target);
  }

  @UiThread
  public AdSelectedTwoLayout_ViewBinding(final AdSelectedTwoLayout target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the quoted description names
    // the field involved.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mBookLabel = Utils.findRequiredViewAsType(source, R.id.book_label, "field 'mBookLabel'", SuperTextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'mBookStatus'", SuperTextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mPeopleNum = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'mPeopleNum'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", RelativeLayout.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    // The change container is kept only as the listener host and is not assigned to any field, so
    // unbind has to clear it here.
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
    AdSelectedTwoLayout target = this.target;
    // Guards against a double unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared, in the same order.
    target.mLabel = null;
    target.mCover = null;
    target.mBookTitle = null;
    target.mBookDesc = null;
    target.mAuthor = null;
    target.mBookLabel = null;
    target.mBookStatus = null;
    target.mAdContainer = null;
    target.mSubTitle = null;
    target.mPeopleNum = null;
    target.mBottomContainer = null;
    target.mChange = null;
    target.mChangeTip = null;
    target.rootContainer = null;
    target.mAdDivider = null;

    // Removing the listener stops a later tap from calling onViewClicked on the released layout.
    changeContainerView.setOnClickListener(null);
    changeContainerView = null;
  }
}
