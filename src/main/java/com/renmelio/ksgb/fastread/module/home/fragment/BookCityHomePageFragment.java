/*
 * Shows the book city recommendation page as one scrolling list whose header holds a second
 * RecyclerView of selected sections, followed by a paged list of books. Loading runs in stages
 * through a BookCityPresenter: getSelectedInfos fills the top list via showContent, which two
 * seconds later requests page 1 of the bottom list. showBottomContent then appends pages, while
 * mRequestParams holds the next page and mTotalPage the last one. The change button in the top
 * list's footer replaces the books with the next page, and load-more appends it. Failures go to
 * showError or showBottomError.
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
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HomePageBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HomePageTopAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ScrollEvent;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.ISelectedView;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐
 */
public class BookCityHomePageFragment extends BaseFragment implements ISelectedView, BookCityCallListener {

    /**
     * Created in onCreate; setSelectedView attaches this fragment to it on each new view.
     */
    BookCityPresenter mPresenter;
    /**
     * Adapter of the nested top list, built anew in onCreateView with type 1.
     */
    HomePageTopAdapter mTopAdapter;
    HomePageBottomAdapter mAdapter;
    @BindView(R.id.recyler_view_bottom)
    RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    Unbinder mUnbinder;
    AdSelectedHeaderLayout mHeaderLayout;

    /**
     * Shared by every bottom-page request. Its page is the next page to fetch: showBottomContent
     * advances it, showContent resets it to 1, and the change button wraps it.
     */
    PageRequestParams mRequestParams;

    List<SelectedBean> mSelectedBeans = new ArrayList<>();

