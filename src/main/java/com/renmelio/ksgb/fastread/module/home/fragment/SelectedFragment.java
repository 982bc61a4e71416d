/*
 * Runs the "selected" book-city tab: one bottom RecyclerView whose header holds a second, top
 * RecyclerView, which in turn carries an ad header and a footer with a "change" button.
 * updateViews and refresh call getSelectedInfos; the presenter answers through showContent or
 * showError, and showContent schedules getBottomContents, which answers through showBottomContent
 * or showBottomError. mRequestParams is shared by refresh, load-more and "change", so its page
 * field decides whether a bottom reply replaces or extends mBookInfos. EventBus registration and
 * the presenter's view link last from onCreateView to onDestroyView.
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
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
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
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedFragment extends BaseFragment implements ISelectedView,BookCityCallListener {
    @BindView(R.id.recyler_view_bottom)
    RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipeRefresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Adapter of the outer list; its header is the whole top section, so item positions must be
     * shifted by the header count.
     */
    SelectedBottomAdapter mAdapter;
    SelectedTopAdapter mTopAdapter;
    /**
     * Backing list handed to mTopAdapter at construction.
     */
    List<SelectedBean> mSelectedBeans = new ArrayList<>();
    /**
     * Backing list of mAdapter, mutated in place by showBottomContent before notifyDataSetChanged.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    BookCityPresenter mPresenter;
    PageRequestParams mRequestParams;
    Unbinder mUnbinder;
    /**
     * Reset in onCreateView, so the recommend layout is added at most once per created view.
     */
    boolean isRecommendBookAdded;
    /**
     * Set by the "change" button so the next bottom reply clears the list even when page is not 1.
     */
    boolean mSwitch;
    String mNovelSource = "0";
    AdSelectedHeaderLayout mHeaderLayout;
    /**
     * Last total_page from a bottom reply; the "change" button wraps page back to 1 once it is
     * exceeded.
     */
    int mTotalPage;
    RecommendBookLayout recommendBookLayout;


    /**
     * The presenter and request params exist before any view, so view callbacks can use them at
     * once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mRequestParams = new PageRequestParams();
        mRequestParams.site = "3";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the container.
        View layout = inflater.inflate(R.layout.fragment_selected_layout, null);
        mUnbinder = ButterKnife.bind(this, layout);
        mPresenter.setSelectedView(this);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Top section that becomes the header of the bottom adapter, nesting the top RecyclerView
        // inside the bottom one.
        View view = inflater.inflate(R.layout.item_selected_header_layout, null);
        RecyclerView mecylerViewTop = (RecyclerView) view.findViewById(R.id.recyler_view_top);
        View bottomHeaderView = inflater.inflate(R.layout.item_selected_bottom_header_layout, null);
        mTopAdapter = new SelectedTopAdapter(getActivity(), mSelectedBeans,0);
        // Ad header, also the parent that setDataForRecommendBooks adds the recommend layout to.
        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(),0);
        isRecommendBookAdded = false;
        mTopAdapter.addHeaderView(mHeaderLayout);
        mTopAdapter.addFooterView(bottomHeaderView);
        mAdapter = new SelectedBottomAdapter(getActivity(), mBookInfos);
        mAdapter.addHeaderView(view);
        // Requests the page showBottomContent has already advanced to and wraps after mTotalPage.
        // With mTotalPage 3 and page 4, a click gives page 1. mSwitch makes the reply replace the
        // list instead of appending.
        bottomHeaderView.findViewById(R.id.change).setOnClickListener((v) -> {
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getBottomContents(mRequestParams);
        });
        // Load-more fetches whatever page mRequestParams holds, which showBottomContent has
        // already advanced.
        mAdapter.setRequestDataListener(() -> {
            mPresenter.getBottomContents(mRequestParams);
        });
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mecylerViewTop, mTopAdapter);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewBottom);
        RecyclerViewHelper.closeDefaultAnimator(mecylerViewTop);
        // Pull-to-refresh resets page to 1, so the bottom fetch that showContent later schedules
        // clears and reloads mBookInfos.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            ((AdBookCityFragment) getParentFragment()).isShowInstructions(true);
            mRequestParams.page = 1;
            mHeaderLayout.refresh();
            mPresenter.getSelectedInfos(mRequestParams);
            mTopAdapter.reset();
        });
        // Adapter positions include the header, so subtracting the header count gives the index in
        // mBookInfos; position 1 with one header opens mBookInfos.get(0).
        mAdapter.setOnItemClickListener((view1, position) -> {
            position = position - mAdapter.getHeaderViewsCount();
            BookDetailActivity.actionStart(getActivity(), mBookInfos.get(position).book_id, mBookInfos.get(position).book_source);
            MobclickAgent.onEvent(Xutils.getContext(), getContext().getResources().getString(R.string.jp_swrt_quanju));
            // The adjusted position picks one of six statistics string resources.
            CommonPresenter.getInstance().statistics(position,R.string.statistics_BookCity_Top1_TuiJian6_Position1,R.string.statistics_BookCity_Top1_TuiJian6_Position2,R.string.statistics_BookCity_Top1_TuiJian6_Position3,R.string.statistics_BookCity_Top1_TuiJian6_Position4,R.string.statistics_BookCity_Top1_TuiJian6_Position5,R.string.statistics_BookCity_Top1_TuiJian6_Position6);
        });
        // Retry repeats the top request only; the bottom list follows from showContent.
        mEmptyLayout.setRetryListener(() -> {
            mHeaderLayout.refresh();
            mPresenter.getSelectedInfos(mRequestParams);
        });
        ((AdBookCityFragment) getParentFragment()).scrollToTop(0,mRecylerViewBottom);
        return layout;
    }

    /**
     * The first load sends a fresh PageRequestParams, not mRequestParams, and shows the loading
     * state until a reply hides it.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        mHeaderLayout.refresh();
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        mPresenter.getSelectedInfos(new PageRequestParams());
    }


    /**
     * No-op: loading is shown through mEmptyLayout instead.
     */
    @Override
    public void showLoading(String message) {

    }


    /**
     * Unbinding nulls the bound view fields, so later code touching them needs null checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
        mTopAdapter.clear();
        // Detaching stops presenter replies from reaching this destroyed view.
        mPresenter.detachView();
        if(mHeaderLayout!=null){
            // Stops the ad header's rolling when the view goes away.
            mHeaderLayout.stopRoll();
        }
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * Shows the top section, then asks for the bottom list after a 2000 ms delay on the main
     * thread.
     */
    @Override
    public void showContent(BaseResult<List<SelectedBean>> item) {
        DisplayUtils.visible(mRecylerViewBottom);
        List<SelectedBean> sts = item.result.data;
        // With 1 to 3 entries all go to the recommend layout and the top adapter is left
        // unchanged.
        if (!Utils.isEmptyList(sts)) {
            setDataForRecommendBooks(sts);
            // the first three entries go to the recommend layout
            if (sts.size() >= 4) {
                // With 10 entries, indices 3 to 9, seven items, fill the top adapter.
                mTopAdapter.setDatas(sts.subList(3, sts.size()));
            }
        } else {
            mTopAdapter.setDatas(item.result.data);
        }
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mPresenter.getBottomContents(mRequestParams);
            }
        }, 2000, TimeUnit.MILLISECONDS);
        dismissLoading();

    }

    /**
     * Later calls change nothing, so a refresh in the same view keeps the first recommend data.
     */
    private void setDataForRecommendBooks(List<SelectedBean> sts) {
        if (!isRecommendBookAdded) {
            recommendBookLayout = new RecommendBookLayout(getActivity(),0);
            mHeaderLayout.addView(recommendBookLayout);
            recommendBookLayout.setDataForNewBooks(sts);
            isRecommendBookAdded = true;
        }
    }

    /**
     * Only when the network is unavailable does the screen switch to the no-net state and hide the
     * list; other errors leave the current content in place.
     */
    @Override
    public void showError(int errno, String errdesc) {
        Log.d("dbg", "showError errdesc:" + errdesc);
        dismissLoading();
        // Ends the refresh animation so the user can pull again.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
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
        // An empty or null page returns at once, leaving page and the list as they were, but ends
        // a pending "change", the refresh and load-more.
        if(Utils.isEmptyList(result.result.data)) {
            mSwitch = false;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
            return ;
        }
        // A first page or a "change" reply replaces the list and re-enables load-more; any other
        // page is appended.
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            if (Utils.isEmptyList(result.result.data) && mBookInfos.size() <= 0) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
                return;
            }
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }
        mBookInfos.addAll(result.result.data);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
        // If page p is loaded out of total t, the page moves to p+1. With t=3, page 3 marks no
        // more data and moves on to 4, which "change" wraps to 1. A total of 0 or less also means
        // no more data.
        mTotalPage = result.result.total_page;
        if (result.result.total_page > 0) {
            if (mRequestParams.page >= result.result.total_page) {
                mAdapter.noMoreData();
            }
            // The page moves forward even when noMoreData was marked, which lets "change" wrap it
            // to 1.
            mRequestParams.page++;
        } else {
            mAdapter.noMoreData();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Like showError but for the bottom request; passing mAdapter also ends its load-more state.
     */
    @Override
    public void showBottomError(int errno, String errdesc) {
        Log.d("dbg", "showBottomError errdesc:" + errdesc);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                DisplayUtils.gone(mRecylerViewBottom);
            }
        }
    }

    @Override
    public int getScrollDistance() {
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    /**
     * Delivered on the main thread; type 0 scrolls the bottom list back to its first item, and the
     * null check covers events after unbind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollEvent(ScrollEvent event) {
        if (event.type == 0) {
            if (mRecylerViewBottom != null) {
                mRecylerViewBottom.scrollToPosition(0);
            }
        }
    }

}
