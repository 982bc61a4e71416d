/*
 * Renders a book-city section as a titled 2×2 grid of up to four book tiles, each showing a cover,
 * a title and a gradient reader count, and lets the user swap the batch. refresh fills the header
 * and tiles from a SelectedBean plus an ItemRefreshBean. Tapping the change area calls
 * onViewClicked, which spins the tip icon and asks BookCityUtils to fetch new data through the
 * presenter, passing this view as the refresh target. mShowNormalDatas acts as a drawn-once flag:
 * refresh sets it after drawing and skips later calls until onViewClicked or reset clears it.
 * Detaching from the window pushes a destroy event onto the presenter's lifecycle subject.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LinaerGradientTextView;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class AdSelectedEightLayout extends LinearLayout implements IRefresh<SelectedBean>{

    @BindView(R.id.grid_container)
    GridLayout mGridContainer;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;

    /**
     * Per-type "already drawn" flags keyed by mType: true makes refresh return before touching the
     * tiles, while a missing or false entry lets the next refresh redraw. HashMap accepts a null
     * key, so lookups still work while mType is null.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    String mType;
    ItemRefreshBean mItemRefreshBean;
    /**
     * False until the first full draw; while false, refresh also sets each tile's width, so widths
     * are computed once per view.
     */
    boolean mIsFirst;

    BookCityPresenter presenter;

    /**
     * Lifecycle stream handed to the presenter at construction; onDetachedFromWindow emits the
     * destroy action on it, and as a PublishSubject it delivers only to subscribers present at
     * that moment.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public AdSelectedEightLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedEightLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedEightLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Built once per view around lifeCyclerSubject so the detach event reaches this presenter.
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(VERTICAL);
        // inflate with this as root attaches the layout to this view and returns this, so
        // ButterKnife binds the @BindView fields and the change_container click on this layout
        // itself.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_eight_layout, this));
    }

    @Override
    public void refresh(SelectedBean selectedBean, Object data) {
        if (selectedBean == null || data == null) {
            return;
        }
        // Any refresh, even one that draws nothing, stops the spinning tip started by
        // onViewClicked.
        BookCityUtils.rotateCancel(mChangeTip);
        // Cast without a check: data must be an ItemRefreshBean or a ClassCastException is thrown.
        // The stored bean is read later by onViewClicked and the click statistics.
        mItemRefreshBean = (ItemRefreshBean) data;
        mLabel.setText(selectedBean.name);
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
        // Category-switch types label the button as changing category; all other types label it as
        // shuffling the batch.
        if ("nanpin_huanfenlei_1".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_2"
                .equals(mItemRefreshBean.type)) {
            mChange.setText("换分类");
        } else {
            mChange.setText("换一换");
        }
        // The header still updates when the list is null or empty, but the previous tiles stay as
        // they were.
        if (Utils.isEmptyList(selectedBean.list)) {
            return;
        }

        // Skips redrawing once tiles for mType are shown; onViewClicked or reset must clear the
        // flag before new data is drawn.
        if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
            return;
        }

        // Assumes the grid has at least four children; all four are hidden so that only as many as
        // the list fills become visible again.
        for (int i = 0; i < 4; i++) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) mGridContainer.getChildAt(i).getLayoutParams();
            if (!mIsFirst) {
                // Two columns share the screen width minus 64 dp: at 1080 px and density 3, (1080
                // - 192) / 2 = 444 px per tile.
                layoutParams.width = (DisplayUtils.getScreenWidth(mGridContainer.getContext()) - DisplayUtils
                        .dip2px(mGridContainer.getContext(), 64.0F)) / 2;
                mGridContainer.getChildAt(i).setLayoutParams(layoutParams);
            }
            mGridContainer.getChildAt(i).setVisibility(View.GONE);
        }


        mIsFirst = true;
        if (selectedBean.list.size() > 4) {
            // subList is a view over the original list and is written back into the bean, so
            // selectedBean.list itself shrinks to four entries.
            selectedBean.list = selectedBean.list.subList(0, 4);
        }

        for (int i = 0; i < selectedBean.list.size(); i++) {
            // Each tile must be a LinearLayout holding a text column (title, then gradient
            // subtitle) at index 0 and the cover image at index 1; any other structure fails these
            // casts.
            LinearLayout childAt = (LinearLayout) mGridContainer.getChildAt(i);
            childAt.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) childAt.getChildAt(0);
            ImageView imageView = (ImageView) childAt.getChildAt(1);
            TextView title = (TextView) linearLayout.getChildAt(0);
            LinaerGradientTextView subTitle = (LinaerGradientTextView) linearLayout
                    .getChildAt(1);

            //设置颜色
            if (TextUtils.equals(selectedBean.type, "jingxuan_renqizhuanqu")) {
                subTitle.setLinearGradientColor(Color.parseColor("#ff4a62"), Color.parseColor("#ff8745"));
            } else if (TextUtils.equals(selectedBean.type, "nanpin_xuanhuankehuan")) {
                subTitle.setLinearGradientColor(Color.parseColor("#61a6f2"), Color.parseColor("#38c4dd"));
            } else if (TextUtils.equals(selectedBean.type, "nvpin_zongcaihaomen")) {
                subTitle.setLinearGradientColor(Color.parseColor("#ff4a62"), Color.parseColor("#ff8475"));
            } else if (TextUtils.equals(selectedBean.type, "nanpin_huanfenlei_1")) {
                subTitle.setLinearGradientColor(Color.parseColor("#61a6f2"), Color.parseColor("#38c4dd"));
            } else if (TextUtils.equals(selectedBean.type, "nvpin_huanfenlei_2")) {
                subTitle.setLinearGradientColor(Color.parseColor("#ff4a62"), Color.parseColor("#ff8475"));
            }

            GlideImageLoader.load(selectedBean.list.get(i).cover_url, imageView);
            title.setText(selectedBean.list.get(i).book_title);
            // The reader count is total_click_num formatted by BookUtils.formatNum, followed by
            // the "people reading" suffix.
            subTitle.setText(BookUtils.formatNum(selectedBean.list.get(i).total_click_num) + "人在读");

            // Effectively final copy of the index for the lambda; the listener reads
            // selectedBean.list when tapped, so it sees the list as trimmed above.
            int finalI = i;
            childAt.setOnClickListener(v -> {
                BookDetailActivity.actionStart(getContext(), selectedBean.list.get(finalI).book_id, selectedBean
                        .list.get(finalI).book_source);
                // The statistics call gets a condition on the section type plus the tapped
                // position and one string id per position, in order.
                CommonPresenter.getInstance().statisticsIf(() ->
                                "jingxuan_renqizhuanqu".equals(mItemRefreshBean.type),
                        finalI,
                        R.string.statistics_BookCity_Top2_TuiJian8_Position1,
                        R.string.statistics_BookCity_Top2_TuiJian8_Position2,
                        R.string.statistics_BookCity_Top2_TuiJian8_Position3,
                        R.string.statistics_BookCity_Top2_TuiJian8_Position4);
            });
        }

        // Marks the section as drawn so later refresh calls return early at the flag check.
        mShowNormalDatas.put(mType, true);
    }

    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // Clearing the flag first lets the refresh that follows this request redraw the tiles.
        // Needs mItemRefreshBean from an earlier refresh; before that, the type checks below throw
        // NullPointerException.
        mShowNormalDatas.put(mType, false);
        // The tip keeps spinning until refresh or onError cancels it.
        BookCityUtils.rotate(mChangeTip);
        // The male and female category types switch category; every other type refreshes the
        // module's contents. Each call gets this view and the shared presenter.
        if ("nanpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
            BookCityUtils.switchMaleCategory(mItemRefreshBean, AdSelectedEightLayout.this, null,
                    presenter);
        } else if ("nvpin_huanfenlei_2".equals(mItemRefreshBean.type)) {
            BookCityUtils.switchFemaleCategory(mItemRefreshBean, AdSelectedEightLayout.this, null,
                    presenter);
        } else {
            BookCityUtils.refreshModuleInfos(mItemRefreshBean, AdSelectedEightLayout.this, presenter);
        }

        CommonPresenter.getInstance().statisticsIf(() ->
                        "jingxuan_renqizhuanqu".equals(mItemRefreshBean.type),
                R.string.statistics_BookCity_Top2_TuiJian8_Change);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Signals destruction to the presenter through the subject it was built with.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    @Override
    public void onError(int code, String message) {
        // Stops the spin started by onViewClicked; the tiles on screen stay unchanged.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        if (mShowNormalDatas != null) {
            // Empties every per-type flag so the next refresh redraws regardless of type.
            mShowNormalDatas.clear();
        }
    }
}
