package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CustomGridview;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedCategoryBean;

import java.util.List;

/**
 * Each row shows a first-level category name above a grid of its sub-categories.
 */
public class CategoryAdapter extends BaseQuickAdapter<SelectedCategoryBean> {

    /**
     * Caches one grid adapter per row position.
     */
    SparseArray<SubCategoryGridAdapter> mArray = new SparseArray<>();

    public CategoryAdapter(Context context) {
        super(context);
    }

    public CategoryAdapter(Context context, List<SelectedCategoryBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_category_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SelectedCategoryBean item, final int position) {
        holder.setText(R.id.first_category_label, item.name);

        CustomGridview grid = (CustomGridview) holder.getView(R.id.grid);
        // A null or empty sub-list hides the grid.
        if (Utils.isEmptyList(item.list)) {
            grid.setVisibility(View.GONE);
        } else {
            grid.setVisibility(View.VISIBLE);
            SubCategoryGridAdapter adapter = new SubCategoryGridAdapter(mContext, R.layout.item_sub_category_layout, item.list);
            // The adapter from the first bind at this position is kept. Later binds hand it the
            // row's current list and set it on the grid, which may have shown another row, so the
            // adapter built above goes unused.
            if (mArray.get(position) == null) {
                grid.setAdapter(adapter);
                mArray.put(position, adapter);
            } else {
                mArray.get(position).setData(item.list);
                grid.setAdapter(mArray.get(position));
            }
        }

    }
}
