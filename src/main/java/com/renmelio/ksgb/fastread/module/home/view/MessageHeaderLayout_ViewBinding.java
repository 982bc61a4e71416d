/*
 * ButterKnife binding for MessageHeaderLayout. The constructor looks up R.id.rl_msgs in the source
 * view and assigns it to rlMsgs, and unbind clears that field again.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class MessageHeaderLayout_ViewBinding implements Unbinder {
  private MessageHeaderLayout target;

  @UiThread
  public MessageHeaderLayout_ViewBinding(MessageHeaderLayout target) {
    this(target, target);
  }

  @UiThread
  public MessageHeaderLayout_ViewBinding(MessageHeaderLayout target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.rlMsgs = Utils.findRequiredViewAsType(source, R.id.rl_msgs, "field 'rlMsgs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageHeaderLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMsgs = null;
  }
}
