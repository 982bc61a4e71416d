/*
 * Shows subcategory cover images in a RecyclerView. Tapping a cover logs an analytics event,
 * chosen by the item's site, and opens SubCategoryListActivity with "1" as the last argument.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SubCategoryAdapter extends BaseQuickAdapter<CategoryBean> {

    /**
     * One empty image config is created per adapter and shared by every row's image load.
     */
    GlideImageConfig emptyConfig = GlideImageLoader.getEmptyConfig();

    SparseArray<SubCategoryGridAdapter> mArray = new SparseArray<>();


    public SubCategoryAdapter(Context context, List<CategoryBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_sub_category_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CategoryBean item, final int position) {

        GlideImageLoader.load(item.category_img, holder.getView(R.id.cover), emptyConfig);
        holder.getConvertView().setOnClickListener(v -> {
            // A site of "1" picks the man-page event name. Any other value, including null, picks
            // the woman-page one.
            MobclickAgent.onEvent(Xutils.getContext(), TextUtils.equals(item.site, "1") ? mContext.getResources().getString(R.string.jp_classification_man_page) : mContext.getResources().getString(R.string.jp_classification_woman_page));
            // Passes null as the fourth argument. It differs from SubCategoryGridAdapter's click
            // only in the final "1" and in the event names.
            SubCategoryListActivity.actionStart(mContext, item.short_name, item.category_id, null, item.site, "1");
        });

    }
}
