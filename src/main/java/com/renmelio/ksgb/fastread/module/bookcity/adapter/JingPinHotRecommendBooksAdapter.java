/*
 * Lists hot recommended books, each row showing its cover, a title numbered from 1 by position,
 * and the read-user count text as given.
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

import java.util.List;

public class JingPinHotRecommendBooksAdapter extends BaseQuickAdapter<BookInfo> {

    public JingPinHotRecommendBooksAdapter(Context context) {
        super(context);
    }

    public JingPinHotRecommendBooksAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // A protocol-relative cover URL starting with "//" gets "http:" prepended and stored back
        // on the item. Later binds therefore see the prefixed URL and skip this branch.
        if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.startsWith("//")) {
            item.cover_url = "http:" + item.cover_url;
        }
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.iv_book_icon));
        // position + 1 is added as numbers before the string concatenation, so position 0 with a
        // title T shows "1 T".
        holder.setText(R.id.tv_book_name, position + 1 + " " + item.book_title);
        holder.setText(R.id.tv_click_num, item.read_user_num);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_jinping_hot_recommend_book;
    }
}
