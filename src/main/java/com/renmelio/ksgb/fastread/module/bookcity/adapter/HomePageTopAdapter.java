/*
 * Feeds a RecyclerView with SelectedBean sections plus at most one header view and one footer
 * view. getItemViewType maps each bean's type through BookCityUtils.getIntType to a view type.
 * onCreateViewHolder then builds the matching section layout, and onBindViewHolder hands the bean
 * and a refresh bean from BookCityUtils to views that implement IRefresh. Every section view
 * created is recorded in mRefreshList so reset() can reset them together, while clear() only
 * empties that list. All data lookups subtract the header count from the adapter position.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedEightLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFiveLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour1Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour2Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour3Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour4Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour5Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedFour6Layout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedOneLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedSevenLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedSixLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedThreeLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedTwoLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.DefaultItemLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.IRefresh;

import java.util.ArrayList;
import java.util.List;

public class HomePageTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 传给AdSelectedSevenLayout的pv,uv统计事件
     */
    @StringRes
    public int pvuv;

    /**
     * These codes must differ from every section code (1 to 8 and 10 to 14) and from anything
     * getIntType returns. Otherwise a data row would be built as the header or footer.
     */
    public static final int FOOTER_VIEW = 0x112;
    public static final int HEADER_VIEW = 0x111;

    private List<SelectedBean> mDatas;
    private int mTabType;
    private Context mContext;
    protected View mHeaderView, mFooterView;

    /**
     * Grows by one for every section view created. Only clear() empties it, so it also holds views
     * that are no longer bound.
     */
    private List<IRefresh> mRefreshList = new ArrayList<>();

    public HomePageTopAdapter(Context context, List<SelectedBean> datas, int tabType) {
        mContext = context;
        mDatas = datas;
        mTabType = tabType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        BaseViewHolder holder;
        // Codes 4 and 10 to 14 select six variants of the four-item layout. Any code not listed,
        // such as 9, falls to DefaultItemLayout.
        switch (viewType) {
            case 1:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedOneLayout(group.getContext())));
                break;
            case 2:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedTwoLayout(group.getContext())));
                break;
            case 3:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedThreeLayout(group.getContext())));
                break;
            case 4:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour1Layout(group.getContext())));
                break;
            case 10:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour2Layout(group.getContext())));
                break;
            case 11:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour3Layout(group.getContext())));
                break;
            case 12:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour4Layout(group.getContext())));
                break;
            case 13:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour5Layout(group.getContext())));
                break;
            case 14:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFour6Layout(group.getContext())));
                break;
            case 5:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedFiveLayout(group.getContext())));
                break;
            case 6:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedSixLayout(group.getContext())));
                break;
            case 7:
                AdSelectedSevenLayout layout = new AdSelectedSevenLayout(group.getContext());
                // pvuv is copied only when the view is created. It must be set before the
                // RecyclerView creates holders, and later changes do not reach existing layouts.
                layout.pvuv = pvuv;
                holder = new BaseViewHolder(wrapItemView(layout));
                break;
            case 8:
                holder = new BaseViewHolder(wrapItemView(new AdSelectedEightLayout(group.getContext())));
                break;
            case HEADER_VIEW:
                // Header and footer holders wrap the single stored view. These codes are returned
                // only while that view is non-null.
                holder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(mFooterView);
                break;
            default:
                holder = new BaseViewHolder(wrapItemView(new DefaultItemLayout(group.getContext())));
                break;
        }
        return holder;
    }

    private ViewGroup wrapItemView(ViewGroup view) {
        // Forces every section view to full width and content height, whatever its own constructor
        // set, and registers IRefresh views for reset().
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (view instanceof IRefresh) {
            mRefreshList.add((IRefresh) view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder holder1 = (BaseViewHolder) holder;
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 5:
            case 6:
            case 7:
            case 8:
                // Only IRefresh views are filled. They receive the bean from getItem and a refresh
                // bean computed from the data index (position minus header count), the full list
                // and this adapter.
                View view = holder1.getConvertView();
                if (view instanceof IRefresh) {
                    (((IRefresh) view)).refresh(this.getItem(position), BookCityUtils.getItemRefreshBean(mTabType, position - getHeaderViewsCount(), mDatas, this));
                }
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 beans with both a header and a footer give 7 rows: the header at 0, beans
        // at 1 to 5, and the footer at 6.
        return mDatas.size() + getHeaderViewsCount() + getFooterViewsCount();
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addHeaderView(View headerView) {
        // The view is given full-width, content-height params before it is stored, matching the
        // section views.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean replaced = mHeaderView != null;
        mHeaderView = headerView;
        // The header always sits at position 0: a first header is inserted there, a later one
        // replaces it.
        if (replaced) notifyItemChanged(0); else notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addFooterView(View footerView) {
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean replaced = mFooterView != null;
        mFooterView = footerView;
        // The field is assigned before the count is read, so getItemCount() - 1 is already the
        // footer's slot. For example, 5 beans and no header insert the footer at 5.
        if (replaced) notifyItemChanged(getItemCount() - 1); else notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前item类型
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }
        // The footer is checked before the data lookup, so the last position is never used as an
        // mDatas index.
        if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        // The data index is position minus the header count. For example, position 1 with a header
        // reads mDatas.get(0).
        return BookCityUtils.getIntType(mDatas.get(position - getHeaderViewsCount()).type);
    }

    public SelectedBean getItem(int position) {
        position = position - getHeaderViewsCount();
        return mDatas.get(position);
    }

    /**
     * Swaps the list reference and redraws everything. mRefreshList is left untouched, so views
     * created earlier stay registered.
     */
    public void setDatas(List<SelectedBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<SelectedBean> getDatas() {
        return mDatas;
    }

    /**
     * Calls reset on every registered view still in the list, skipping null entries.
     */
    public void reset() {
        for (IRefresh view : mRefreshList) {
            if (view != null) {
                view.reset();
            }
        }
    }

    /**
     * Only forgets the registered views. It neither resets them nor notifies the adapter.
     */
    public void clear() {
        mRefreshList.clear();
    }
}
