/*
 * Connects AdSelectedRenqiFinishedLayout to its inflated views: the constructor looks up seven
 * fields by id under source and routes clicks on change_container and change_bottom_container to
 * the same onViewClicked(View), which switches on the clicked view's id. unbind clears the fields
 * and both listeners.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedRenqiFinishedLayout_ViewBinding implements Unbinder {
    private AdSelectedRenqiFinishedLayout target;

    private View view2131230924;
    private View view2131230926;
    @UiThread
    public AdSelectedRenqiFinishedLayout_ViewBinding(AdSelectedRenqiFinishedLayout target) {
        // Uses the layout itself as the root to search for views.
        this(target, target);
    }

    @UiThread
    public AdSelectedRenqiFinishedLayout_ViewBinding(final AdSelectedRenqiFinishedLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another view type; the quoted text names
        // the field in that error.
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
        target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", FrameLayout.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", FrameLayout.class);
        // Looked up without a type check because the field is a plain View.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
        target.mChangeBottomTip = Utils.findRequiredViewAsType(source, R.id.change_bottom_tip, "field 'mChangeBottomTip'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
        // Kept so unbind can remove this listener later.
        view2131230926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on so onViewClicked can tell the two buttons apart by
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_bottom_container, "method 'onViewClicked'");
        // The bottom button is kept in its own field for the same reason.
        view2131230924 = view;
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
        AdSelectedRenqiFinishedLayout target = this.target;
        // A second unbind fails fast instead of touching fields already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mTop = null;
        target.mBottom = null;
        target.mDivider = null;
        target.mChangeTip = null;
        target.mChangeBottomTip = null;

        // Both click listeners are removed so neither button calls into the layout after
        // unbinding.
        view2131230926.setOnClickListener(null);
        view2131230926 = null;
        view2131230924.setOnClickListener(null);
        view2131230924 = null;
    }
}