    /**
     * Books shown by the bottom adapter. The item click handler indexes into this list directly,
     * so it must stay in step with the adapter.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();

    /**
     * Last page count reported with the bottom list; it is 0 until the first bottom page arrives.
     */
    int mTotalPage;
    boolean mSwitch; // 是否从更换按钮点击进入的

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroyView; onCreateView registers again if the view is
        // recreated.
        EventBus.getDefault().register(this);
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mRequestParams = new PageRequestParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_layout, null);
        mUnbinder = ButterKnife.bind(this, rootView);
        mPresenter.setSelectedView(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The bottom list's header view contains the top RecyclerView, and footView becomes the
        // top list's footer, holding the change button.
        View headView = inflater.inflate(R.layout.item_selected_header_layout, null);
        RecyclerView topRecyclerView = (RecyclerView) headView.findViewById(R.id.recyler_view_top);
        View footView = inflater.inflate(R.layout.item_homepage_bottom_header_layout, null);
        mTopAdapter = new HomePageTopAdapter(getActivity(), mSelectedBeans, 1);
        mTopAdapter.pvuv = R.string.sy_Popular_tags;
        // The header and the top adapter both get type 1 here, while AdMaleOrFemaleFragment passes
        // its channel type.
        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(), 1);
        mTopAdapter.addHeaderView(mHeaderLayout);
        mTopAdapter.addFooterView(footView);
        // A new adapter per view, so a recreated view does not add a second header; mBookInfos and
        // the paging state outlive the view.
        mAdapter = new HomePageBottomAdapter(getActivity(), mBookInfos);
        mAdapter.addHeaderView(headView);
        footView.findViewById(R.id.change).setOnClickListener((v) -> {
            // The page was already advanced when the previous page loaded; past the last page it
            // wraps back to 1. With mTotalPage = 3, page 4 becomes 1. Before any bottom load
            // mTotalPage is 0, so it always wraps to 1.
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getBottomContents(mRequestParams);
        });

        // Load-more requests the page currently held in mRequestParams, which showBottomContent
        // has already advanced.
        mAdapter.setRequestDataListener(() -> mPresenter.getBottomContents(mRequestParams));

        RecyclerViewHelper.initRecyclerViewV(getActivity(), topRecyclerView, mTopAdapter);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewBottom);
        RecyclerViewHelper.closeDefaultAnimator(topRecyclerView);
        // A pull-down refresh reloads the header and the top sections using mRequestParams, then
        // resets the top adapter. The bottom list reloads later from showContent.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mHeaderLayout.refresh();
            mPresenter.getSelectedInfos(mRequestParams);
            mTopAdapter.reset();
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgentsKt.onEvent(R.string.sy_wanren_people);
            // Click positions count the adapter's header views, so they are shifted back. With
            // headView as the only header, position 1 maps to mBookInfos index 0.
            BookInfo info = mBookInfos.get(position - mAdapter.getHeaderViewsCount());
            BookDetailActivity.actionStart(getActivity(), info.book_id, info.book_source);
        });

        // Retry reloads the header and the top sections; the bottom list follows through
        // showContent.
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mHeaderLayout.refresh();
                mPresenter.getSelectedInfos(mRequestParams);
            }
        });
        ((AdBookCityFragment) getParentFragment()).scrollToTop(1, mRecylerViewBottom);
        return rootView;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mHeaderLayout.refresh();
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        // Uses a fresh params object, so the first load leaves mRequestParams alone; showContent
        // then resets its page to 1 anyway.
        mPresenter.getSelectedInfos(new PageRequestParams());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so callbacks that arrive later see null
        // views.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
        // Only the top adapter is cleared here.
        mTopAdapter.clear();
        mPresenter.detachView();
    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> data) {
        DisplayUtils.visible(mRecylerViewBottom);
        List<SelectedBean> datas = data.result.data;
        // With four or more sections the list is split in half: the first half shows at once and
        // the rest goes in the delayed task below. For 7 sections, 7 / 2 = 3 show first, and the
        // other 4 are inserted at 3 plus the top adapter's header count.
        if (!Utils.isEmptyList(datas) && datas.size() >= 4) {
            List<SelectedBean> beans = datas.subList(0, datas.size() / 2);
            // The second half is copied into its own list, while the first half stays a subList
            // view of the response list.
            List<SelectedBean> copyDatas = new ArrayList<>();
            final int start = datas.size() / 2; //分割列表
            for (int i = datas.size() / 2; i < datas.size(); i++) {
                copyDatas.add(datas.get(i));
            }
            final int itemCount = copyDatas.size();

            mTopAdapter.setDatas(beans);
            //延迟1.5秒加载第二批数据
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    mTopAdapter.getDatas().addAll(copyDatas);
                    // Adapter positions include the header views, hence the added header count;
                    // only the new rows are notified.
                    mTopAdapter.notifyItemRangeInserted(start + mTopAdapter.getHeaderViewsCount(), itemCount);
                }
            }, 1500, TimeUnit.MILLISECONDS);
        } else {
            // Fewer than four sections, or none, are handed to the adapter in one go.
            mTopAdapter.setDatas(data.result.data);
        }
        //主线程延迟2秒
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 makes showBottomContent replace mBookInfos instead of
                // appending to it.
                mRequestParams.page = 1;
                mPresenter.getBottomContents(mRequestParams);
            }
        }, 2000, TimeUnit.MILLISECONDS);

        // The loading state hides at once, before either delayed task runs.
        dismissLoading();
    }


    @Override
    public void showBottomContent(BaseResult<List<BookInfo>> data) {
        DisplayUtils.visible(mRecylerViewBottom);
        // An empty page changes nothing, except that a pending "change", refresh and load-more
        // are ended.
        if (Utils.isEmptyList(data.result.data)) {
            mSwitch = false;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            return;
        }
        // Page 1 or a change click replaces the books and re-enables load-more; any other page is
        // appended.
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            if (Utils.isEmptyList(data.result.data) && mBookInfos.size() <= 0) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }
        mBookInfos.addAll(data.result.data);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Kept for the change button's wrap check.
        mTotalPage = data.result.total_page;
        if (data.result.total_page > 0) {
            // On the last page load-more stops. The page always advances for the next request;
            // for example, with total_page 3, page 3 advances to 4, which "change" wraps to 1.
            if (mRequestParams.page >= data.result.total_page) {
                mAdapter.noMoreData();
            }
            mRequestParams.page++;

        } else {
            // A total of 0 or less means there is no paging, so load-more stops after this batch.
            mAdapter.noMoreData();
        }
        // The whole bottom list is redrawn, since both a replace and an append reach this point.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void showBottomError(int errorCode, String description) {
        Log.d("wcy", "showBottomError errdesc:" + description);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Only an offline failure hides the list and shows status 2.
        if (!NetUtils.isNetworkAvailable(getActivity()) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerViewBottom);
        }

    }

    @Override
    public void showError(int errorCode, String description) {
        Log.d("wcy", "showError errdesc:" + description);
        dismissLoading();
        // Ends the refresh without the adapter. Offline, the empty layout shows the no-network
        // state and the list is hidden; online, only the loading state is hidden.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    @Override
    public int getScrollDistance() {
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    /**
     * Reacts only to type 0, so the types 2 and 3 that AdMaleOrFemaleFragment posts when switching
     * channel never match.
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
