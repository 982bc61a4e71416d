/*
 * Lists recommended books, each row showing its cover, a title numbered from 1 by position, and a
 * line made of the shortened author name and the first category's short name.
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

public class JingPinRecommendBooksAdapter extends BaseQuickAdapter<BookInfo> {

    public JingPinRecommendBooksAdapter(Context context) {
        super(context);
    }

    public JingPinRecommendBooksAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // Protocol-relative covers get "http:" prepended once and stored on the item, so repeat
        // binds leave the URL unchanged.
        if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.startsWith("//")) {
            item.cover_url = "http:" + item.cover_url;
        }
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.iv_book_icon));
        holder.setText(R.id.tv_book_name, position + 1 + " " + item.book_title);
        // category_id_1 is dereferenced, so a null value throws NullPointerException here. For
        // example, author "ABCDEF" with short name "Y" becomes "ABCD... l Y".
        holder.setText(R.id.tv_author_category,formatAuthorName(item.author_name) + " l " + item.category_id_1.short_name);
    }

    /**
     * 截取authorName前4个字
     */
    private String formatAuthorName(String authorName) {
        // Names of 4 characters or fewer, and null, come back unchanged; a null is then joined as
        // the text "null". The length is counted in UTF-16 units.
        if(authorName != null && authorName.length() > 4){
            authorName = authorName.substring(0, 4);
            authorName += "...";
        }
        return authorName;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_jinping_recommend_book;
    }
}
