/*
 * Binds CardExpiredDialog's title and two buttons with ButterKnife and sends both button clicks to
 * onViewClicked. The clickable views are kept only so unbind can detach their listeners. unbind
 * nulls every bound field and throws on a second call.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class CardExpiredDialog_ViewBinding implements Unbinder {
    private CardExpiredDialog target;

    private View view2131230898;
    private View view2131231608;

    /**
     * The one-argument form uses the dialog window's decor view as the search root, which needs
     * the content view to be set already.
     */
    @UiThread
    public CardExpiredDialog_ViewBinding(CardExpiredDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardExpiredDialog_ViewBinding(final CardExpiredDialog target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Each required lookup throws with the quoted field and method description if the layout
        // lacks the id, and castView throws if the type differs.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancle' and method 'onViewClicked'");
        target.cancle = Utils.castView(view, R.id.cancel, "field 'cancle'", Button.class);
        view2131230898 = view;
        // The debouncing wrapper forwards each accepted click to onViewClicked, which decides what
        // to do by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
        view2131231608 = view;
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
        CardExpiredDialog target = this.target;
        // Clearing target before the fields makes any later unbind throw and not run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.cancle = null;
        target.sure = null;

        // The listeners are removed before the references are dropped, so the buttons stop
        // referring back to the dialog.
        view2131230898.setOnClickListener(null);
        view2131230898 = null;
        view2131231608.setOnClickListener(null);
        view2131231608 = null;
    }
}
