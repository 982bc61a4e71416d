/*
 * Connects RecentReadActivity's annotated view fields and its delete-button click method. The
 * constructor finds each view by id under a root view, which defaults to the window's decor view.
 * unbind clears those fields again and removes the click listener.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RecentReadActivity_ViewBinding implements Unbinder {
  private RecentReadActivity target;

  private View shelfDelBtnView;

  @UiThread
  public RecentReadActivity_ViewBinding(RecentReadActivity target) {
    // Uses the decor view as the root so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentReadActivity_ViewBinding(final RecentReadActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field if the id is missing from the layout
    // or the view has the wrong type.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recy_recycleview, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    View view;
    // The button is looked up once and used both for the field and for the click handler, so its
    // error message names both.
    view = Utils.findRequiredView(source, R.id.shelf_del_btn, "field 'mShelfDelBtn' and method 'processDelBooks'");
    target.mShelfDelBtn = Utils.castView(view, R.id.shelf_del_btn, "field 'mShelfDelBtn'", Button.class);
    // Kept so unbind can remove the listener after the target's field is cleared.
    shelfDelBtnView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after the last one, so
    // fast double taps don't start two deletions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.processDelBooks();
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TitlebarView.class);
    target.mFTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mFTitlePlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentReadActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitleLayout = null;
    target.mFTitlePlaceHolder = null;

    // Removes the listener so the button no longer holds a reference to the activity through the
    // inner class.
    shelfDelBtnView.setOnClickListener(null);
    shelfDelBtnView = null;
  }
}
