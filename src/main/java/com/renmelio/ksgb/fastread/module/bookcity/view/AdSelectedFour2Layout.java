/*
 * Fills one book-city section: a header with a label, an optional left icon, an optional subtitle
 * and a "more" entry, above a horizontal RecyclerView of items. Each constructor inflates the
 * layout into this vertical LinearLayout and binds its views. refresh fills the header from an
 * ItemRefreshBean and builds the list once. reset() drops the adapter so the next refresh rebuilds
 * it. The type saved on each refresh decides what the more click opens and which statistics
 * condition it passes.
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

public class AdSelectedFour2Layout extends LinearLayout implements IRefresh<SelectedBean> {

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

    public AdSelectedFour2Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour2Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour2Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout and returns this, so the binding finds
        // its views in this layout and assigns them to its fields.
        mUnbinder = ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this));
    }

    @Override public void refresh(SelectedBean item, Object refresh) {
        // Nothing changes unless both arguments are non-null, and refresh must be an
        // ItemRefreshBean or the cast throws ClassCastException.
        if (item != null && refresh != null) {
            mItemRefreshBean = (ItemRefreshBean) refresh;
            mLabel.setText(mItemRefreshBean.selectionName);
            if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
                DisplayUtils.gone(mSubTitle);
            } else {
                DisplayUtils.visible(mSubTitle);
                mSubTitle.setText(mItemRefreshBean.subTitle);
            }
            inVisibleMoreEntry(mItemRefreshBean.type);
            mType = mItemRefreshBean.type;
            // The list is built only while no adapter exists. Later refreshes update the header
            // and mType but keep the list from the first build until reset() runs.
            if (mAdapter == null) {
                // selectionIcon is a drawable resource id shown left of the label, and 0 shows
                // none; here it is set only when the list is built.
                mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
                // Removing the old divider first keeps spacing from stacking up when the list is
                // rebuilt after reset().
                if (mItemDecoration != null) {
                    mContainer.removeItemDecoration(mItemDecoration);
                }
                mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                        .size(DisplayUtils.dip2px(getContext(), 20))
                        .color(getResources().getColor(R.color.transparent)).build();
                mContainer.addItemDecoration(mItemDecoration);
                mAdapter = new StyleFourAdapter(getContext(), item.list, mType);
                RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
            }
        }
    }

    @Override public void reset() {
        mAdapter = null;
    }

    @OnClick({R.id.more}) public void onViewClicked() {
        NewBookOrAttractActivity.actionStart(getContext(), mType);
        // The condition holds only when mType is "jingxuan_zhongjiyouhuo"; before any refresh
        // mType is null, so equals returns false.
        CommonPresenter.getInstance().statisticsIf(() -> {
            return "jingxuan_zhongjiyouhuo".equals(mType);
        }, R.string.statistics_BookCity_Top2_TuiJian4_More);
    }

    @Override public void onError(int status, String message) {

    }

    /**
     * The more entry stays visible whatever the type, because the argument is not read.
     */
    private void inVisibleMoreEntry(String type) {
        DisplayUtils.visible(mMore);
    }
}
