/*
 * Binds a list of BookInfo items to rows of item_male_or_female_week_layout, filling cover, title,
 * intro, author, label and status. The label and status backgrounds come from one of two image
 * sets, chosen by the tab type given at construction. Tapping a row opens BookDetailActivity for
 * that row's book id and source. onCreateViewHolder replaces the base version: view types 273,
 * 546, 819 and 1365 wrap the header, loading, footer and empty views the base adapter already
 * holds, 2457 inflates ad_empty_container, and every other type builds a normal item holder.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class MaleOrFemaleWeekAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Fixed for the adapter's life; only the value 2 switches every row to the male label and
     * status images.
     */
    private int mTabType;

    public MaleOrFemaleWeekAdapter(Context context, List<BookInfo> items, int tabType) {
        super(context, items);
        mTabType = tabType;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BookInfo item, int position) {
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
        holder.setText(R.id.name, item.book_title)
                .setText(R.id.desc, item.book_intro)
                .setText(R.id.author, item.author_name)
                .setText(R.id.book_label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        // Whatever visibility a reused view carried, these two views are shown again on each bind.
        holder.setVisible(R.id.bottom_container, true);
        holder.setVisible(R.id.desc, true);
        int labelRes, statusRes;
        // tab type 2 uses the male style, everything else the female style
        if (mTabType == 2) {
            labelRes = R.mipmap.ic_male_label;
            statusRes = R.mipmap.ic_male_status;
        } else {
            labelRes = R.mipmap.ic_female_label;
            statusRes = R.mipmap.ic_female_status;
        }
        holder.setBackgroundRes(R.id.book_label, labelRes);
        holder.setBackgroundRes(R.id.book_status, statusRes);
        // The listener is replaced on each bind, so a reused view opens the book it currently
        // shows rather than the one it was first bound to; item is final so the lambda can capture
        // it.
        holder.getConvertView().setOnClickListener(v -> BookDetailActivity.actionStart(mContext, item.book_id, item.book_source));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first parent seen; later calls leave it as it is.
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder holder;
        switch (viewType) {
            case 273:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case 546:
                holder = new BaseViewHolder(mLoadingView);
                break;
            case 819:
                holder = new BaseViewHolder(mFooterView);
                break;
            case 1365:
                holder = new BaseViewHolder(mEmptyView);
                break;
            // This type gets a freshly inflated ad_empty_container per holder rather than a shared
            // view; passing false takes the parent's layout params without attaching the view to
            // it.
            case 2457:
                View view = mLayoutInflater.inflate(R.layout.ad_empty_container, parent, false);
                holder = new BaseViewHolder(view);
                break;
            // Item rows get their holder stored as the view's tag and the base adapter's click
            // handling wired up before being returned.
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setTag(R.id.view_holder_tag, holder);
                _initItemClickListener(holder);
                break;
        }
        return holder;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_male_or_female_week_layout;
    }
}
