/*
 * Configures pull-to-refresh widgets and keeps them in step with the scrolling views inside them.
 * The init methods give a SwipeRefreshLayout or a TwinklingRefreshLayout the same four-colour
 * progress indicator and hook up the caller's listener. For a TwinklingRefreshLayout, a plain
 * SwipeRefreshLayout listener can be used by adapting it. The conflict handlers enable
 * pull-to-refresh only when the inner RecyclerView or outer ScrollView is at its top. The
 * completion methods stop the refresh indicator and reset a BaseQuickAdapter's load-more state.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * 下拉刷新布局 Helper。
 */
public class SwipeRefreshHelper {

    /**
     * Throwing here blocks creation even through reflection, so the class is used only through its
     * static methods.
     */
    private SwipeRefreshHelper() {
        throw new AssertionError();
    }

    /**
     * Initialize.
     *
     * @param swipeRefreshLayout {@link android.support.v4.widget.SwipeRefreshLayout}
     * @param listener           {@link android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener}
     */
    public static void init(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener
            listener) {
        // The spinner cycles through these four holo colours in order.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Lets code written for SwipeRefreshLayout drive a TwinklingRefreshLayout. Load-more is
     * switched off, and overscroll plus a floating refresh header are switched on.
     */
    public static void init(TwinklingRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(true);
        ProgressLayout headerView = new ProgressLayout(refreshLayout.getContext());
        headerView.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setHeaderView(headerView);
        // Each override only calls super. onRefresh is the only one that forwards, and only when a
        // listener was given.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingUp(refreshLayout, fraction);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullUpReleasing(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }

            @Override
            public void onRefreshCanceled() {
                super.onRefreshCanceled();
            }

            @Override
            public void onLoadmoreCanceled() {
                super.onLoadmoreCanceled();
            }
        });
    }

    /**
     * Unlike the adapter version, this leaves load-more at the layout's own setting and installs
     * the caller's bottom view and listener directly.
     */
    public static void initTwinklingRefresh(TwinklingRefreshLayout refreshLayout, IBottomView bottomView, RefreshListenerAdapter listener) {
        refreshLayout.setFloatRefresh(true);
        ProgressLayout headerView = new ProgressLayout(refreshLayout.getContext());
        headerView.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 设置控件是否能被滑动刷新
     * @param swipeRefreshLayout
     * @param isRefresh
     */
    public static void enableRefresh(SwipeRefreshLayout swipeRefreshLayout, boolean isRefresh) {
        // A null layout is ignored, so the call can be made after the view is gone.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isRefresh);
        }
    }

    /**
     * Ends the refresh animation of a non-null layout.
     */
    public static void controlRefresh(TwinklingRefreshLayout refreshLayout, boolean isFinish) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * 解决 RecyclerView 与 SwipeRefreshLayout 的滑动冲突。
     *
     * @param swipeRefreshLayout {@link android.support.v4.widget.SwipeRefreshLayout}
     * @param recyclerView       {@link android.support.v7.widget.RecyclerView}
     */
    public static void handleSwipeConflict(final SwipeRefreshLayout swipeRefreshLayout, RecyclerView
            recyclerView) {
        // setOnScrollListener holds a single listener, so this replaces one set earlier on the
        // same RecyclerView.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The top of the first laid-out child is negative once it has scrolled partly off
                // screen. For example, a top of -12 disables refresh, while 0, or an empty list,
                // enables it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount()
                        == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }


    /**
     * The same top-edge calculation as the scroll listener, but without a null check, so
     * recyclerView must not be null.
     */
    public static int getRecyclerTopVertical(RecyclerView recyclerView){
        return  recyclerView.getChildCount() == 0 ?
                0 : recyclerView.getChildAt(0).getTop();
    }


    /**
     * 解决 外层{@link ScrollView} 与 {@link SwipeRefreshLayout} 的滑动冲突。
     *
     * @param swipeRefreshLayout
     * @param containerScrollView
     */
    public static void handleSwipeConflict(final SwipeRefreshLayout swipeRefreshLayout, final ScrollView
            containerScrollView) {
        // The listener sits on the whole view tree, so it runs after any scroll in that tree. It
        // enables refresh only when the ScrollView is at scrollY 0.
        ViewTreeObserver mViewTreeObserver = containerScrollView.getViewTreeObserver();
        mViewTreeObserver.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(containerScrollView.getScrollY() == 0);
                }
            }
        });
    }

    /**
     * 设置了完成刷新事件的下拉刷新控件，结束刷新状态。
     * 可以判断 Adapter 设置了上拉加载更多结束刷新的恢复结束状态。
     *
     * @param swipeRefreshLayout {@link android.support.v4.widget.SwipeRefreshLayout}
     * @param adapter            {@link android.support.v7.widget.RecyclerView.Adapter}
     */
    public static void swipeRefreshCompleted(SwipeRefreshLayout swipeRefreshLayout, RecyclerView
            .Adapter adapter) {
        // Stops the spinner first, then resets the adapter, so both the pull-down and load-more
        // states end together.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // loadComplete is called only on a BaseQuickAdapter, and other adapters are left alone.
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).loadComplete();
        }
    }

    /**
     * The TwinklingRefreshLayout form of the completion call above, using finishRefreshing in
     * place of setRefreshing(false).
     */
    public static void swipeRefreshCompleted(TwinklingRefreshLayout swipeRefreshLayout, RecyclerView
            .Adapter adapter) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.finishRefreshing();
        }

        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).loadComplete();
        }
    }
}
