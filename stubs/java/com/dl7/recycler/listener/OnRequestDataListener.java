// Stand-in for the dl7 RecyclerViewHelper library (not served): load-more request of BaseQuickAdapter.
package com.dl7.recycler.listener;

public interface OnRequestDataListener {
    /** Called when the load-more row comes into view; answer with loadComplete() or noMoreData(). */
    void onLoadMore();
}
