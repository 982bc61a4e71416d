/*
 * Connects an AdSearchResultHeaderLayout to its views: each id is looked up in a source view, the
 * view is stored in the target's field, and four of the views get click listeners that forward to
 * the target's onViewClicked overloads. The constructor does all lookups and wiring at once, and
 * unbind undoes them by nulling the target's fields and detaching every listener. The binding must
 * be unbound only once, since the first call clears the target and a second call throws.
 */
package com.renmelio.ksgb.fastread.module.book.view;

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

public class AdSearchResultHeaderLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that were already cleared, which unbind checks first.
   */
  private AdSearchResultHeaderLayout target;

  /**
   * Root container view, kept here so unbind can remove its click listener after the target's own
   * field has been nulled.
   */
  private View view2131231488;

  private View view2131231536;

  /**
   * Chapter list view, which the target has no field for, so this is the only reference through
   * which its listener can be removed.
   */
  private View view2131230930;

  private View view2131231597;

  @UiThread
  public AdSearchResultHeaderLayout_ViewBinding(AdSearchResultHeaderLayout target) {
    // Uses the target itself as the source, so every id is searched in the layout's own view tree.
    this(target, target);
  }

  @UiThread
  public AdSearchResultHeaderLayout_ViewBinding(final AdSearchResultHeaderLayout target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws right away, with the quoted field name in
    // the message, instead of leaving a null field.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mBookLabel = Utils.findRequiredViewAsType(source, R.id.book_label, "field 'mBookLabel'", SuperTextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'mBookStatus'", SuperTextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mBigDivider = Utils.findRequiredView(source, R.id.big_divider, "field 'mBigDivider'");
    // The description names both a field and a method because this one view is stored on the
    // target and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer' and method 'onViewClicked'");
    target.mRootContainer = Utils.castView(view, R.id.root_container, "field 'mRootContainer'", RelativeLayout.class);
    view2131231488 = view;
    // The debouncing listener drops quick repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the root container calls the no-argument overload; the other three pass the clicked
        // view, so the target tells them apart by that view.
        target.onViewClicked();
      }
    });
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.search_bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_result_join_shelf, "field 'mJoinShelf' and method 'onViewClicked'");
    target.mJoinShelf = Utils.castView(view, R.id.search_result_join_shelf, "field 'mJoinShelf'", TextView.class);
    view2131231536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBookBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBookBottomContainer'", LinearLayout.class);
    // Wired for clicks only, with no target field, so the local variable is kept just for the
    // listener and unbind.
    view = Utils.findRequiredView(source, R.id.chapter_list, "method 'onViewClicked'");
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_read, "method 'onViewClicked'");
    view2131231597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSearchResultHeaderLayout target = this.target;
    // A second unbind fails loudly rather than doing nothing, because by then the target reference
    // is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
    target.mCover = null;
    target.mBookTitle = null;
    target.mBookDesc = null;
    target.mAuthor = null;
    target.mBookLabel = null;
    target.mBookStatus = null;
    target.mDivider = null;
    target.mBigDivider = null;
    target.mRootContainer = null;
    target.mBottomContainer = null;
    target.mJoinShelf = null;
    target.mBookBottomContainer = null;

    // Removing the listeners drops the anonymous classes that still capture the target, so the
    // views no longer keep it reachable.
    view2131231488.setOnClickListener(null);
    view2131231488 = null;
    view2131231536.setOnClickListener(null);
    view2131231536 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
  }
}
