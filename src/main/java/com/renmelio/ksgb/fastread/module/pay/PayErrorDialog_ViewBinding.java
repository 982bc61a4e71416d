/*
 * Connects the dialog's confirm and cancel views to PayErrorDialog.onClick and undoes that in
 * unbind(). Each view is kept in a field so unbind can remove its listener.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class PayErrorDialog_ViewBinding implements Unbinder {
    private PayErrorDialog target;

    private View view7f0900c6;
    private View view7f09006c;

    @UiThread
    public PayErrorDialog_ViewBinding(PayErrorDialog target) {
        // Uses the dialog window's decor view as the root, so setContentView must already have run
        // or the required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayErrorDialog_ViewBinding(final PayErrorDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout.
        // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps does not reach
        // onClick several times at once.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        view7f0900c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view7f09006c = view;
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
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0900c6.setOnClickListener(null);
        view7f0900c6 = null;
        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
    }
}
