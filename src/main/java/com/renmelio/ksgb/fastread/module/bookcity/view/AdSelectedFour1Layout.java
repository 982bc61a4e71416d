/*
 * Shows a titled section with an optional subtitle, a horizontal list of books and a "more" link
 * that opens a full list for the section type. refresh updates the header on every call. It builds
 * the RecyclerView adapter, divider and icon only while mAdapter is null, so new list data takes
 * effect only after reset drops the adapter. Tapping "more" starts NewBookOrAttractActivity with
 * the type saved by the last refresh and reports a statistics event.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dl7.recycler.divider.VerticalDividerItemDecoration;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.bookcity.activity.NewBookOrAttractActivity;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.StyleFourAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

/**
 * 4：标题栏更多
 */
public class AdSelectedFour1Layout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.container)
    RecyclerView mContainer;
    @BindView(R.id.more)
    TextView mMore;
    Unbinder mUnbinder;
    ItemRefreshBean mItemRefreshBean;
    private String mType;
    /**
     * Null until the first refresh and again after reset; while it is set, refresh does not
     * rebuild the list.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Kept so a rebuild can remove the previous divider before adding a new one, which stops
     * dividers from stacking on the RecyclerView.
     */
    RecyclerView.ItemDecoration mItemDecoration;

    public AdSelectedFour1Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour1Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour1Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mUnbinder = ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this));
    }

    @Override
    public void refresh(SelectedBean selectedBean, Object data) {
        if (selectedBean == null || data == null) {
            return;
        }
        mItemRefreshBean = (ItemRefreshBean) data;
        mLabel.setText(mItemRefreshBean.selectionName);

        // A null or empty subtitle is hidden entirely rather than shown blank.
        if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
            DisplayUtils.gone(mSubTitle);
        } else {
            DisplayUtils.visible(mSubTitle);
            mSubTitle.setText(mItemRefreshBean.subTitle);
        }

        inVisibleMoreEntry(mItemRefreshBean.type);

        // Saved before the adapter check so the "more" link always uses the latest type, even when
        // the list is not rebuilt.
        mType = mItemRefreshBean.type;
        if (mAdapter == null) {
            mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
            if (mItemDecoration != null) {
                mContainer.removeItemDecoration(mItemDecoration);
            }
            // Adds 20 dp of transparent spacing between items.
            mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext()).size(DisplayUtils.dip2px(getContext(), 20.0F)).color(
                    getResources()
                    .getColor(R.color.transparent)).build();
            mContainer.addItemDecoration(mItemDecoration);
            // The adapter gets the list and type only at creation; later refresh data does not
            // reach it while it exists.
            mAdapter = new StyleFourAdapter(getContext(), selectedBean.list, mType);
            RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void reset() {
        // Forces the next refresh to rebuild the adapter, divider and label icon.
        mAdapter = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.more)
    public void onViewClicked() {
        // Before any refresh mType is null and is passed on as is.
        NewBookOrAttractActivity.actionStart(getContext(), mType);

        CommonPresenter.getInstance().statisticsIf(() ->
                "jingxuan_xinshuqiangxian".equals(mType), R.string.statistics_BookCity_Top2_TuiJian9_More);
    }

    /**
     * Ignores type and always shows the "more" link.
     */
    private void inVisibleMoreEntry(String type) {
        DisplayUtils.visible(mMore);
    }
}
