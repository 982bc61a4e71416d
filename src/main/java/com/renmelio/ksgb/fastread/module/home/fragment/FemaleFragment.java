/*
 * Shows a book-city list in two parts: a header with an ad layout, a recommend-book layout and a
 * top list, and a paged bottom list of books. A load goes through the presenter in two stages.
 * getFemaleSelectedInfos fills the header and top list in showContent, which then asks for the
 * bottom contents two seconds later. showBottomContent then fills the shared mBookInfos list and
 * moves mRequestParams.page on. Swipe refresh, retry, the change button and load-more all reuse
 * that one params object, so its page field carries the paging state between calls.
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FemaleFragment extends BaseFragment implements ISelectedView, BookCityCallListener {


    @BindView(R.id.recyler_view_bottom)
    RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    AdSelectedHeaderLayout mHeaderLayout;

    List<SelectedBean> mSelectedBeans = new ArrayList<>();
    /**
     * This same list instance is handed to mAdapter in onCreateView, so it is changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    SelectedBottomAdapter mAdapter;
    Unbinder mUnbinder;
    BookCityPresenter mPresenter;
    SelectedTopAdapter mTopAdapter;
    PageRequestParams mRequestParams;
    /**
     * Set only by the change button. It makes the next non-empty bottom response replace the list
     * instead of appending to it, and showBottomContent clears it again.
     */
    boolean mSwitch;
    /**
     * Guards setDataForRecommendBooks so the recommend layout is added once to the current
     * mHeaderLayout.
     */
    boolean isRecommendBookAdded;
    /**
     * total_page from the last bottom response. It stays 0 until the first one arrives.
     */
    int mTotalPage;
    String mNovelSource = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same params object, with site set to "2", is sent with both the selected-info and
        // the bottom-content requests.
        mPresenter = new BookCityPresenter(mNovelSource,lifeCyclerSubject);
        mRequestParams = new PageRequestParams();
        mRequestParams.site = "2";

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_selected_layout, null);
        mUnbinder = ButterKnife.bind(this, inflate);
        // Registers this fragment as the presenter's view, so the show* callbacks below can
        // receive its results.
        mPresenter.setSelectedView(this);
        // Registered here in onCreateView and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        View mHeader = inflater.inflate(R.layout.item_selected_header_layout, null);

        RecyclerView topRecyclerView = (RecyclerView) mHeader.findViewById(R.id.recyler_view_top);
        View footView = inflater.inflate(R.layout.item_selected_bottom_header_layout, null);
        mTopAdapter = new SelectedTopAdapter(getActivity(), mSelectedBeans, 0);
        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(), 3);
        // A new header layout is built for each view, so the flag is reset and the recommend
        // layout can be added to it again.
        isRecommendBookAdded = false;
        mTopAdapter.addHeaderView(mHeaderLayout);
        mTopAdapter.addFooterView(footView);
        mAdapter = new SelectedBottomAdapter(getActivity(), this.mBookInfos);
        // The whole top part, including the top RecyclerView, is the bottom adapter's header, so
        // both parts scroll as one list and item positions are offset by the header count.
        mAdapter.addHeaderView(mHeader);

        // Requests the page showBottomContent has already advanced to and wraps around. With
        // mTotalPage 3 and page 4, which is more than 3, it goes back to 1. Before any bottom
        // response mTotalPage is 0, so page always wraps to 1.
        footView.findViewById(R.id.change).setOnClickListener(v -> {
            // Makes showBottomContent clear the old books instead of adding the new page after
            // them.
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getBottomContents(mRequestParams);
        });

        // Load-more asks for mRequestParams.page, which the last showBottomContent already
        // advanced. Because page is above 1 and mSwitch is false, the result is appended.
        mAdapter.setRequestDataListener(() -> mPresenter.getBottomContents(mRequestParams));
        RecyclerViewHelper.initRecyclerViewV(getActivity(), topRecyclerView, mTopAdapter);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewBottom);
        RecyclerViewHelper.closeDefaultAnimator(topRecyclerView);

        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            ((AdBookCityFragment) getParentFragment()).isShowInstructions(true);
            // With page 1, the bottom request that showContent schedules makes showBottomContent
            // clear the list before adding, instead of appending.
            mRequestParams.page = 1;
            mHeaderLayout.refresh();
            mPresenter.getFemaleSelectedInfos(mRequestParams);
            mTopAdapter.reset();
        });

        mAdapter.setOnItemClickListener((itemView, position) -> {
            // The adapter has one header, so adapter position 1 maps to index 0 in mBookInfos.
            position = position - mAdapter.getHeaderViewsCount();
            BookDetailActivity.actionStart(getActivity(), mBookInfos.get(position).book_id, mBookInfos.get(position).book_source);
        });

        mEmptyLayout.setRetryListener(() -> {
            mHeaderLayout.refresh();
            mPresenter.getFemaleSelectedInfos(mRequestParams);
        });
        ((AdBookCityFragment) getParentFragment()).scrollToTop(2, mRecylerViewBottom);
        return inflate;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Starts the first load with the loading status shown. The empty layout is hidden again in
        // showContent, or switched to no-net in showError when there is no network.
        mHeaderLayout.refresh();
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        mPresenter.getFemaleSelectedInfos(mRequestParams);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, which is why later callbacks check
        // mEmptyLayout and mRecylerViewBottom for null.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mSwipeRefresh != null)
            mSwipeRefresh.finishRefreshing();
        mTopAdapter.clear();
        mPresenter.detachView();
        if (mHeaderLayout != null)
            mHeaderLayout.stopRoll();
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null)
            mEmptyLayout.hide();
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        DisplayUtils.visible(mRecylerViewBottom);
        // Data is split so that the whole list goes to the recommend layout, the first time only,
        // and elements from index 1 on go to the top adapter. With exactly one element, the top
        // adapter keeps what it had before.
        List<SelectedBean> data = result.result.data;
        if (!Utils.isEmptyList(data)) {
            setDataForRecommendBooks(data);
            if (data.size() >= 2)
                mTopAdapter.setDatas(data.subList(1, data.size()));
        } else {
            mTopAdapter.setDatas(result.result.data);
        }

        // Load the bottom list after a short delay on the main thread
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mPresenter.getBottomContents(mRequestParams);
            }
        }, 2000, TimeUnit.MILLISECONDS);
        // The loading status is hidden at once, without waiting for the delayed bottom request.
        dismissLoading();
    }

    /**
     * Adds the recommend-book layout to the header at most once per header layout; later data
     * is ignored.
     */
    private void setDataForRecommendBooks(List<SelectedBean> data) {

        // Later responses, such as a swipe refresh, do not update or re-add the recommend layout.
        if (isRecommendBookAdded)
            return;

        RecommendBookLayout recommendBookLayout = new RecommendBookLayout(getActivity(), 2);
        mHeaderLayout.addView(recommendBookLayout);
        recommendBookLayout.setDataForNewBooks(data);

        isRecommendBookAdded = true;
    }

    @Override
    public void showError(int errCode, String errDesc) {
        Log.d("wcy", "showError errdesc:" + errDesc);
        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
        // The empty layout and list are changed only when no network is found. Any other error
        // leaves the current content showing.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null)
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    @Override
    public void showBottomContent(BaseResult<List<BookInfo>> result) {
        DisplayUtils.visible(mRecylerViewBottom);
        // An empty response keeps the current list and page and only ends refreshing. For example,
        // pressing change and getting no books leaves the old books shown.
        if (Utils.isEmptyList(result.result.data)) {
            mSwitch = false;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
            return;
        }
        // Page 1 from a refresh, or a change-button press, replaces the list. Any other page is
        // appended.
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            if (Utils.isEmptyList(result.result.data) && mBookInfos.size() <= 0) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
                return;
            }
            // The list is changed in place because the adapter holds this same instance.
            mBookInfos.clear();
            // Clears the adapter's no-more-data state so that load-more works again after a
            // replace.
            mAdapter.setIsNoMoreData(false);
        }
        mBookInfos.addAll(result.result.data);

        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);

        // Stored so the change button can wrap page back to 1 once it passes the total.
        mTotalPage = result.result.total_page;
        // With total_page 5 and page 2, page becomes 3 for the next request. At page 5 the adapter
        // is marked as having no more data and page still moves on to 6; when total_page is 0 or
        // less the adapter is marked so too.
        if (result.result.total_page > 0) {
            if (mRequestParams.page >= result.result.total_page) {
                mAdapter.noMoreData();
            }
            mRequestParams.page++;
        } else {
            mAdapter.noMoreData();
        }

        // A single full notify after the list and the no-more-data state have both been updated.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBottomError(int errCode, String errDesc) {
        Log.d("wcy", "showBottomError errdesc:" + errDesc);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        ((AdBookCityFragment) getParentFragment()).isShowInstructions(false);
        // Unlike showError, both changes here also require mEmptyLayout to be non-null.
        if (!NetUtils.isNetworkAvailable(getActivity()) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public int getScrollDistance() {
        // Reports how far the bottom list, the one holding the header, has been scrolled.
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollEvent(ScrollEvent event) {
        // Only type 0 is handled, and it jumps the bottom list to its first item. The null check
        // covers events that arrive after unbind has cleared the field.
        if (event.type == 0) {
            if (mRecylerViewBottom != null) {
                mRecylerViewBottom.scrollToPosition(0);
            }
        }
    }

}
