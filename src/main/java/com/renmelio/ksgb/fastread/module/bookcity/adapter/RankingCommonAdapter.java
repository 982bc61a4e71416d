/*
 * Binds BookInfo rows to item_ranking_common_layout. The title line is prefixed with the 1-based
 * rank, and a second text shows the metric named by the type string chosen at construction. Cover
 * URLs starting with "//" are given an http: scheme before loading.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class RankingCommonAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Names the metric for every row. It must be non-null, since switching on a null String throws
     * NullPointerException, and a value outside the four cases sets neither the title nor the
     * count.
     */
    private String type;

    public RankingCommonAdapter(Context context, List<BookInfo> items, String type) {
        super(context, items);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BookInfo item, int position) {
        // Data index after the header; the title prefix is pos + 1, so the first book reads "1 "
        // followed by its title.
        int pos = position - getHeaderViewsCount();
        switch (type) {
            case "read_user_num":
                holder.setText(R.id.name, (pos + 1) + " " + item.book_title)
                        .setText(R.id.tv_people_num, item.read_user_num + "热度");
                break;
            case "consume_coin_num":
                holder.setText(R.id.name, (pos + 1) + " " + item.book_title);
                // Since type is fixed per adapter, every row of this ranking hides the count view.
                holder.setVisible(R.id.tv_people_num, false);
                break;
            case "renqi_value":
                holder.setText(R.id.name, (pos + 1) + " " + item.book_title)
                        .setText(R.id.tv_people_num, item.renqi_value + "人气");
                break;
            case "collect_user_num":
                holder.setText(R.id.name, (pos + 1) + " " + item.book_title)
                        .setText(R.id.tv_people_num, item.collect_user_num + "收藏");
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.startsWith("//")) {
            item.cover_url = "http:" + item.cover_url;
        }
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
        holder.setText(R.id.tv_book_intro, item.book_intro);
        holder.setText(R.id.tv_book_info, BookUtils.getLabel_Title_WordCount(item));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_common_layout;
    }
}
