/*
 * Binds popularity ranking rows to item_ranking_renqi_layout: title, weekly click count formatted
 * by BookUtils.formatNum with a fixed suffix, cover, author, label, status, and a rank label built
 * from the row's index among the data rows.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class RankingRenqiAdapter extends BaseQuickAdapter<BookInfo> {

    public RankingRenqiAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BookInfo item, int position) {
        holder.setText(R.id.name, item.book_title)
                .setText(R.id.people_num, BookUtils.formatNum(item.week_click_num) + "人在追");
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
        holder.setText(R.id.author, item.author_name)
                .setText(R.id.label, " | " + BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        // Subtracting the header count keeps ranks starting from the first book; with one header,
        // adapter position 1 maps to index 0.
        holder.setText(R.id.ranking, BookUtils.getRankingNum(position - getHeaderViewsCount()));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_renqi_layout;
    }
}
