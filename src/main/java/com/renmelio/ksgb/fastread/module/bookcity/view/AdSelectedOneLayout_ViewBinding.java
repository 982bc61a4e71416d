/*
 * Connects AdSelectedOneLayout to its inflated views: the constructor looks up five fields by id
 * under source and routes change_container clicks to onViewClicked through a
 * DebouncingOnClickListener, and unbind undoes both.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;

public class AdSelectedOneLayout_ViewBinding implements Unbinder {
    private AdSelectedOneLayout target;

    private View view2131230926;

    @UiThread
    public AdSelectedOneLayout_ViewBinding(AdSelectedOneLayout target) {
        // Uses the layout itself as the root to search for views.
        this(target, target);
    }

    @UiThread
    public AdSelectedOneLayout_ViewBinding(final AdSelectedOneLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another view type; the quoted text names
        // the field in that error.
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
        target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
        // Kept so unbind can remove this listener later.
        view2131230926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdSelectedOneLayout target = this.target;
        // A second unbind fails fast instead of touching fields already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabel = null;
        target.mSubTitle = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mChangeTip = null;

        // Removes the click listener so the view stops calling into the layout.
        view2131230926.setOnClickListener(null);
        view2131230926 = null;
    }
}
