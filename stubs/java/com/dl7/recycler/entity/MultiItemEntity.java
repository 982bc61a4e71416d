// Stand-in for the dl7 RecyclerViewHelper library (not served): an item of BaseMultiItemQuickAdapter.
package com.dl7.recycler.entity;

public abstract class MultiItemEntity {
    protected int itemType;

    public MultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
