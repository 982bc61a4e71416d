/*
 * Shows a list of SelectedBookInfo rows, with an optional single header view in front and an
 * optional single footer view at the end. getItemViewType maps each adapter position to
 * HEADER_VIEW, FOOTER_VIEW or the row's own type field. onCreateViewHolder turns that type into a
 * layout, and onBindViewHolder subtracts the header count to find the data row. The header and
 * footer live in fields that getItemCount also reads, so every data position shifts by one
 * whenever a header is set.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.module.book.bean.SelectedBookInfo;
import com.renmelio.ksgb.fastread.module.book.view.AdBookDetailsOneLayout;
import com.renmelio.ksgb.fastread.module.book.view.AdBookDetailsTwoLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.DefaultItemLayout;

import java.util.List;

public class BookDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two type codes must not equal any SelectedBookInfo.type value, or a data row would be
     * built from the header or footer view.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000112;

    protected View mHeaderView;
    protected View mFooterView;
    private List<SelectedBookInfo> mDatas;

    public BookDetailsAdapter(List<SelectedBookInfo> datas) {
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(mFooterView);
                break;
            default:
                // Data rows of type 1 and 2 get the two ad detail layouts. Every other type,
                // including 0, gets DefaultItemLayout, which onBindViewHolder leaves unbound.
                switch (viewType) {
                    case 1:
                        holder = new BaseViewHolder(wrapItemView(new AdBookDetailsOneLayout(parent.getContext())));
                        break;
                    case 2:
                        holder = new BaseViewHolder(wrapItemView(new AdBookDetailsTwoLayout(parent.getContext())));
                        break;
                    default:
                        holder = new BaseViewHolder(wrapItemView(new DefaultItemLayout(parent.getContext())));
                        break;
                }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        View view = viewHolder.getConvertView();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // The data index skips the header slot: with a header, position 3 reads
                // mDatas.get(2). The instanceof check skips binding if the recycled view is not
                // the expected layout.
                if (view instanceof AdBookDetailsOneLayout) {
                    ((AdBookDetailsOneLayout) view).refresh(mDatas.get(position - getHeaderViewsCount()).list);
                }
                break;
            case 2:
                if (view instanceof AdBookDetailsTwoLayout) {
                    ((AdBookDetailsTwoLayout) view).refresh(mDatas.get(position - getHeaderViewsCount()).list);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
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

    public void addHeaderView(View header) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the header spans the list
        // width.
        header.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        boolean replaced = mHeaderView != null;
        this.mHeaderView = header;
        // Replacing an existing header keeps the count the same, so only slot 0 is refreshed. A
        // first header adds a slot and shifts every row down.
        if (replaced) notifyItemChanged(0); else notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addFooterView(View footer) {
        footer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        boolean replaced = mFooterView != null;
        this.mFooterView = footer;
        // The field is set before getItemCount is read, so the count already includes the footer:
        // with a header and three rows, the new footer lands at position 4.
        if (replaced) notifyItemChanged(getItemCount() - 1); else notifyItemInserted(getItemCount() - 1);
    }

    private ViewGroup wrapItemView(ViewGroup itemView) {
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }
        // The header test runs first, so in a list holding only a header and a footer, position 0
        // is the header and position 1 the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        // Guards a position in front of the data and returns the default type 0, which
        // onCreateViewHolder builds as DefaultItemLayout.
        if (position - getHeaderViewsCount() < 0) {
            return 0;
        }
        return mDatas.get(position - getHeaderViewsCount()).type;
    }
}
