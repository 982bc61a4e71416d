/*
 * Groups an adapter, a SelectedBean list, one selected item and its position with type and display
 * fields into one plain object with no behavior.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class ItemRefreshBean {

    /**
     * Raw Adapter type, so any RecyclerView adapter can be stored here.
     */
    public RecyclerView.Adapter adapter;
    public List<SelectedBean> list;
    public SelectedBean selectedItem;
    public int pos;
    public String type;
    public int tabType;
    public int selectionIcon;
    public String selectionName;
    public String subTitle;
}
