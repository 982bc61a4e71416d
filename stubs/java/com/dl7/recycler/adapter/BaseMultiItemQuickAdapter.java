// Stand-in for the dl7 RecyclerViewHelper library (not served): BaseQuickAdapter whose rows pick their
// layout from MultiItemEntity.getItemType().
package com.dl7.recycler.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(Context context) {
        this(context, null);
    }

    public BaseMultiItemQuickAdapter(Context context, List<T> data) {
        super(context, data);
        attachItemType();
    }

    /** Registers the layouts with addItemType. */
    protected abstract void attachItemType();

    /** Layout for item types that were not registered. */
    protected abstract int getDefaultLayoutId();

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int attachLayoutRes() {
        return getDefaultLayoutId();
    }

    @Override
    protected int getDefItemViewType(int dataPosition) {
        return mData.get(dataPosition).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = mLayouts.get(viewType, getDefaultLayoutId());
        return new BaseViewHolder(mLayoutInflater.inflate(layout, parent, false));
    }
}
