/*
 * Connects Face2FaceActivity's mErcode field to the view with id ercode and clears it again on
 * unbind.
 */
package com.renmelio.ksgb.fastread.module.makemoney.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class Face2FaceActivity_ViewBinding implements Unbinder {
  private Face2FaceActivity target;

  @UiThread
  public Face2FaceActivity_ViewBinding(Face2FaceActivity target) {
    // Uses the window's decor view as the lookup root so the search covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Face2FaceActivity_ViewBinding(Face2FaceActivity target, View source) {
    this.target = target;

    target.mErcode = Utils.findRequiredViewAsType(source, R.id.ercode, "field 'mErcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Face2FaceActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErcode = null;
  }
}
