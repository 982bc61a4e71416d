/*
 * Connects RankingFragment's bound fields to views found by id in the source view, and makes taps
 * on the male tab, female tab and channel selector call the fragment's onViewClicked with the
 * tapped view. The three clickable views are also kept in fields so unbind can detach their
 * listeners and release them. After unbind, the fragment's view fields are null.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  /**
   * Kept so unbind can remove the listener from the male tab view; the next two fields do the same
   * for the female tab and the channel selector.
   */
  private View view2131231779;

  private View view2131231778;

  private View view2131231789;

  /**
   * Each findRequired call fails with an exception naming the field when its id is missing from
   * source, so the layout must contain all eight ids; castView also checks the view's type.
   */
  @UiThread
  public RankingFragment_ViewBinding(final RankingFragment target, View source) {
    this.target = target;

    View view;
    target.mTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rank_male, "field 'mTvRankMale' and method 'onViewClicked'");
    target.mTvRankMale = Utils.castView(view, R.id.tv_rank_male, "field 'mTvRankMale'", TextView.class);
    view2131231779 = view;
    // The debouncing listener passes the tap to onViewClicked, which switches on the view id to
    // choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_female, "field 'mTvRankFemale' and method 'onViewClicked'");
    target.mTvRankFemale = Utils.castView(view, R.id.tv_rank_female, "field 'mTvRankFemale'", TextView.class);
    view2131231778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHintText = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'mTvHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_channel, "field 'mTvSelectChannel' and method 'onViewClicked'");
    target.mTvSelectChannel = Utils.castView(view, R.id.tv_select_channel, "field 'mTvSelectChannel'", SuperTextView.class);
    view2131231789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlRankType = Utils.findRequiredViewAsType(source, R.id.rl_rank_type, "field 'mRlRankType'", RecyclerView.class);
    target.mBookContainer = Utils.findRequiredViewAsType(source, R.id.fl_book_container, "field 'mBookContainer'", FrameLayout.class);
  }

  /**
   * Can run only once: the target is cleared first, so a second call throws. Removing the
   * listeners keeps taps on views that are still attached from reaching a fragment whose fields
   * are now null.
   */
  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlePlaceHolder = null;
    target.mLlTitle = null;
    target.mTvRankMale = null;
    target.mTvRankFemale = null;
    target.mTvHintText = null;
    target.mTvSelectChannel = null;
    target.mRlRankType = null;
    target.mBookContainer = null;

    view2131231779.setOnClickListener(null);
    view2131231779 = null;
    view2131231778.setOnClickListener(null);
    view2131231778 = null;
    view2131231789.setOnClickListener(null);
    view2131231789 = null;
  }
}
