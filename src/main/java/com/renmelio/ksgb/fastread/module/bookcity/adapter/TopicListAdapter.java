/*
 * Shows each BookInfo as one topic row with a large cover image, a title and a description.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<BookInfo> {

    public TopicListAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookInfo item, int pos) {
        // The image loads with GlideImageLoader's empty config, the same one TopicAdapter uses.
        GlideImageLoader.load(item.title_big_img, (ImageView) baseViewHolder.getView(R.id
                .img_cover), GlideImageLoader.getEmptyConfig());
        // The title view id comes from the com.mbg.library R class, while the description id comes
        // from the app's own R.
        baseViewHolder.setText(com.mbg.library.R.id.title, item.title).setText(R.id.title_desc, item.title_desc);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_topic_list_layout;
    }
}
