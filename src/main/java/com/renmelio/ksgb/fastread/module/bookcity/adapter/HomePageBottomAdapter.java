/*
 * Binds each BookInfo into an item_book_layout row: title, intro, author, plus label and status
 * texts built by BookUtils, a status background, and the cover image. The bottom container is made
 * visible on every bind. No click listener is attached here.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class HomePageBottomAdapter extends BaseQuickAdapter<BookInfo> {

    public HomePageBottomAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo bookInfo, int position) {
        holder.setText(R.id.book_name, bookInfo.book_title)
                .setText(R.id.book_desc, bookInfo.book_intro)
                .setText(R.id.author, bookInfo.author_name)
                .setText(R.id.book_label, BookUtils.getBookLabel(bookInfo))
                .setText(R.id.book_status, BookUtils.getBookStatus(bookInfo));
        // Runs after the status text is set and works on that same SuperTextView, taking the whole
        // BookInfo as input.
        BookUtils.setStatusBg((SuperTextView) holder.getView(R.id.book_status), bookInfo);
        GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
        // The layout is also used elsewhere, and this row always shows its bottom container.
        holder.setVisible(R.id.bottom_container, true);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_layout;
    }
}
