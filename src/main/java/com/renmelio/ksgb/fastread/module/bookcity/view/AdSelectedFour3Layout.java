/*
 * Fills one book-city section with a header (label, left icon, optional subtitle, more entry)
 * above a horizontal list backed by MaleOrFemaleWeekAdapter. The constructors inflate and bind the
 * layout. refresh updates the header on every call but builds the list only while no adapter
 * exists. reset() clears the adapter so the next refresh rebuilds the list from the new item.
 * Unlike the other section layouts, the more entry is hidden for two specific types.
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
import com.renmelio.ksgb.fastread.module.bookcity.adapter.MaleOrFemaleWeekAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

public class AdSelectedFour3Layout extends LinearLayout implements IRefresh<SelectedBean> {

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

    public AdSelectedFour3Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour3Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour3Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mUnbinder = ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this));
    }

    @Override public void refresh(SelectedBean item, Object refresh) {
        // Both arguments must be non-null for anything to change. refresh must be an
        // ItemRefreshBean, or the cast throws ClassCastException.
        if (item != null && refresh != null) {
            mItemRefreshBean = (ItemRefreshBean) refresh;
            mLabel.setText(mItemRefreshBean.selectionName);
            // The icon is a drawable resource id placed left of the label; 0 clears it.
            mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
            if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
                DisplayUtils.gone(mSubTitle);
            } else {
                DisplayUtils.visible(mSubTitle);
                mSubTitle.setText(mItemRefreshBean.subTitle);
            }
            inVisibleMoreEntry(mItemRefreshBean.type);
            mType = mItemRefreshBean.type;
            // Until reset() runs, later refreshes keep the list from the first build while the
            // header and mType change.
            if (mAdapter == null) {
                mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
                // The previous divider is removed first so repeated rebuilds do not add spacing on
                // top of spacing.
                if (mItemDecoration != null) {
                    mContainer.removeItemDecoration(mItemDecoration);
                }
                // This layout uses a 10 divider size, where the other section layouts use 20.
                mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext()).size(DisplayUtils.dip2px(getContext(), 10))
                        .color(getResources().getColor(R.color.transparent)).build();
                mContainer.addItemDecoration(mItemDecoration);
                // The adapter gets the bean's tabType rather than mType.
                mAdapter = new MaleOrFemaleWeekAdapter(getContext(), item.list, mItemRefreshBean.tabType);
                RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
            }
        }
    }

    @Override public void reset() {
        mAdapter = null;
    }

    @OnClick({R.id.more}) public void onViewClicked() {
    }

    @Override public void onError(int status, String message) {

    }

    private void inVisibleMoreEntry(String type) {
        // The more entry is hidden only for "nanpin_benzhouresou" and "nvpin_benzhouresou". Any
        // other type, null included, shows it, since equals on a literal returns false for null.
        if ("nanpin_benzhouresou".equals(type) || "nvpin_benzhouresou".equals(type)) {
            DisplayUtils.gone(mMore);
        } else {
            DisplayUtils.visible(mMore);
        }
    }
}
