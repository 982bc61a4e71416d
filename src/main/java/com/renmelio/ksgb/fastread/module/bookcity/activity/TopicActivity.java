/*
 * Shows a two-column grid of book topics under an ad header and loads them page by page through a
 * BookCityPresenter, which calls back into showContent or showError. init wires the
 * pull-to-refresh, retry and load-more triggers so that each one sends the shared mRequestParams
 * to getTopics. showContent then advances that object's page number, so each later load-more
 * request asks for the next page. Loaded items build up in mBookInfos, the list the adapter was
 * built with, and appear after notifyDataSetChanged. Launch the screen with actionStart, passing
 * the novel source.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.TopicAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedTopicHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<SelectedBean>>> {
    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;

    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    /**
     * Created in init and detached in onDestroy; its results arrive through this class's view
     * callbacks.
     */
    BookCityPresenter mBookCityPresenter;
    /**
     * Shared by every request trigger. init replaces the plain object with a
     * SelectedRequestParams, and showContent advances its page counter.
     */
    PageRequestParams mRequestParams;
    TopicAdapter mAdapter;
    FrameLayout mAdContainer;
    AdSelectedTopicHeaderLayout mTopicHeaderLayout;
    /**
     * The adapter is given this list, and the list is changed in place and never reassigned, so
     * the adapter keeps seeing the current items.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("专题");
        setContentView(R.layout.layout_common_refresh_rv);
        // Binding must run before init, which uses all three bound views.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Adds an empty container to the refresh layout, pinned to its bottom by a RelativeLayout
     * rule; nothing in this class puts content into it.
     */
    private void addAdInfo() {
        mAdContainer = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSwipeRefresh.addView(mAdContainer, params);
    }

    private void init() {
        mBookCityPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mRequestParams = new PageRequestParams();
        mBookCityPresenter.setMvpView(this);
        // The lambda reads the field when it runs, so after the reassignment below it resets the
        // SelectedRequestParams to page 1.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            mBookCityPresenter.getTopics(mRequestParams);
        });
        // Retry repeats the last request without resetting the page and also reloads the header;
        // mTopicHeaderLayout is assigned further down, before any retry can fire.
        mEmptyLayout.setRetryListener(() -> {
            mBookCityPresenter.getTopics(mRequestParams);
            mTopicHeaderLayout.refresh("jingxuan_zhuantihuodong", mNovelSource);
        });
        mAdapter = new TopicAdapter(this, mBookInfos);
        mTopicHeaderLayout = new AdSelectedTopicHeaderLayout(this);
        mTopicHeaderLayout.pvuv=R.string.jp_Special_topic_page ;
        mAdapter.addHeaderView(mTopicHeaderLayout);
        mAdapter.setRequestDataListener(null);
        mRecylerView.addItemDecoration(new GridDivider(DisplayUtils.dip2px(this, 11),
                DisplayUtils.dip2px(this, 9), 2, true));
        // Lays the adapter out as a two-column grid.
        RecyclerViewHelper.initRecyclerViewG(this, mRecylerView, mAdapter, 2);
        SelectedRequestParams requestParams = new SelectedRequestParams();
        requestParams.type_name = "jingpin_zhuanti_large";
        requestParams.num = 8;
        // From here on every trigger shares this object, which asks for type
        // "jingpin_zhuanti_large" with num set to 8.
        mRequestParams = requestParams;
        mTopicHeaderLayout.refresh("jingxuan_zhuantihuodong", mNovelSource);
        mBookCityPresenter.getTopics(requestParams);
        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(Xutils.getContext(),getResources().getString(R.string.jp_Special_topic_page));
            // Adapter positions count header views first, so with one header a click at position 3
            // becomes index 2 of mBookInfos.
            position = position - mAdapter.getHeaderViewsCount();
            BookMenuListActivity.actionStart(TopicActivity.this, mBookInfos.get(position).title, mBookInfos.get(position).id, mNovelSource);
        });
        addAdInfo();
        // Load-more resends the shared params, whose page showContent has already moved past the
        // last loaded page.
        mAdapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                mBookCityPresenter.getTopics(mRequestParams);
            }
        });
    }
    public static void actionStart(Context context,String novelSource){
        Intent intent=new Intent(context,TopicActivity.class);
        intent.putExtra("book_source",novelSource);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter from calling this view back after the activity is destroyed.
        mBookCityPresenter.detachView();
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void dismissLoading() {
        // The binding's unbind sets this field to null, so it is checked before use.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        dismissLoading();
        // An empty reply never changes the page counter. The no-data state appears only when
        // nothing was loaded before; otherwise the current items stay on screen.
        if (Utils.isEmptyList(result.result.data)) {
            if (Utils.isEmptyList(mBookInfos)) {
                if (mEmptyLayout != null) {
                    // empty status shown when there are no topics
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                }
            }
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            return;
        }
        // Page 1 comes from the first load or a pull-to-refresh, so it replaces the old items and
        // turns loading more back on.
        if (mRequestParams.page == 1) {
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }

        // Only the first SelectedBean of the reply is read, both for its items and for its page
        // count.
        mBookInfos.addAll(result.result.data.get(0).list);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Example: with total_page 3, pages 1 and 2 each raise the counter to the next page, while
        // page 3 marks the end and leaves the counter at 3.
        if (mRequestParams.page >= result.result.data.get(0).page_info.total_page) {
            mAdapter.setNoMoreDataDesc("没有更多内容");
            mAdapter.noMoreData();
        } else {
            mAdapter.setNoMoreDataDesc("");
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // A failed load keeps any items already shown; the network-error state appears only over
        // an empty list.
        if (Utils.isEmptyList(mBookInfos) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        }
    }
}
