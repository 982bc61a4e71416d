/*
 * Binds recently read books into item_recent_layout rows: cover, title, a read-progress caption,
 * and a selection checkbox that appears only in edit mode. Progress comes from BookUtils and
 * switches to the locally saved progress when SettingManager reports the book as read. setEditable
 * flips the shared flag and redraws every row, so convert picks up the new mode.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class BookRecentAdapter extends BaseQuickAdapter<RecentBookInfo> {
    private boolean isEditable; //是否处于编辑模式

    public BookRecentAdapter(Context context) {
        super(context);
    }

    public BookRecentAdapter(Context context, List<RecentBookInfo> dataList) {
        super(context, dataList);
    }

    /**
     * ITEM中View处理
     *
     * @param vh
     * @param item
     * @param position
     */
    @Override
    protected void convert(BaseViewHolder vh, RecentBookInfo item, int position) {
        GlideImageLoader.load(item.cover_url, (ImageView) vh.getView(R.id.image));
        String readProgress = BookUtils.getReadProgress(item.c_order, item.chapter_count);
        // Local progress replaces the chapter-based value from c_order and chapter_count whenever
        // SettingManager marks the book as read.
        if (SettingManager.getInstance().isReadBook(item.book_id)) {
            readProgress = BookUtils.getLocalReadProgress(item.book_id, item.chapter_count);
        }
        vh.setText(R.id.book_title, item.book_title);
        // Tags the delete icon with the row position, which can be read back later through getTag.
        vh.getView(R.id.iv_delete).setTag(position);
        DisplayUtils.gone(vh.getView(R.id.book_title));
        // Only the exact string "0%" counts as unread. Any other value is shown after the 已经阅读
        // prefix.
        if (readProgress.equals("0%")) {
            vh.setText(R.id.book_progress, "未阅读");
        } else {
            vh.setText(R.id.book_progress, "已经阅读" + readProgress);
        }

        CheckBox checkBox = (CheckBox) vh.getView(R.id.checkbox);
        // The checkbox is reset before branching because holders are recycled and would otherwise
        // keep the previous row's check state.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        if (isEditable) {
            DisplayUtils.visible(checkBox);
            checkBox.setChecked(item.is_selected);
        } else {
            DisplayUtils.invisible(checkBox);
        }
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_recent_layout;
    }
}
