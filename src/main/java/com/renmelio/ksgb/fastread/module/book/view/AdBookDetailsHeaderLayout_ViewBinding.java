/*
 * Connects the header layout's @BindView fields to views found in its inflated hierarchy, and
 * routes clicks on the chapter list, punch-card entry and latest chapter row to onViewClicked. The
 * constructor does all lookups and listener setup in one pass; unbind reverses it, clearing the
 * fields and listeners and refusing a second call.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.CollapsedTextView;

/**
 * Each instance is tied to one header layout until unbind clears it.
 */
public class AdBookDetailsHeaderLayout_ViewBinding implements Unbinder {
  private AdBookDetailsHeaderLayout target;

  /**
   * These three views are held only so unbind can detach the click listeners installed on them.
   */
  private View view2131230930;

  private View view2131231230;

  private View view2131231777;

  @UiThread
  public AdBookDetailsHeaderLayout_ViewBinding(AdBookDetailsHeaderLayout target) {
    // Passing the target as its own source searches the layout's own children, which matches init,
    // where the inflated view is the layout itself.
    this(target, target);
  }

  @UiThread
  public AdBookDetailsHeaderLayout_ViewBinding(AdBookDetailsHeaderLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mWords = Utils.findRequiredViewAsType(source, R.id.words, "field 'mWords'", TextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'mBookStatus'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", CollapsedTextView.class);
    // Looked up without a cast first because the same view is needed both as the mChapterList
    // field and as the click listener host.
    view = Utils.findRequiredView(source, R.id.chapter_list, "field 'mChapterList' and method 'onViewClicked'");
    target.mChapterList = Utils.castView(view, R.id.chapter_list, "field 'mChapterList'", TextView.class);
    view2131230930 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLastChapterInfo = Utils.findRequiredViewAsType(source, R.id.last_chapter_info, "field 'mLastChapterInfo'", TextView.class);
    target.mLastChapterTime = Utils.findRequiredViewAsType(source, R.id.last_chapter_time, "field 'mLastChapterTime'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_punch_card, "field 'mTvPunchCard' and method 'onViewClicked'");
    target.mTvPunchCard = Utils.castView(view, R.id.tv_punch_card, "field 'mTvPunchCard'", TextView.class);
    view2131231777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container has no field; it is found only to carry the click listener, and
    // view2131231230 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.last_chapter_container, "method 'onViewClicked'");
    view2131231230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBookDetailsHeaderLayout target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mBookTitle = null;
    target.mLabel = null;
    target.mAuthor = null;
    target.mWords = null;
    target.mBookStatus = null;
    target.mBookDesc = null;
    target.mChapterList = null;
    target.mLastChapterInfo = null;
    target.mLastChapterTime = null;
    target.mAdContainer = null;
    target.mTvPunchCard = null;

    // Removing the listeners drops the anonymous classes that reference the layout, so the views
    // no longer call back into it.
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131231777.setOnClickListener(null);
    view2131231777 = null;
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
  }
}
