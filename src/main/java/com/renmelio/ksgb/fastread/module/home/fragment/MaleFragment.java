/*
 * Shows a two-part book-city list: a top RecyclerView of selected entries placed inside the header
 * of a paged bottom list of books. Loading starts in updateViews, a retry or a refresh, each of
 * which asks BookCityPresenter for the selected entries. showContent fills the top part and, two
 * seconds later, requests a bottom page, whose result arrives in showBottomContent.
 * mRequestParams.page, mSwitch and mTotalPage are shared by load-more, the change button and
 * refresh, and they decide whether a result replaces or extends mBookInfos. The parent fragment
 * must be an AdBookCityFragment, because several callbacks cast to it.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.SelectedBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.SelectedTopAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ScrollEvent;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.ISelectedView;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedHeaderLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.RecommendBookLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaleFragment extends BaseFragment implements ISelectedView, BookCityCallListener {

    @BindView(R.id.recyler_view_bottom) RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipe_refresh) TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout) EmptyLayout mEmptyLayout;

    Unbinder mUnbinder;
    List<SelectedBean> mSelectedBeans = new ArrayList<>();
    AdSelectedHeaderLayout mHeaderLayout;
    boolean isRecommendBookAdded;//是否已加入推荐书籍布局
    SelectedTopAdapter mTopAdapter;
    BookCityPresenter mPresenter;
    SelectedBottomAdapter mAdapter;
    /**
     * Backing list for the bottom adapter. Item clicks index into it after removing the header
     * offset.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    PageRequestParams mRequestParams;
    /**
     * Set by the change button so the next bottom result replaces the list even when the page is
     * above 1. showBottomContent clears it.
     */
    boolean mSwitch;
    /**
     * The total_page value from the last non-empty bottom result. It stays 0 until one arrives.
     */
    int mTotalPage;
    String mNovelSource = "0";

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any view exists, so handleScrollEvent has to null-check the
        // list.
        EventBus.getDefault().register(this);

        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);



        mRequestParams = new PageRequestParams();
        mRequestParams.site = "1";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_layout, null);
        mUnbinder = ButterKnife.bind(this, rootView);
        mPresenter.setSelectedView(this);
        // onDestroyView unregisters, so a view recreated for the same instance registers again
        // here. The check keeps the onCreate registration from being doubled on first creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set RecyclerView header
        View topHeaderView = inflater.inflate(R.layout.item_selected_header_layout, null);
        RecyclerView topRecyclerView = (RecyclerView) topHeaderView.findViewById(R.id.recyler_view_top);
        View bottomHeaderView = inflater.inflate(R.layout.item_selected_bottom_header_layout, null);
        mTopAdapter = new SelectedTopAdapter(getActivity(), mSelectedBeans, 0);
        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(), 2);
        // Reset because a new header layout was just built. The recommend layout must be added to
        // this new header on the next showContent.
        isRecommendBookAdded = false;
        mTopAdapter.addHeaderView(mHeaderLayout);
        mTopAdapter.addFooterView(bottomHeaderView);
        mAdapter = new SelectedBottomAdapter(getActivity(), mBookInfos);
        mAdapter.addHeaderView(topHeaderView);
        bottomHeaderView.findViewById(R.id.change).setOnClickListener(v -> {
            // Requests the page showBottomContent has already advanced to. With mTotalPage 3, page 4
            // wraps to 1. While mTotalPage is 0, the page always resets to 1.
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getBottomContents(mRequestParams);
        });

        // Load-more requests the current page, which showBottomContent has already advanced, and
        // the result is appended.
        mAdapter.setRequestDataListener(() -> mPresenter.getBottomContents(mRequestParams));
        // Init RecyclerView
        RecyclerViewHelper.initRecyclerViewV(getActivity(), topRecyclerView, mTopAdapter);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewBottom);
        RecyclerViewHelper.closeDefaultAnimator(topRecyclerView);
        // Init SwipeRefresh
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            ((AdBookCityFragment)getParentFragment()).isShowInstructions(true);
            // Page 1 makes showBottomContent clear the old books. The bottom list reloads only
            // through the delayed request in showContent after the selected entries arrive.
            mRequestParams.page = 1;
            mHeaderLayout.refresh();
            mPresenter.getMaleSelectedInfos(mRequestParams);
            mTopAdapter.reset();
        });
        mAdapter.setOnItemClickListener((v, position) -> {
            // Positions include the one header added above, so position 1 maps to mBookInfos index
            // 0.
            int pos = position - mAdapter.getHeaderViewsCount();
            BookDetailActivity.actionStart(getActivity(), mBookInfos.get(pos).book_id, mBookInfos.get(pos).book_source);
        });
        mEmptyLayout.setRetryListener(() -> {
            // Reloads like updateViews, but without switching the empty layout to its loading
            // state.
            mHeaderLayout.refresh();
            mPresenter.getMaleSelectedInfos(mRequestParams);
        });

        ((AdBookCityFragment)getParentFragment()).scrollToTop(1, mRecylerViewBottom);
        return rootView;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mHeaderLayout.refresh();
        // The loading state stays until showContent or showError calls dismissLoading.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        mPresenter.getMaleSelectedInfos(mRequestParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
        mTopAdapter.clear();
        mPresenter.detachView();
        if (mHeaderLayout != null) {
            mHeaderLayout.stopRoll();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        DisplayUtils.visible(mRecylerViewBottom);
        List<SelectedBean> selectedBeans = result.result.data;

        // A non-empty list first feeds the recommend layout. The top adapter is updated only when
        // at least five entries arrive, and it takes them from index 4 on, so seven entries give
        // it indexes 4 to 6. One to four entries leave the top adapter unchanged.
        if(!Utils.isEmptyList(selectedBeans)) {
            setDataForRecommendBooks(selectedBeans);

            if(selectedBeans.size() >= 5) {
                //列表去掉前四个书籍
                mTopAdapter.setDatas(selectedBeans.subList(4, selectedBeans.size()));
            }
        } else {
            // An empty or null data list is passed on as it is.
            mTopAdapter.setDatas(result.result.data);
        }

        // Requests the bottom page on the main thread 2000 ms later, once the top part is set.
        // Every showContent schedules one request.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getBottomContents(mRequestParams);
                    }
                }, 2000,
                java.util.concurrent.TimeUnit.MILLISECONDS);
        dismissLoading();
    }

    private void setDataForRecommendBooks(List<SelectedBean> selectedBeans) {
        //加入推荐布局
        if(!isRecommendBookAdded) {
            // Added at most once per created view. Later results do not change its books.
            RecommendBookLayout recommendBookLayout = new RecommendBookLayout(getActivity(), 1);
            mHeaderLayout.addView(recommendBookLayout);
            recommendBookLayout.setDataForNewBooks(selectedBeans);
            isRecommendBookAdded = true;
        }
    }

    @Override
    public void showError(int errorCode, String errorDesc) {
        Log.d("bookcity", "showError errdesc:"+errorDesc);
        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        ((AdBookCityFragment)getParentFragment()).isShowInstructions(false);
        // The no-network state replaces the list only when the network is down. Other errors just
        // end loading and refreshing and leave the shown content in place.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    @Override
    public void showBottomContent(BaseResult<List<BookInfo>> result) {
        DisplayUtils.visible(mRecylerViewBottom);
        // An empty page leaves the page number and the list, ends a pending "change" and ends the
        // refresh and load-more.
        if (Utils.isEmptyList(result.result.data)) {
            mSwitch = false;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            ((AdBookCityFragment)getParentFragment()).isShowInstructions(false);
            return;
        }
        // Init adapter
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            // 第一页 先清空数据
            if (!Utils.isEmptyList(result.result.data) || mBookInfos.size() > 0) {
                mBookInfos.clear();
                // Clears the no-more-data mark that a previous last page may have set.
                mAdapter.setIsNoMoreData(false);
            } else {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                ((AdBookCityFragment)getParentFragment()).isShowInstructions(false);
                return;
            }
        }

        mBookInfos.addAll(result.result.data);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment)getParentFragment()).isShowInstructions(false);
        // 设置下一页
        mTotalPage = result.result.total_page;
        // The page always advances. With total_page 3, loading page 3 ends paging and moves on to
        // 4, which the change button wraps to 1. A total_page of 0 or less ends it at once.
        if (result.result.total_page > 0) {
            if (mRequestParams.page >= result.result.total_page) {
                mAdapter.noMoreData();
            }
            mRequestParams.page++;
        } else {
            mAdapter.noMoreData();
        }
        // A single notify covers both the replace path and the append path.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBottomError(int errorCode, String errorDesc) {
        Log.d("bookcity", "showBottomError errdesc:"+errorDesc);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment)getParentFragment()).isShowInstructions(false);
        // Unlike showError, the empty-layout null check here also guards hiding the list.
        if (!NetUtils.isNetworkAvailable(getActivity()) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    @Override
    public int getScrollDistance() {
        // The bottom list holds the top part in its header, so its scroll distance covers the
        // whole screen.
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollEvent(ScrollEvent event) {
        // Only type 0 is handled. Other event types are ignored.
        if (event.type == 0) {
            // Scroll to top
            if (mRecylerViewBottom != null) {
                mRecylerViewBottom.scrollToPosition(0);
            }
        }
    }
}
