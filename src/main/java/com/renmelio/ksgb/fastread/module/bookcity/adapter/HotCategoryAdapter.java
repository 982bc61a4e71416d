/*
 * Shows each hot category as a cover image. Tapping it opens SubCategoryListActivity with the
 * item's title and category, the site given to the constructor as a string, and the fixed
 * arguments "" and "0".
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class HotCategoryAdapter extends BaseQuickAdapter<BookInfo> {
    private int mSite;

    public HotCategoryAdapter(Context context, List<BookInfo> data, int site) {
        super(context, data);
        mSite = site;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        GlideImageLoader.load(item.img_url, (ImageView) holder.getView(R.id.cover));
        // The listener captures the item from this bind, so a recycled row opens the category it
        // currently shows. The site is converted with String.valueOf, so 2 becomes "2".
        holder.getConvertView().setOnClickListener((View v) -> SubCategoryListActivity.actionStart(mContext, item.title, "", item.category, String.valueOf(mSite), "0"));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ad_selected_hotcategory_item_layout;
    }
}
