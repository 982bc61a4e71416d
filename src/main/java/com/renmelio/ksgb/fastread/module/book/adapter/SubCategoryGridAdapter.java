/*
 * Fills a grid view with subcategory covers through CommonAdapter. A tap logs one fixed analytics
 * event and opens SubCategoryListActivity with "0" as the last argument. CategoryAdapter creates
 * one of these for each category row, keyed by position, and later swaps in a new list through
 * setData.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SubCategoryGridAdapter extends CommonAdapter<CategoryBean> {

    /**
     * Each grid adapter creates its own empty image config and reuses it for all of its cells.
     */
    GlideImageConfig emptyConfig = GlideImageLoader.getEmptyConfig();

    public SubCategoryGridAdapter(Context context, int layoutId, List<CategoryBean> category) {
        super(context, layoutId, category);
    }

    @Override
    protected void convert(ViewHolder holder, final CategoryBean item, final int position) {

        GlideImageLoader.load(item.category_img, holder.getView(R.id.cover), emptyConfig);
        holder.getConvertView().setOnClickListener(v -> {
            MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.sy_classification_page));
            // Passes null as the fourth argument and "0" as the last, where SubCategoryAdapter
            // passes "1". The site is passed through unchanged.
            SubCategoryListActivity.actionStart(mContext, item.short_name, item.category_id, null, item.site, "0");
        });


    }


}
