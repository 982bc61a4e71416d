/*
 * Lists a book's chapters in a directory, shows a lock icon on chapters with a price, and
 * highlights the chapter whose order matches the saved read position. The three-argument
 * constructor reads the current order from SettingManager once. getReadPosition turns that order
 * into an adapter position, counting headers, so the list can scroll to it.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterBean> {

    /**
     * Holds the first element of the saved progress as text, for example 12 becomes "12", so it
     * can be compared with ChapterBean.order. With the one-argument constructor it stays null.
     */
    public String mCurOrder;

    int mReadedColor;
    int mNormalColor;

    public ChapterListAdapter(Context context) {
        super(context);
    }

    public ChapterListAdapter(Context context, List<ChapterBean> data, String bookId) {
        super(context, data);
        int[] readProgress = SettingManager.getInstance().getReadProgress(bookId);
        mCurOrder = readProgress[0] + "";
        mNormalColor = mContext.getResources().getColor(R.color.color666);
        mReadedColor = Color.parseColor("#ff5a4d");
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dir;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item, int position) {
        holder.setText(R.id.tv_dir_name, item.title);
        View lockView = holder.getView(R.id.vLock);
        // Any non-zero price shows the lock, and the else branch hides it again on recycled rows.
        if (0 != item.price) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }
        DisplayUtils.visible(holder.getView(R.id.divider));
        if (TextUtils.equals(item.order, mCurOrder)) {
            holder.setTextColor(R.id.tv_dir_name, mReadedColor);
        } else {
            holder.setTextColor(R.id.tv_dir_name, mNormalColor);
        }
    }

    /**
     * Scans for the first chapter whose order equals mCurOrder and adds the header count. For
     * example, a match at index 4 with one header returns 5.
     */
    public int getReadPosition() {
        int position = 0;
        boolean isHit = false;
        for (ChapterBean chapter : mData) {
            if (TextUtils.equals(chapter.order, mCurOrder)) {
                isHit = true;
                break;
            }
            position++;
        }
        // Without this reset, a miss would leave position at mData.size(). It falls back to the
        // first chapter instead.
        if (!isHit) {
            position = 0;
        }
        return position + getHeaderViewsCount();
    }
}
