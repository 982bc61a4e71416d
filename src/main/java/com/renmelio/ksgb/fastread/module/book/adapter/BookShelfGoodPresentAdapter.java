/*
 * Binds ShelfGoodPresent entries into item_shelf_good_present_layout tiles with a title and an
 * image, and routes a tap through UrlRouter to the entry's jump_url.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfGoodPresent;
import com.mbg.library.R;

import java.util.List;

public class BookShelfGoodPresentAdapter extends BaseQuickAdapter<ShelfGoodPresent> {

    public BookShelfGoodPresentAdapter(Context context, List<ShelfGoodPresent> dataList) {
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
    protected void convert(BaseViewHolder vh, ShelfGoodPresent item, int position) {
        // The title id comes from the imported com.mbg.library R class, while the image id and the
        // layout use the app's own R by full name.
        vh.setText(R.id.title, item.title);
        GlideImageLoader.load(item.img_url, (ImageView) vh.getView(com.renmelio.ksgb.fastread.R.id.image));
        vh.getConvertView().setOnClickListener(v -> {
            UrlRouter.from(mContext).jump(item.jump_url);
        });
    }

    @Override
    protected int attachLayoutRes() {
        return com.renmelio.ksgb.fastread.R.layout.item_shelf_good_present_layout;
    }
}
