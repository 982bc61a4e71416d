/*
 * Binds the bookshelf grid from BookInfo entries. A book_id of "+" marks the add-book tile,
 * "empty" marks a blank filler, and any other id is a real book with cover, title, read progress,
 * update badge and edit-mode selection. The isEditable flag is shared by convert, getItemViewType,
 * getItemCount and getHeaderViewsCount; while editing, the header is left out of both the type
 * mapping and the counts. getItemViewType and onCreateViewHolder are overridden together, so the
 * header, footer, load-more, empty and empty-container slots get their own views, and only
 * ordinary rows go through onCreateDefViewHolder.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookInfo> {
    private boolean isEditable; //是否处于编辑模式

    public BookShelfAdapter(Context context, List<BookInfo> dataList) {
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
    protected void convert(BaseViewHolder vh, BookInfo item, int position) {
        ImageView imageView = vh.getView(R.id.image);
        // The add tile shows a centred button image on the cover background and hides the title,
        // sort label, checkbox and progress.
        if ("+".equals(item.book_id)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.setImageResource(R.id.image, R.mipmap.ic_add_shelf_btn_bg);
            vh.setBackgroundRes(R.id.image, R.drawable.ic_book_cover_bg);
            DisplayUtils.visible(vh.getView(R.id.card));
            DisplayUtils.invisible(vh.getView(R.id.book_title), vh.getView(R.id.sort_label),
                    vh.getView(R.id.checkbox));
            DisplayUtils.invisible(vh.getView(R.id.tv_read_progress));
        } else if ("empty".equals(item.book_id)) {
            // Image and background are cleared to 0 because a recycled view may still hold a real
            // book's cover.
            vh.setImageResource(R.id.image, 0);
            vh.setBackgroundRes(R.id.image, 0);
            DisplayUtils.invisible(vh.getView(R.id.card), vh.getView(R.id.book_title),
                    vh.getView(R.id.sort_label), vh.getView(R.id.checkbox));
            DisplayUtils.invisible(vh.getView(R.id.tv_read_progress));
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            vh.setBackgroundRes(R.id.image, R.drawable.ic_book_cover_bg);
            DisplayUtils.visible(vh.getView(R.id.card), vh.getView(R.id.book_title), vh.getView(R.id.checkbox));
            DisplayUtils.visible(vh.getView(R.id.tv_read_progress));
            // Cover choice works in three steps. The literal "cover" loads the bundled
            // placeholder, a value containing "http" is loaded as is, and anything else gets
            // "http:" prepended.
            if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.equals("cover")) {
                GlideImageLoader.load(R.mipmap.cover, (ImageView) vh.getView(R.id.image));
            } else if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.contains("http")) {
                GlideImageLoader.load(item.cover_url, (ImageView) vh.getView(R.id.image));
            } else {
                GlideImageLoader.load("http:" + item.cover_url, (ImageView) vh.getView(R.id.image));
            }
        }
        // checkbox_select follows edit mode for every row, including the add and empty tiles. For
        // selectable books it is adjusted again further down.
        if (isEditable){
            DisplayUtils.visible(vh.getView(R.id.checkbox_select));
        }else {
            DisplayUtils.invisible(vh.getView(R.id.checkbox_select));
        }
        vh.setText(R.id.book_title, item.book_title);
        String readProgress = BookUtils.getReadProgress(item.c_order, item.chapter_count);
        if (SettingManager.getInstance().isReadBook(item.book_id)) {
            //获取本地阅读进度
            readProgress = BookUtils.getLocalReadProgress(item.book_id, item.chapter_count);
        }

        // The progress text is split at "%" and parsed as a float, so getReadProgress must return
        // a number followed by "%" ("12.5%" gives 12.5). content_id must pass Utils.isInteger
        // before Long.parseLong, and the && order keeps the parse from running on a non-integer.
        // The red 已经阅读 caption needs both a positive percentage and a positive content_id;
        // otherwise the grey 未读 caption is shown.
        TextView tv_read_progress = vh.getView(R.id.tv_read_progress);

        //只要有进度且读到了章节内容就显示 已经阅读
        if ((Float.parseFloat(readProgress.split("%")[0]) > 0) && Utils.isInteger(item.content_id) && Long.parseLong(item.content_id) > 0) {
            tv_read_progress.setText("已经阅读" +readProgress);
            tv_read_progress.setTextColor(ContextCompat.getColor(mContext,R.color.light_red));
        } else {
            tv_read_progress.setText("未读");
            tv_read_progress.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
        }
        DisplayUtils.invisible(vh.getView(R.id.sort_label));

        CheckBox checkBox = (CheckBox) vh.getView(R.id.checkbox);
        // Unchecked first because recycled holders keep their state, and not focusable so the
        // checkbox does not take focus from the item view.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        if (isEditable) {
            // Placeholder tiles cannot be selected. For real books, checkbox_select is gone once
            // the book is selected and visible while it is not.
            if (isInvalidBook(item.book_id)) {
                DisplayUtils.invisible(checkBox);
            } else {
                DisplayUtils.visible(checkBox);
                vh.getView(R.id.checkbox_select).setVisibility(item.is_selected ? View.GONE : View.VISIBLE);
                checkBox.setChecked(item.is_selected);
            }
        } else {
            DisplayUtils.invisible(checkBox);
        }
        TextView tvUpdated = vh.getView(R.id.label);
        // is_updated shows the 更新 badge on the label view; otherwise the badge is hidden.
        if (item.is_updated) {
            DisplayUtils.visible(tvUpdated);
            tvUpdated.setText("更新");
        } else {
            DisplayUtils.invisible(tvUpdated);
        }
    }

    /**
     * The types returned here are 273 for the header (skipped while editing), 1365 for the empty
     * page, 546 for the load-more slot and 819 for the footer. All other positions go to
     * getDefItemViewType after the header count is removed, and that count is zero while editing.
     */
    @Override
    public int getItemViewType(int position) {
        // 编辑模式下不显示 Header
        if (mHeaderView != null && !isEditable && position == 0) {
            return 273;
        }
        // 空页面显示
        if (mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0 && mEmptyView != null) {
            // The empty view is used only when the data, header and footer counts are all zero and
            // an empty view exists.
            return 1365;
        }

        // Footer 显示，无论load more 或者 no more
        if (mIsLoadMoreEnable) {
            // With load-more on, the last slot is the loading view and the footer moves to second
            // to last. Otherwise the footer takes the last slot.
            if (position == getItemCount() - 1) {
                return 546;
            } else if (mFooterView != null && position == getItemCount() - 2) {
                return 819;
            }
        } else {
            if (mFooterView != null && position == getItemCount() - 1) {
                return 819;
            }
        }

        // 正常列表数据
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    /**
     * 书架编辑时，数量减一
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Subtracting one while editing goes with getHeaderViewsCount returning zero and
        // getItemViewType skipping the header, so the count and the positions shrink together.
        int itemCount = super.getItemCount();
        return isEditable ? itemCount - 1 : itemCount;
    }

    /**
     * 书架编辑时，Header 不计入数量
     *
     * @return
     */
    @Override
    public int getHeaderViewsCount() {
        return isEditable ? 0 : super.getHeaderViewsCount();
    }

    /**
     * Header、Footer、Empty 显示单独处理
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent seen is kept in mParentView and never replaced.
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder viewHolder;

        switch (viewType) {
            case 273: // Header
                viewHolder = new BaseViewHolder(mHeaderView);
                break;
            case 819: // Footer
                viewHolder = new BaseViewHolder(mFooterView);
                break;
            case 546: // 加载更多
                viewHolder = new BaseViewHolder(mLoadingView);
                break;
            case 1365: // 空页面
                viewHolder = new BaseViewHolder(mEmptyView);
                break;
            case 2457: // 空容器
                // Type 2457 inflates empty_container against the parent without attaching it, so
                // the parent's layout params apply.
                View view = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                viewHolder = new BaseViewHolder(view);
                break;
            default:
                // Only ordinary rows are tagged with their holder and get item click handling.
                // Header, footer, loading, empty and container views get neither.
                viewHolder = onCreateDefViewHolder(parent, viewType);
                viewHolder.itemView.setTag(R.id.view_holder_tag, viewHolder);
                _initItemClickListener(viewHolder);
                break;
        }

        return viewHolder;
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }


    /**
     * True for an empty or null id and for the "+" and "empty" placeholder ids, which convert
     * never lets be selected.
     */
    public static boolean isInvalidBook(String book_id) {
        return (TextUtils.isEmpty(book_id) || "+".equals(book_id)
                || "empty".equals(book_id));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_layout;
    }
}
