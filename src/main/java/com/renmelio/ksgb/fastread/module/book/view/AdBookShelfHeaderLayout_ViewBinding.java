/*
 * Finds the twelve @BindView views of AdBookShelfHeaderLayout by id in a source view, assigns them
 * to the header's fields, and clears them again on unbind. Every lookup is required: a missing id
 * or a view of the wrong class raises an error whose message names the field, so the layout must
 * contain every id used here. The top-card views from the ViewStub are not handled here.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.countdownview.CountdownView;

public class AdBookShelfHeaderLayout_ViewBinding implements Unbinder {
    @UiThread
    public AdBookShelfHeaderLayout_ViewBinding(AdBookShelfHeaderLayout target) {
        // With only a target, the target itself is the source, which fits the header because it
        // inflates its content into itself.
        this(target, target);
    }

    @UiThread
    public AdBookShelfHeaderLayout_ViewBinding(AdBookShelfHeaderLayout target, View source) {
        // The target is stored first so that unbind can later find the header and clear its
        // fields.
        this.target = target;

        // mBannerContainer and mFreeTimeContainer are looked up as plain Views with no class
        // check; the typed lookups also check the view's class.
        target.mBannerContainer = Utils.findRequiredView(source, R.id.banner_layout,
            "field 'mBannerContainer'");
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'",
            BannerLayout.class);
        target.mFreeTime = Utils.findRequiredViewAsType(source, R.id.free_time, "field 'mFreeTime'",
            CountdownView.class);
        target.mFreeTimeContainer = Utils.findRequiredView(source, R.id.free_time_container,
            "field 'mFreeTimeContainer'");
        target.mRecyclerGoodBook = Utils.findRequiredViewAsType(source, R.id.recycler_good_book,
            "field 'mRecyclerGoodBook'", RecyclerView.class);
        target.mGoodBookLayout = Utils.findRequiredViewAsType(source, R.id.good_book_layout,
            "field 'mGoodBookLayout'", RelativeLayout.class);
        target.mRecyclerGoodPresent = Utils.findRequiredViewAsType(source,
            R.id.recycler_good_present, "field 'mRecyclerGoodPresent'", RecyclerView.class);
        target.mGoodPresentLayout = Utils.findRequiredViewAsType(source, R.id.good_present_layout,
            "field 'mGoodPresentLayout'", RelativeLayout.class);
        target.mRecyclerRecentRead = Utils.findRequiredViewAsType(source,
            R.id.recycler_recent_read, "field 'mRecyclerRecentRead'", RecyclerView.class);
        target.mRecentReadLayout = Utils.findRequiredViewAsType(source, R.id.recent_read_layout,
            "field 'mRecentReadLayout'", RelativeLayout.class);
        target.mNoRecentReadLayout = Utils.findRequiredViewAsType(source, R.id.no_recent_read_layout,
            "field 'mNoRecentReadLayout'", LinearLayout.class);
        target.ivFreeReadBanner = Utils.findRequiredViewAsType(source, R.id.iv_free_read_banner,
            "field 'ivFreeReadBanner'", ImageView.class);
    }

    @Override @CallSuper public void unbind() {
        AdBookShelfHeaderLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields assigned in the constructor are set to null; the header's adapters,
        // lists and top-card views are left unchanged.
        target.mBannerContainer = null;
        target.mBanner = null;
        target.mFreeTime = null;
        target.mFreeTimeContainer = null;
        target.mRecyclerGoodBook = null;
        target.mGoodBookLayout = null;
        target.mRecyclerGoodPresent = null;
        target.mGoodPresentLayout = null;
        target.mRecyclerRecentRead = null;
        target.mRecentReadLayout = null;
        target.mNoRecentReadLayout = null;
        target.ivFreeReadBanner = null;
    }

    private AdBookShelfHeaderLayout target;
}
