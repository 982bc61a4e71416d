/*
 * Connects CommentActivity's text field and submit button to views found by ID under a root view,
 * routes submit clicks to onViewClicked through a debouncing listener, and clears everything in
 * unbind.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    private View mSubmitView;

    /**
     * Uses the activity window's decor view as the root for every lookup.
     */
    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.editInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'editInfo'", EditText.class);
        // One lookup feeds both the field and the click wiring; a missing view throws.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        mSubmitView = view;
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
        CommentActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editInfo = null;
        target.submit = null;

        mSubmitView.setOnClickListener(null);
        mSubmitView = null;
    }
}
