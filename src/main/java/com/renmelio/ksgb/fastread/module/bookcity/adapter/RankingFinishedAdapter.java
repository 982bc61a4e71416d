/*
 * Binds finished-book ranking rows to item_ranking_end_book_layout with title, intro, last chapter
 * date plus a fixed completion suffix, cover, and a rank label whose color marks the first three
 * data rows.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class RankingFinishedAdapter extends BaseQuickAdapter<BookInfo> {

    public RankingFinishedAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BookInfo item, int position) {
        holder.setText(R.id.name, item.book_title)
                .setText(R.id.desc, item.book_intro)
                .setText(R.id.people_num, item.last_chapter_date + " 完结");
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
        // Header rows are left out of the count, so pos 0, 1 and 2 are the top three and take the
        // first color, and pos 3 onward takes the second.
        int pos = position - getHeaderViewsCount();
        if (pos < 3) {
            holder.setTextColor(R.id.ranking, Color.parseColor("#ff5a4d"));
        } else {
            holder.setTextColor(R.id.ranking, Color.parseColor("#ffa889"));
        }
        holder.setText(R.id.ranking, BookUtils.getRankingNum(pos));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_end_book_layout;
    }
}
