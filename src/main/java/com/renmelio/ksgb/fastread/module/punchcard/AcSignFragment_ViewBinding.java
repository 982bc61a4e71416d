/*
 * Binds AcSignFragment's views with ButterKnife and routes clicks to its onClick. The constructor
 * looks up each required view in the source tree, casts it into the fragment's fields and gives
 * the three clickable views debouncing listeners. It keeps those three views so unbind can later
 * remove their listeners and null every field.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

public class AcSignFragment_ViewBinding implements Unbinder {
    private AcSignFragment target;

    /**
     * These hold the clickable views only so unbind can detach their listeners, and each is set to
     * null there.
     */
    private View view2131231790;
    private View view2131231191;
    private View view2131231785;

    @UiThread
    public AcSignFragment_ViewBinding(final AcSignFragment target, View source) {
        this.target = target;

        View view;
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // tv_sign is both a bound field and a click source, so one lookup serves the field cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
        target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
        view2131231790 = view;
        // DebouncingOnClickListener forwards the click to onClick, and onClick tells the buttons
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType throws if the id is missing or has another type, so layout
        // changes surface here and not as a null later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view2131231191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
        view2131231785 = view;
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
        AcSignFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotal = null;
        target.tvHint = null;
        target.tvSign = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // fragment.
        view2131231790.setOnClickListener(null);
        view2131231790 = null;
        view2131231191.setOnClickListener(null);
        view2131231191 = null;
        view2131231785.setOnClickListener(null);
        view2131231785 = null;
    }
}
