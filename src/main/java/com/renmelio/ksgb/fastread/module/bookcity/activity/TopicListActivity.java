/*
 * Lists featured topics one per row and pages through them with a BookCityPresenter, which reports
 * back through showContent or showError. The topic type requested depends on whether the novel
 * source is "1". Pull-to-refresh resets the shared mRequestParams to page 1 and load-more reuses
 * it. showContent advances the page after each page that is not the last, so load-more asks for
 * the next page. Empty and failed loads change the screen only when no items are shown, and
 * showEmptyByCode picks the EmptyLayout status from a code.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.TopicListAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品专题列表
 */

public class TopicListActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<SelectedBean>>> {
    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    BookCityPresenter mBookCityPresenter;
    /**
     * Replaced in init by a SelectedRequestParams that every trigger then shares; showContent
     * advances its page counter.
     */
    PageRequestParams mRequestParams;
    TopicListAdapter mAdapter;
    private FrameLayout mAdContainer;
    /**
     * The adapter is given this list, and it is changed in place, so the adapter keeps the same
     * reference.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("精品专题");
        setContentView(R.layout.layout_common_refresh_rv);
        ButterKnife.bind(this);
        init();
    }

    private void addAdInfo() {
        mAdContainer = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSwipeRefresh.addView(mAdContainer, params);
    }

    public static void actionStart(Context context,String bookSource){
        Intent intent=new Intent(context,TopicListActivity.class);
        intent.putExtra("book_source",bookSource);
        context.startActivity(intent);
    }
    private void init() {
        mBookCityPresenter = new BookCityPresenter(mNovelSource,lifeCyclerSubject);
        mRequestParams = new PageRequestParams();
        mBookCityPresenter.setMvpView(this);
        // The lambda reads the field when it runs, so it resets the page of the
        // SelectedRequestParams assigned below.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            mBookCityPresenter.getTopics(mRequestParams);
        });
        mAdapter = new TopicListAdapter(this, mBookInfos);
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mAdapter);
        SelectedRequestParams requestParams = new SelectedRequestParams();
        // Source "1" gets "jingpin_zhuanti_large"; any other value, null included, gets
        // "faxianye_shudanliebiao", because TextUtils.equals accepts nulls.
        requestParams.type_name = TextUtils.equals(mNovelSource,"1") ? "jingpin_zhuanti_large" : "faxianye_shudanliebiao";
        requestParams.num = 8;
        mAdapter.setNoMoreDataDesc("没有更多内容");
        mRequestParams = requestParams;
        mBookCityPresenter.getTopics(requestParams);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Subtracts the header count so the adapter position maps to an index in mBookInfos.
            position = position - mAdapter.getHeaderViewsCount();
            BookMenuListActivity.actionStart(getActivity(), mBookInfos.get(position).title, mBookInfos.get(position).id,mNovelSource);
        });
        addAdInfo();
        // Starts in the no-more-data state; showContent clears it once a first page with data
        // arrives.
        mAdapter.setIsNoMoreData(true);
        mAdapter.setRequestDataListener(() -> mBookCityPresenter.getTopics(mRequestParams));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBookCityPresenter.detachView();
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        dismissLoading();
        // Only page 1 can show the empty state or replace the list; later pages append to it.
        if (mRequestParams.page == 1) {
            //看是否是新数据

            if (Utils.isEmptyList(result.result.data)&&mBookInfos.size()<=0){
                if (mEmptyLayout==null)return;
                // -11282: empty-data code
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }else if (Utils.isEmptyList(result.result.data)){
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }else{
                // For a first page with data, the old items are dropped and loading more is turned
                // back on.
                mBookInfos.clear();
                mAdapter.setIsNoMoreData(false);

            }
        }


        // Only the first SelectedBean is read, both for its items and for total_page.
        mBookInfos.addAll(result.result.data.get(0).list);
        if (mEmptyLayout!=null)
            mEmptyLayout.hide();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Example: with total_page 2, page 1 moves the counter to 2 and keeps load-more on, and
        // page 2 then marks the end.
        if (mRequestParams.page >= result.result.data.get(0).page_info.total_page) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
            mAdapter.setIsNoMoreData(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // A failure keeps the items already shown and sets a status only over an empty list.
        if (Utils.isEmptyList(mBookInfos)) {
            showEmptyByCode(errCode);
        }
    }

    /**
     * 根据错误类型显示不一样的界面
     * @param errCode
     */
    public void showEmptyByCode(int errCode){
        // -11282 maps to status 3, and every other code maps to 2.
        int status = errCode == -11282 ? 3 : 2;
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(status);
        }
    }
}
