/*
 * Feeds a RecyclerView with SelectedBean sections, each drawn by a custom layout chosen from the
 * bean's type, plus an optional single header at position 0 and an optional single footer at the
 * end. getItemViewType maps a data position through BookCityUtils.getIntSelectType.
 * onCreateViewHolder builds the matching layout and records each layout that implements IRefresh.
 * onBindViewHolder then hands that layout its bean and a refresh bean that BookCityUtils builds
 * from the tab type, data index, full list and this adapter. reset() and clear() act on the
 * recorded layouts, not on mDatas.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.module.bookcity.view.DefaultItemLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.IRefresh;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedFiveLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedFourLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedOneLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedThreeLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedThreeNewLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.SelectedTwoLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectedTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the header and footer rows, checked before any data type in getItemViewType
     * and in the switches below.
     */
    public static final int HEADER_VIEW = 273;
    public static final int FOOTER_VIEW = 274;

    private List<SelectedBean> mDatas;
    private Context mContext;
    protected View mHeaderView;
    protected View mFooterView;
    private int mTabType;


    public SelectedTopAdapter(Context context, List<SelectedBean> datas, int tabType) {
        mContext = context;
        mDatas = datas;
        mTabType = tabType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Types 1 to 5 each have their own layout, 6 to 8 share SelectedThreeNewLayout, and
            // any other value falls back to DefaultItemLayout.
            case 1:
                holder = new BaseViewHolder(wrapItemView(new SelectedOneLayout(parent.getContext())));
                break;
            case 2:
                holder = new BaseViewHolder(wrapItemView(new SelectedTwoLayout(parent.getContext())));
                break;
            case 3:
                holder = new BaseViewHolder(wrapItemView(new SelectedThreeLayout(parent.getContext())));
                break;
            case 4:
                holder = new BaseViewHolder(wrapItemView(new SelectedFourLayout(parent.getContext())));
                break;
            case 5:
                holder = new BaseViewHolder(wrapItemView(new SelectedFiveLayout(parent.getContext())));
                break;
            case 6:
            case 7:
            case 8:
                holder = new BaseViewHolder(wrapItemView(new SelectedThreeNewLayout(parent.getContext())));
                break;
            case HEADER_VIEW:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(mFooterView);
                break;
            default:
                holder = new BaseViewHolder(wrapItemView(new DefaultItemLayout(parent.getContext())));
                break;
        }
        return holder;
    }

    /**
     * Gives the section full width and content height, and records it in mRefreshList when it
     * implements IRefresh so reset() can reach it later; the list grows with each holder created
     * until clear() is called.
     */
    private ViewGroup wrapItemView(ViewGroup itemLayout) {
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (itemLayout instanceof IRefresh) {
            mRefreshList.add((IRefresh) itemLayout);
        }
        return itemLayout;
    }

    private List<IRefresh> mRefreshList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder built by onCreateViewHolder is a BaseViewHolder, so the cast holds.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        int type = getItemViewType(position);
        // Header, footer and types outside 1 to 8 are not bound here, so DefaultItemLayout rows
        // keep their initial content.
        switch (type) {
            case HEADER_VIEW:
                break;
            case FOOTER_VIEW:

                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                View container = baseViewHolder.getConvertView();
                if (container instanceof IRefresh) {
                    IRefresh layout = (IRefresh) container;
                    // getItem takes the adapter position and removes the header itself, while the
                    // refresh bean is given the data index directly; with a header, adapter
                    // position 3 means mDatas index 2 in both.
                    layout.refresh(
                            getItem(position),
                            BookCityUtils.getItemRefreshBean(mTabType, position - getHeaderViewsCount(), mDatas, this)
                    );
                }

                break;
        }
    }


    @Override
    public int getItemCount() {
        // Example: 5 beans with both a header and a footer give 7 rows.
        return mDatas.size() + getHeaderViewsCount() + getFooterViewsCount();
    }

    public int getHeaderViewsCount() {
        return null == mHeaderView ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return null == mFooterView ? 0 : 1;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Only one header is kept: a second call replaces it and reports a change at position 0
     * instead of an insert.
     */
    public void addHeaderView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean replaced = mHeaderView != null;
        mHeaderView = view;
        if (replaced) notifyItemChanged(0); else notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addFooterView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean replaced = mFooterView != null;
        mFooterView = view;
        // The count is read after mFooterView is set, so it already includes the footer; 5 beans
        // plus a header give 7 and notify position 6.
        if (replaced) notifyItemChanged(getItemCount() - 1); else notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (null != mHeaderView && position == 0) {
            return HEADER_VIEW;
        }
        // Checked after the header test, so with a header, a footer and no beans, position 0 stays
        // the header and position 1 is the footer.
        if (null != mFooterView && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        // For data rows, position minus the header count indexes mDatas.
        return BookCityUtils.getIntSelectType(mDatas.get(position - getHeaderViewsCount()).type);
    }

    public SelectedBean getItem(int pos) {
        pos -= getHeaderViewsCount();
        return mDatas.get(pos);
    }

    /**
     * Swaps the list reference and redraws every row; the recorded IRefresh layouts are kept.
     */
    public void setDatas(List<SelectedBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    public List<SelectedBean> getDatas() {
        return mDatas;
    }

    /**
     * 重置绑定的数据
     * 不会Clear 绑定的List  clear方法才会
     */
    public void reset() {
        // Calls reset on each layout recorded since the last clear(), including ones no longer
        // bound to a row.
        for (IRefresh iRefresh : mRefreshList) {
            if (iRefresh != null) {
                iRefresh.reset();
            }
        }
    }

    /**
     * 清空已绑定的刷新列表
     */
    public void clear() {
        mRefreshList.clear();
    }
}
