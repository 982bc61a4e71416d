// Stand-in for the dl7 RecyclerViewHelper library (not served): list adapter with one header view, one
// footer view, a load-more row at the end (loading, or the "no more data" text) and item click /
// long-click listeners. Adapter positions count the header row.
package com.dl7.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int HEADER_VIEW = 0x111;   // 273
    protected static final int LOADING_VIEW = 0x222;  // 546
    protected static final int FOOTER_VIEW = 0x333;   // 819
    protected static final int EMPTY_VIEW = 0x555;    // 1365

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected View mHeaderView;
    protected View mFooterView;
    protected View mLoadingView;
    protected View mEmptyView;
    protected ViewGroup mParentView;
    /** True while a request listener is set and load-more is switched on. */
    protected boolean mIsLoadMoreEnable;

    private boolean mLoadMoreSwitch = true;
    private boolean mIsLoading;
    private boolean mIsNoMoreData;
    private String mNoMoreDataDesc = "没有更多数据了";
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;
    private OnRequestDataListener mRequestDataListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    public BaseQuickAdapter(Context context) {
        this(context, null);
    }

    public BaseQuickAdapter(Context context, List<T> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingView = createLoadingView(context);
    }

    /** Layout of a data row. */
    protected abstract int attachLayoutRes();

    /** Binds a data row; position is the adapter position (header row counted). */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public void updateItems(List<T> items) {
        mData = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void cleanItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- header / footer

    public void addHeaderView(View header) {
        mHeaderView = header;
        fillWidth(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        fillWidth(footer);
        notifyDataSetChanged();
    }

    /** Footer that keeps its own wrap-content size (e.g. at the end of a horizontal list). */
    public void addFooterViewWrapContent(View footer) {
        mFooterView = footer;
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    private static void fillWidth(View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height));
    }

    // ---------------------------------------------------------------- load more

    /** Setting a listener switches load-more on; null switches it off. */
    public void setRequestDataListener(OnRequestDataListener listener) {
        mRequestDataListener = listener;
        mIsLoadMoreEnable = mLoadMoreSwitch && listener != null;
        notifyDataSetChanged();
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreSwitch = enable;
        mIsLoadMoreEnable = enable && mRequestDataListener != null;
        notifyDataSetChanged();
    }

    /** The requested page arrived (or failed): the next time the row shows, it asks again. */
    public void loadComplete() {
        mIsLoading = false;
    }

    /** Last page reached: the load-more row shows the "no more data" text and asks no more. */
    public void noMoreData() {
        mIsLoading = false;
        mIsNoMoreData = true;
        updateLoadingView();
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mIsNoMoreData = isNoMoreData;
        updateLoadingView();
    }

    public void setNoMoreDataDesc(String desc) {
        mNoMoreDataDesc = desc;
        updateLoadingView();
    }

    private boolean hasLoadingRow() {
        return mIsLoadMoreEnable && mData.size() > 0;
    }

    private View createLoadingView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(mLoadingProgress);
        mLoadingText = new TextView(context);
        mLoadingText.setTextColor(0xff999999);
        mLoadingText.setTextSize(13);
        mLoadingText.setPadding(padding / 2, 0, 0, 0);
        layout.addView(mLoadingText);
        updateLoadingView();
        return layout;
    }

    private void updateLoadingView() {
        if (mLoadingText == null) {
            return;
        }
        if (mIsNoMoreData) {
            mLoadingProgress.setVisibility(View.GONE);
            mLoadingText.setText(mNoMoreDataDesc);
        } else {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadingText.setText("正在加载...");
        }
    }

    // ---------------------------------------------------------------- click listeners

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    protected void _initItemClickListener(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
            }
        });
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        int count = mData.size() + getHeaderViewsCount() + getFooterViewsCount();
        if (count == 0 && mEmptyView != null) {
            return 1;
        }
        return count + (hasLoadingRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }
        if (mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0 && mEmptyView != null) {
            return EMPTY_VIEW;
        }
        if (hasLoadingRow()) {
            if (position == getItemCount() - 1) {
                return LOADING_VIEW;
            } else if (mFooterView != null && position == getItemCount() - 2) {
                return FOOTER_VIEW;
            }
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    /** View type of a data row, dataPosition counted from 0 without the header. */
    protected int getDefItemViewType(int dataPosition) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(mFooterView);
                break;
            case LOADING_VIEW:
                holder = new BaseViewHolder(mLoadingView);
                break;
            case EMPTY_VIEW:
                holder = new BaseViewHolder(mEmptyView);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                _initItemClickListener(holder);
                break;
        }
        return holder;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(attachLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                updateLoadingView();
                requestMoreData(holder.itemView);
                break;
            default:
                int dataPosition = position - getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < mData.size()) {
                    convert((BaseViewHolder) holder, mData.get(dataPosition), position);
                }
                break;
        }
    }

    private void requestMoreData(View loadingView) {
        if (mIsNoMoreData || mIsLoading || mRequestDataListener == null) {
            return;
        }
        mIsLoading = true;
        // Asked after the layout pass, so the listener may change the data right away.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                if (mRequestDataListener != null && !mIsNoMoreData) {
                    mRequestDataListener.onLoadMore();
                } else {
                    mIsLoading = false;
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return isFullSpanType(type) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    static boolean isFullSpanType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW;
    }
}
