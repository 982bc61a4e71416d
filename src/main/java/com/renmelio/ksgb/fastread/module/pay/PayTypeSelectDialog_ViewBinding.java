package com.renmelio.ksgb.fastread.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class PayTypeSelectDialog_ViewBinding implements Unbinder {
  private PayTypeSelectDialog target;

  private View viewAliContainer;

  private View viewWxContainer;

  @UiThread
  public PayTypeSelectDialog_ViewBinding(PayTypeSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayTypeSelectDialog_ViewBinding(final PayTypeSelectDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ali_container, "method 'onClick'");
    viewAliContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_container, "method 'onClick'");
    viewWxContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAliContainer.setOnClickListener(null);
    viewAliContainer = null;
    viewWxContainer.setOnClickListener(null);
    viewWxContainer = null;
  }
}
