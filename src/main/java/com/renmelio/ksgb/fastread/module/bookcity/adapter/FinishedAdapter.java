/*
 * Renders a multi-type list of WrapBookInfo entries for finished books. Item type 1 fills a fixed
 * row of book slots from item.items, and item type 2 fills a single book row from item.item with
 * cover, texts and a status badge. In both types, a tap logs an analytics event chosen from
 * book_source and site and then opens BookDetailActivity. setType only decides whether type 1 rows
 * show their divider. Items whose type is neither 1 nor 2 get the default layout and nothing is
 * bound.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseMultiItemQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.WrapBookInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FinishedAdapter extends BaseMultiItemQuickAdapter<WrapBookInfo> {
    /**
     * These are the values setType expects, and only TYPE_TWO changes what is drawn. They are
     * separate from the item type codes 1 and 2 that convert switches on.
     */
    public final static int TYPE_ONE = 0;
    public final static int TYPE_TWO = 1;
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    public FinishedAdapter(Context context, List<WrapBookInfo> data) {
        super(context, data);
    }

    public FinishedAdapter(Context context) {
        super(context);
    }

    @Override
    protected void attachItemType() {
        // Item type 1 is the fixed multi-slot row and item type 2 is the single-book row; convert
        // dispatches on these same numbers.
        addItemType(1, R.layout.item_finished_fixed_layout);
        addItemType(2, R.layout.item_book_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, WrapBookInfo item, int position) {
        // Shifts the position past any header view so it counts data rows only. Neither handler
        // reads it yet.
        position = position - getHeaderViewsCount();
        switch (item.getItemType()) {
            case 1:
                handleStyle1(holder, item, position);
                break;
            case 2:
                handleStyle2(holder, item, position);
                break;
        }
    }

    @Override
    protected int getDefaultLayoutId() {
        return R.layout.item_default_layout;
    }

    /**
     * 处理完本精选类型数据
     */
    private void handleStyle1(BaseViewHolder holder, WrapBookInfo item, int position) {
        //初始化容器控件
        LinearLayout container = (LinearLayout) holder.getView(R.id.root_container);
        // Every slot is hidden and given a listener before the data is checked, so a recycled
        // holder never keeps showing books from an earlier bind. The listener looks up item.items
        // by index j only when it is clicked.
        for (int i = 0; i < container.getChildCount(); i++) {
            FrameLayout layout = (FrameLayout) container.getChildAt(i);
            layout.setVisibility(View.GONE);
            final int j = i;
            layout.setOnClickListener(v -> {
                BookInfo bookInfo = item.items.get(j);
                // The event string is chosen from two flags. book_source "1" selects the jp_
                // strings and anything else the sy_ strings, while site "1" selects the man page
                // and anything else the woman page. For example, source "2" with site "1" logs
                // sy_end_man_page.
                if (TextUtils.equals(bookInfo.book_source, "1")) {
                    MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(TextUtils.equals(bookInfo.site, "1") ? R.string.jp_end_man_page : R.string.jp_end_woman_page));
                } else {
                    MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(TextUtils.equals(bookInfo.site, "1") ? R.string.sy_end_man_page : R.string.sy_end_woman_page));
                }
                BookDetailActivity.actionStart(mContext, bookInfo.book_id, bookInfo.book_source);
            });
        }
        // The divider is turned on only for TYPE_TWO, and nothing in this method turns it off
        // again.
        if (mType == TYPE_TWO) {
            holder.setVisible(R.id.divider, true);
        }
        if (Utils.isEmptyList(item.items)) {
            return;
        }
        // Trims item.items in place to the number of slots, replacing it with a subList view. For
        // example, 6 books with 4 slots keeps books 0 to 3, and the click listeners index into
        // this trimmed list.
        if (item.items.size() > container.getChildCount()) {
            item.items = item.items.subList(0, container.getChildCount());
        }
        for (int i = 0; i < item.items.size(); i++) {
            container.getChildAt(i).setVisibility(View.VISIBLE);
            // Each slot must be a FrameLayout whose first child is a LinearLayout holding an
            // ImageView, a TextView and a SuperTextView in that order. Any other structure makes
            // these casts throw ClassCastException.
            LinearLayout child = (LinearLayout) ((FrameLayout) container.getChildAt(i)).getChildAt(0);
            ImageView image = (ImageView) child.getChildAt(0);
            TextView bookName = (TextView) child.getChildAt(1);
            SuperTextView bookLabel = (SuperTextView) child.getChildAt(2);
            GlideImageLoader.load(item.items.get(i).cover_url, image);
            bookName.setText(item.items.get(i).book_title);
            bookLabel.setText(BookUtils.getBookLabel(item.items.get(i)));
        }
    }

    /**
     * 处理完本全部类型数据
     */
    private void handleStyle2(BaseViewHolder holder, WrapBookInfo item, int position) {
        //初始化各子控件
        holder.setText(R.id.book_name, item.item.book_title)
                .setText(R.id.book_desc, item.item.book_intro)
                .setText(R.id.author, item.item.author_name)
                .setText(R.id.book_label, BookUtils.getBookLabel(item.item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item.item));
        // Texts are set first and then the cover is loaded into the cover view of the single-book
        // layout.
        GlideImageLoader.load(item.item.cover_url, (ImageView) holder.getView(R.id.cover));
        holder.setVisible(R.id.bottom_container, true);
        // Called after the status text is set so it acts on the same SuperTextView, passing the
        // book so the background can depend on it.
        BookUtils.setStatusBg((SuperTextView) holder.getView(R.id.book_status), item.item);
        // Uses the same jp_/sy_ and man/woman event selection as the slot rows, but for the single
        // book, before opening its detail page.
        holder.getConvertView().setOnClickListener(v -> {
            if (TextUtils.equals(item.item.book_source, "1")) {
                MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(TextUtils.equals(item.item.site, "1") ? R.string.jp_end_man_page : R.string.jp_end_woman_page));
            } else {
                MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(TextUtils.equals(item.item.site, "1") ? R.string.sy_end_man_page : R.string.sy_end_woman_page));
            }
            BookDetailActivity.actionStart(mContext, item.item.book_id, item.item.book_source);
        });
    }
}
