/*
 * Binds BookInfo rows to item_new_book_layout with title, intro, a combined label-and-title line
 * from BookUtils and the cover, first giving cover URLs that start with "//" an http: scheme.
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

public class SelectedBottomAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedBottomAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, int position) {
        holder.setText(R.id.name, item.book_title)
                .setText(R.id.book_desc, item.book_intro)
                .setText(R.id.author, BookUtils.getLabelAndTitle(item));
        // The item's field is changed in place, so the prefix is added only on the first bind;
        // null or empty URLs reach the loader unchanged.
        if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.startsWith("//")) {
            item.cover_url = "http:" + item.cover_url;
        }
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_new_book_layout;
    }
}
