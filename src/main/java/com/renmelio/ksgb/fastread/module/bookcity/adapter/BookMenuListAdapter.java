/*
 * Binds each BookInfo into an item_find_layout row with two cover images, a title and a
 * description, through the BaseQuickAdapter convert callback.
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

public class BookMenuListAdapter extends BaseQuickAdapter<BookInfo> {
    public BookMenuListAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // When the second image URL is empty, it is overwritten on the item itself with the first
        // one, so cover2 repeats cover1. Because the change is written into the shared data list,
        // later binds of the same item find the field already filled.
        if (TextUtils.isEmpty(item.title_small_img_2)) {
            item.title_small_img_2 = item.title_small_img;
        }
        GlideImageLoader.load(item.title_small_img, (ImageView) holder.getView(R.id.cover1));
        GlideImageLoader.load(item.title_small_img_2, (ImageView) holder.getView(R.id.cover2));
        holder.setText(R.id.book_name, item.title);
        holder.setText(R.id.book_desc, item.title_desc);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_find_layout;
    }
}
