/*
 * Shows one titled book-city section: a label, an optional subtitle and a RecyclerView of items
 * whose adapter and divider spacing depend on the section type in the ItemRefreshBean passed as
 * args. The constructors inflate item_ad_selected_four_layout into this vertical layout and bind
 * its views, and refresh then fills them. The adapter is built only on the first refresh after
 * construction or after reset(), so later refreshes update only the label, subtitle and more
 * entry. The more entry is hidden on every refresh.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HotCategoryAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.StyleFourAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

public class AdSelectedFour5Layout extends LinearLayout implements IRefresh<SelectedBean> {


    @BindView(R.id.label)
    TextView mLabel;

    @BindView(R.id.container)
    RecyclerView mContainer;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.more)
    TextView mMore;
    Unbinder mUnbinder;

    RecyclerView.ItemDecoration mItemDecoration;
    RecyclerView.Adapter mAdapter;
    ItemRefreshBean mItemRefreshBean;
    private String mType;

    public AdSelectedFour5Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour5Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour5Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this);
        // inflate with this as parent attaches the views and returns this layout, so the binding
        // runs against it; the bound fields stay null until this line, which is why every
        // constructor ends by calling init.
        mUnbinder = ButterKnife.bind(root);
    }

    @Override
    public void refresh(SelectedBean data, Object args) {
        // Both arguments are needed, and args must be an ItemRefreshBean or the cast below throws
        // ClassCastException.
        if (data == null || args == null) return;
        mItemRefreshBean = (ItemRefreshBean) args;
        mLabel.setText(mItemRefreshBean.selectionName);
        if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
            DisplayUtils.gone(mSubTitle);

        } else {
            DisplayUtils.visible(mSubTitle);
            mSubTitle.setText(mItemRefreshBean.subTitle);
        }
        inVisibleMoreEntry(mItemRefreshBean.type);
        final String type = mItemRefreshBean.type;
        mType = type;
        // Only a null adapter triggers the icon, spacing and adapter setup, so the data.list given
        // on later calls is not passed on until reset() clears mAdapter.
        if (mAdapter == null) {
            mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
            // Drops the decoration from an earlier setup so that a rebuild after reset() does not
            // stack a second gap on the container.
            if (mItemDecoration != null) {
                mContainer.removeItemDecoration(mItemDecoration);
            }
            //热门分类用窄间隔，其余用宽间隔
            switch (type) {
                case "nvpin_remenfenlei":
                case "nanpin_remenfenlei":
                    //分块间隔
                    mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                            .size(DisplayUtils.dip2px(getContext(), 7))
                            .color(getResources().getColor(R.color.transparent))
                            .build();
                    mContainer.addItemDecoration(mItemDecoration);
                    //分块间隔
                    mAdapter = new HotCategoryAdapter(getContext(), data.list, "nanpin_remenfenlei".equals(mType) ? 1 : 2);
                    break;
                default:
                    //分块间隔
                    mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                            .size(DisplayUtils.dip2px(getContext(), 20))
                            .color(getResources().getColor(R.color.transparent))
                            .build();
                    mContainer.addItemDecoration(mItemDecoration);
                    //分块间隔
                    mAdapter = new StyleFourAdapter(getContext(), data.list, mType);
                    break;
            }
            RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void reset() {
        // Clearing the adapter makes the next refresh rebuild the icon, decoration and adapter
        // from its data.
        mAdapter = null;
    }

    @OnClick(R.id.more)
    public void onViewClicked() {
    }

    private void inVisibleMoreEntry(String type) {
        DisplayUtils.gone(mMore);
    }
}
