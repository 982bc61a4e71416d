/*
 * Fills one book-city section with a header above a horizontal list of StyleFourAdapter items. For
 * the two "renqizhuanqu" types, the more entry opens a ranking screen. The constructors inflate
 * and bind the layout, and refresh fills the header each time but builds the list only while no
 * adapter exists. reset() clears the adapter so the next refresh builds again. mType is stored
 * before the list is built, and onViewClicked reads it later to choose the ranking screen's
 * arguments.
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
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.activity.RankingListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.StyleFourAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

public class AdSelectedFour4Layout extends LinearLayout implements IRefresh<SelectedBean> {

    Unbinder mUnbinder;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.container)
    RecyclerView mContainer;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.more)
    TextView mMore;

    ItemRefreshBean mItemRefreshBean;
    private RecyclerView.Adapter mAdapter;
    RecyclerView.ItemDecoration mItemDecoration;
    private String mType;

    public AdSelectedFour4Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour4Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour4Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mUnbinder = ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this));
    }

    @Override public void refresh(SelectedBean item, Object refresh) {
        // Both arguments must be non-null, and refresh must be an ItemRefreshBean or the cast
        // throws ClassCastException.
        if (item != null && refresh != null) {
            mItemRefreshBean = (ItemRefreshBean) refresh;
            mLabel.setText(mItemRefreshBean.selectionName);
            mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
            if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
                DisplayUtils.gone(mSubTitle);
            } else {
                DisplayUtils.visible(mSubTitle);
                mSubTitle.setText(mItemRefreshBean.subTitle);
            }
            inVisibleMoreEntry(mItemRefreshBean.type);
            mType = mItemRefreshBean.type;
            // Until reset() runs, later refreshes keep showing the list from the first build and
            // only update the header and mType.
            if (mAdapter == null) {
                mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
                // The old divider is removed before a new one is added so spacing does not
                // accumulate across rebuilds.
                if (mItemDecoration != null) {
                    mContainer.removeItemDecoration(mItemDecoration);
                }
                // Switching on a String throws NullPointerException when it is null, so the bean's
                // type must be set before the first build. Both branches build the same 20 divider
                // and a StyleFourAdapter that receives mType.
                switch (mType) {
                    case "nanpin_renqizhuanqu":
                    case "nvpin_renqizhuanqu":
                        mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext()).size(DisplayUtils.dip2px(getContext(), 20))
                                .color(getResources().getColor(R.color.transparent)).build();
                        mContainer.addItemDecoration(mItemDecoration);
                        mAdapter = new StyleFourAdapter(getContext(), item.list, mType);
                        break;
                    default:
                        mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext()).size(DisplayUtils.dip2px(getContext(), 20))
                                .color(getResources().getColor(R.color.transparent)).build();
                        mContainer.addItemDecoration(mItemDecoration);
                        mAdapter = new StyleFourAdapter(getContext(), item.list, mType);
                        break;
                }
                RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
            }
        }
    }

    @Override public void reset() {
        mAdapter = null;
    }

    @OnClick({R.id.more}) public void onViewClicked() {
        // Only these two types open RankingListActivity: "nanpin_renqizhuanqu" passes (0, 1) and
        // "nvpin_renqizhuanqu" passes (0, 2). Any other type, or a click before any refresh, does
        // nothing.
        if ("nanpin_renqizhuanqu".equals(mType)) {
            RankingListActivity.actionStart(getContext(), 0, 1);
        } else if ("nvpin_renqizhuanqu".equals(mType)) {
            RankingListActivity.actionStart(getContext(), 0, 2);
        }
    }

    @Override public void onError(int status, String message) {

    }

    /**
     * The more entry stays visible for every type, since the argument is not read.
     */
    private void inVisibleMoreEntry(String type) {
        DisplayUtils.visible(mMore);
    }

}
