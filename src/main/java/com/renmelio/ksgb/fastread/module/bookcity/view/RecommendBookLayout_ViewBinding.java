/*
 * Binds RecommendBookLayout's annotated fields to views looked up by id under source, and routes
 * clicks on the three tab views to onViewClicked through debouncing listeners. It keeps its own
 * references to those tab views so that unbind can detach the listeners after it has cleared every
 * bound field on the target. A second call to unbind throws.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class RecommendBookLayout_ViewBinding implements Unbinder {
  private RecommendBookLayout target;

  private View tvRec1View;
  private View tvRec2View;
  private View tvRec3View;

  @UiThread
  public RecommendBookLayout_ViewBinding(RecommendBookLayout target) {
    // The target serves as its own view root.
    this(target, target);
  }

  @UiThread
  public RecommendBookLayout_ViewBinding(final RecommendBookLayout target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and names
    // the field in its message.
    View view;
    target.llHotRecommend = Utils.findRequiredViewAsType(source, R.id.ll_hot_recommend, "field 'llHotRecommend'", LinearLayout.class);
    target.tvHotRecommend = Utils.findRequiredViewAsType(source, R.id.tv_hot_recommend, "field 'tvHotRecommend'", TextView.class);
    target.rlHotRecommend = Utils.findRequiredViewAsType(source, R.id.rl_hot_recommend, "field 'rlHotRecommend'", RecyclerView.class);
    target.mTvMoreBooks = Utils.findRequiredViewAsType(source, R.id.tv_more_books, "field 'mTvMoreBooks'", TextView.class);
    target.llRecommendTypes = Utils.findRequiredViewAsType(source, R.id.ll_recommend_types, "field 'llRecommendTypes'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rec1, "field 'tvRec1' and method 'onViewClicked'");
    target.tvRec1 = Utils.castView(view, R.id.tv_rec1, "field 'tvRec1'", TextView.class);
    // Kept so unbind can remove this listener even after target.tvRec1 has been set to null.
    tvRec1View = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rec2, "field 'tvRec2' and method 'onViewClicked'");
    target.tvRec2 = Utils.castView(view, R.id.tv_rec2, "field 'tvRec2'", TextView.class);
    tvRec2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rec3, "field 'tvRec3' and method 'onViewClicked'");
    target.tvRec3 = Utils.castView(view, R.id.tv_rec3, "field 'tvRec3'", TextView.class);
    tvRec3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlBooks = Utils.findRequiredViewAsType(source, R.id.rl_books, "field 'rlBooks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBookLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running a second time.
    this.target = null;

    target.llHotRecommend = null;
    target.tvHotRecommend = null;
    target.rlHotRecommend = null;
    target.mTvMoreBooks = null;
    target.llRecommendTypes = null;
    target.tvRec1 = null;
    target.tvRec2 = null;
    target.tvRec3 = null;
    target.rlBooks = null;

    // Listeners are detached through the saved views because the target's fields were just set to
    // null.
    tvRec1View.setOnClickListener(null);
    tvRec1View = null;
    tvRec2View.setOnClickListener(null);
    tvRec2View = null;
    tvRec3View.setOnClickListener(null);
    tvRec3View = null;
  }
}
