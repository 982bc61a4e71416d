/*
 * Shows topic items as a title and a large cover image, padding cells on alternating sides.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<BookInfo> {

    public TopicAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BookInfo item, int pos) {
        baseViewHolder.setText(R.id.desc, item.title);
        GlideImageLoader.load(item.title_big_img, (ImageView) baseViewHolder.getView(R.id
                .img_cover), GlideImageLoader.getEmptyConfig());
        LinearLayout llContainer = (LinearLayout) baseViewHolder.getView(R.id.root_container);
        // Parity is counted after subtracting the headers, so headers do not shift it: with one
        // header, pos 1 gives 0 and gets 14dp left padding, pos 2 gives 1 and gets 14dp right
        // padding.
        if ((pos - getHeaderViewsCount()) % 2 == 0) {
            llContainer.setPadding(DisplayUtils.dip2px(mContext, 14), 0, 0, 0);
        } else {
            llContainer.setPadding(0, 0, DisplayUtils.dip2px(mContext, 14), 0);
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_topic_all_layout;
    }
}
