// Stand-in for the dl7 RecyclerViewHelper library (not served): item click callback of BaseQuickAdapter.
package com.dl7.recycler.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    /** position is the adapter position, header rows included. */
    void onItemClick(View view, int position);
}
