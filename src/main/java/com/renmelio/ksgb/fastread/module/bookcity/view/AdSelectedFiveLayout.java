/*
 * Shows a titled grid of up to four topic tiles, each an image with an optional caption, that open
 * a book list when tapped. refresh reads the header from the ItemRefreshBean, sets column widths
 * on its first call and hides all four tiles. It then reveals and fills one tile per list entry.
 * Unlike the eight-tile section it redraws on every refresh, and its onError and reset do nothing.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.activity.BookMenuListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

public class AdSelectedFiveLayout extends LinearLayout implements IRefresh<SelectedBean>{

    @BindView(R.id.grid_container)
    GridLayout mGridContainer;
    @BindView(R.id.label)
    TextView mLabel;
    /**
     * Set after the first refresh so tile widths are assigned only once per view.
     */
    boolean mIsFirst;
    ItemRefreshBean mItemRefreshBean;
    public AdSelectedFiveLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFiveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFiveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // inflate attaches the layout to this view and returns it, so the @BindView fields bind on
        // this layout.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_five_layout, this));
    }


    @Override
    public void refresh(SelectedBean selectedBean, Object data) {
        if (selectedBean == null || data == null) {
            return;
        }

        // Cast without a check, so a data object that is not an ItemRefreshBean throws
        // ClassCastException. The final local is what the click lambdas capture.
        final ItemRefreshBean itemBean = (ItemRefreshBean) data;

        mItemRefreshBean = itemBean;
        // The header text comes from selectionName here, not from the SelectedBean's name.
        mLabel.setText(itemBean.selectionName);
        mLabel.setCompoundDrawablesWithIntrinsicBounds(itemBean.selectionIcon, 0, 0, 0);

        // Runs on the first refresh only: it sets the column widths. At
        // 1080 px wide and density 3, (1080 - 39*3) / 2 = 963 / 2 = 481 px. Every refresh
        // then hides all four tiles.
        if (!mIsFirst) {
            for (int i = 0; i < 4; i++) {
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) mGridContainer.getChildAt(i).getLayoutParams();
                layoutParams.width = (DisplayUtils.getScreenWidth(mGridContainer.getContext()) - DisplayUtils.dip2px(mGridContainer.getContext(), 39.0F)) / 2;
                mGridContainer.getChildAt(i).setLayoutParams(layoutParams);
            }
            mIsFirst = true;
        }
        for (int i = 0; i < 4; i++) {
            mGridContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // Checked after hiding, so a null or empty list leaves the grid with no visible tiles.
        if (Utils.isEmptyList(selectedBean.list)) {
            return;
        }

        // Trims to at most four in place: subList is a view of the old list and replaces the
        // bean's field, so the click lambdas and later reads see only four entries.
        if (selectedBean.list.size() >= 4) {
            selectedBean.list = selectedBean.list.subList(0, 4);
        }

        for (int i = 0; i < selectedBean.list.size(); i++) {
            mGridContainer.getChildAt(i).setVisibility(View.VISIBLE);
            int finalI = i;
            // The listener reads selectedBean.list at tap time and opens the book list screen with
            // that entry's title and id. It then reports the position with four per-position
            // statistics ids under a condition on the section type.
            mGridContainer.getChildAt(i).setOnClickListener(v -> {
                BookMenuListActivity.actionStart(getContext(), selectedBean.list.get(finalI).title, selectedBean.list.get(finalI).id);
                CommonPresenter.getInstance().statisticsIf(() ->
                                "jingxuan_zhuanti_small".equals(itemBean.type),
                        finalI,
                        R.string.statistics_BookCity_Top2_TuiJian5_Position1,
                        R.string.statistics_BookCity_Top2_TuiJian5_Position2,
                        R.string.statistics_BookCity_Top2_TuiJian5_Position3,
                        R.string.statistics_BookCity_Top2_TuiJian5_Position4);
            });
            // Each tile must be a FrameLayout with the image at index 0 and the caption at index
            // 1.
            FrameLayout frameLayout = (FrameLayout) mGridContainer.getChildAt(i);
            ImageView imageView = (ImageView) frameLayout.getChildAt(0);
            TextView title = (TextView) frameLayout.getChildAt(1);

            // The caption color comes from the entry's small_img_title_color string via
            // BookUtils.parseColor.
            BookUtils.parseColor(title, selectedBean.list.get(i).small_img_title_color);

            // An empty caption leaves the text the tile already had.
            if (!TextUtils.isEmpty(selectedBean.list.get(i).small_img_title)) {
                title.setText(selectedBean.list.get(i).small_img_title);
            }
            // The image loads with GlideImageLoader's empty config.
            GlideImageLoader.load(selectedBean.list.get(i).title_small_img, imageView, GlideImageLoader.getEmptyConfig());
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void reset() {

    }
}
