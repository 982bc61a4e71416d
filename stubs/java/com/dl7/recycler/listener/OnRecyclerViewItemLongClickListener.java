// Stand-in for the dl7 RecyclerViewHelper library (not served): item long-click callback of BaseQuickAdapter.
package com.dl7.recycler.listener;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {
    /** position is the adapter position, header rows included; true consumes the long click. */
    boolean onItemLongClick(View view, int position);
}
