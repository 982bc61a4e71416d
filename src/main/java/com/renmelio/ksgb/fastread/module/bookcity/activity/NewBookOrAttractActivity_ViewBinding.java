/*
 * Binds NewBookOrAttractActivity's recycler view, empty layout and refresh layout by id on
 * construction. Each is required through findRequiredViewAsType, which throws when a view is
 * missing or has another type. unbind nulls the three fields, and a second unbind throws
 * IllegalStateException.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewBookOrAttractActivity_ViewBinding implements Unbinder {
  private NewBookOrAttractActivity target;

  @UiThread
  public NewBookOrAttractActivity_ViewBinding(NewBookOrAttractActivity target) {
    // When no root is given, the window's decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBookOrAttractActivity_ViewBinding(NewBookOrAttractActivity target, View source) {
    this.target = target;

    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBookOrAttractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above instead of running
    // twice.
    this.target = null;

    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
  }
}
