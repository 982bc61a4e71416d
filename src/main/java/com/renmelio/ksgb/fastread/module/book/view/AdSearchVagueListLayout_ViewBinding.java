/*
 * Connects an AdSearchVagueListLayout to its RecyclerView by id and, on unbind, clears that field;
 * a second unbind throws because the target is already gone.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSearchVagueListLayout_ViewBinding implements Unbinder {
  private AdSearchVagueListLayout target;

  @UiThread
  public AdSearchVagueListLayout_ViewBinding(AdSearchVagueListLayout target) {
    this(target, target);
  }

  @UiThread
  public AdSearchVagueListLayout_ViewBinding(AdSearchVagueListLayout target, View source) {
    this.target = target;

    // Throws at once if the layout has no vague_list view or if it is not a RecyclerView.
    target.mVagueList = Utils.findRequiredViewAsType(source, R.id.vague_list, "field 'mVagueList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSearchVagueListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVagueList = null;
  }
}
