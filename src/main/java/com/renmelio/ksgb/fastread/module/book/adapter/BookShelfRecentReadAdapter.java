/*
 * Binds recently read book records to shelf rows, showing the title, an author caption, the cover
 * and a progress caption. Tapping a row logs an analytics event and opens the reader. Progress and
 * the reader's start point come from the server record. When SettingManager reports the book as
 * read locally, the local progress is shown instead, and no chapter order or content id is passed
 * to the reader.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookShelfRecentReadAdapter extends BaseQuickAdapter<RecentBookInfo> {

    public BookShelfRecentReadAdapter(Context context, List<RecentBookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_recent_read_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecentBookInfo item, final int position) {
        holder.setText(R.id.book_title, item.book_title);
        holder.setText(R.id.author, "本书作者：" + item.author_name);
        // A cover URL without "http" is treated as scheme-relative and gets "http:" put in front.
        // An empty cover also takes this branch, so the loader receives just "http:".
        if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.contains("http")) {
            GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
        } else {
            GlideImageLoader.load("http:" + item.cover_url, holder.getView(R.id.cover));
        }
        // The server progress is worked out first and then replaced if local reading records
        // exist, so a book read on this device shows its local position.
        String progressStr = BookUtils.getReadProgress(item.c_order, item.chapter_count);
        //采用本地章节记录,默认采用服务端
        if (SettingManager.getInstance().isReadBook(item.book_id)) {
            progressStr = BookUtils.getLocalReadProgress(item.book_id, item.chapter_count);
        }
        holder.setText(R.id.book_progress, "您上次读至" + progressStr);
        holder.getConvertView().setOnClickListener(v -> {
            // The event label is the string resource plus the 1-based row number, so the first row
            // (position 0) adds "1".
            MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Recently_read_Position) + (position + 1));
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = item.book_id;
            //无法判断本地阅读
            if (!SettingManager.getInstance().isReadBook(item.book_id)) {
                // When the book was read locally, order and content_id are left at their defaults,
                // so only the book id and source reach the reader.
                params.order = (item.c_order);
                params.content_id = (item.content_id);
            }

            params.book_source = (item.book_source);
            JumpConfig.startReaderActivity(mContext, params);
        });
    }

}
