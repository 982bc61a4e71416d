/*
 * Connects AdSelectedHeaderLayout to its inflated views. The constructor looks up each required
 * view by id, stores six of them in the layout's fields, and gives five a debouncing click
 * listener that forwards to onViewClicked. Those five views are also held here, so unbind can
 * clear the layout's fields, drop the target and then detach their listeners. unbind may run only
 * once, and a second call throws.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.module.home.view.RollTextView;

public class AdSelectedHeaderLayout_ViewBinding implements Unbinder {
    private AdSelectedHeaderLayout target;

    /**
     * Each of these holds a view that was given a click listener and is kept only so unbind can
     * remove it.
     */
    private View view2131231753;
    private View view2131231484;
    private View view2131231676;
    private View view2131230903;
    private View view2131231043;

    @UiThread
    public AdSelectedHeaderLayout_ViewBinding(AdSelectedHeaderLayout target) {
        // The layout is its own view root, so it serves as both the binding target and the source
        // searched for views.
        this(target, target);
    }

    @UiThread
    public AdSelectedHeaderLayout_ViewBinding(final AdSelectedHeaderLayout target, View source) {
        this.target = target;

        View view;
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerLayout.class);
        target.mSecondEntryContainer = Utils.findRequiredViewAsType(source, R.id.second_entry_container, "field 'mSecondEntryContainer'", LinearLayout.class);
        target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", FrameLayout.class);
        // roll_container and topic both fill a field and take a click listener, so each is found
        // once, cast for its field, and then reused for the listener.
        view = Utils.findRequiredView(source, R.id.roll_container, "field 'mRollLayout' and method 'onViewClicked'");
        target.mRollLayout = Utils.castView(view, R.id.roll_container, "field 'mRollLayout'", FrameLayout.class);
        view2131231484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRtvVeryactive = Utils.findRequiredViewAsType(source, R.id.rolltextview, "field 'mRtvVeryactive'", RollTextView.class);
        view = Utils.findRequiredView(source, R.id.topic, "field 'mTopic' and method 'onViewClicked'");
        target.mTopic = Utils.castView(view, R.id.topic, "field 'mTopic'", TextView.class);
        view2131231676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_find, category and end are only click targets and fill no field of the layout.
        view = Utils.findRequiredView(source, R.id.tv_find, "method 'onViewClicked'");
        view2131231753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.category, "method 'onViewClicked'");
        view2131230903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end, "method 'onViewClicked'");
        view2131231043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AdSelectedHeaderLayout target = this.target;
        // A null target marks a finished unbind, so a repeat call fails here instead of running
        // the clearing steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mSecondEntryContainer = null;
        target.mBannerLayout = null;
        target.mRollLayout = null;
        target.mRtvVeryactive = null;
        target.mTopic = null;

        // The fields were already nulled, but these references are held separately, so the
        // listeners can still be removed.
        view2131231484.setOnClickListener(null);
        view2131231484 = null;
        view2131231676.setOnClickListener(null);
        view2131231676 = null;
        view2131231753.setOnClickListener(null);
        view2131231753 = null;
        view2131230903.setOnClickListener(null);
        view2131230903 = null;
        view2131231043.setOnClickListener(null);
        view2131231043 = null;
    }
}
