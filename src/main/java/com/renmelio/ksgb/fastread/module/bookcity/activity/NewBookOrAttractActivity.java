/*
 * Shows a paged list of books for the selection type given in the "type" extra. The screen is
 * titled for two known type values, and the title is left unset for any other. The request
 * parameters carry that type and the current page. The activity itself is the callback for every
 * BookCityPresenter request, so pages arrive in onResponse and failures in onError.
 * Pull-to-refresh and retry reset the page to 1, load-more reuses the page that onResponse
 * advanced, and page 1 replaces the list while later pages append to it.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.FinishedAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.WrapBookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewBookOrAttractActivity extends BaseActivity implements INetCommCallback<List<WrapBookInfo>> {

    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    public static final String EXTRA_TYPE_PARAMS = "type";
    FinishedAdapter mFinishedAdapter;
    List<WrapBookInfo> mBookInfos = new ArrayList<>();
    BookCityPresenter mPresenter;
    PageRequestParams mRequestParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        ButterKnife.bind(this);
        final String type = getIntent().getStringExtra(EXTRA_TYPE_PARAMS);
        // Created as SelectedRequestParams so it can carry type_name, while the field is typed as
        // PageRequestParams for paging.
        mRequestParams = new SelectedRequestParams();
        ((SelectedRequestParams) mRequestParams).type_name = type;
        if ("jingxuan_zhongjiyouhuo".equals(type)) {
            setTitle("终极诱惑");
        } else if ("jingxuan_xinshuqiangxian".equals(type)) {
            setTitle("新书抢先");
        }
        init();
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    private void init() {
        // Built from lifeCyclerSubject alone, unlike the presenters in the other activities here.
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            mPresenter.getNewBookOrAttractBooks(mRequestParams, NewBookOrAttractActivity.this);
        });
        mFinishedAdapter = new FinishedAdapter(this, mBookInfos);
        mFinishedAdapter.setType(1);
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mFinishedAdapter);
        mFinishedAdapter.setRequestDataListener(() -> {
            mPresenter.getNewBookOrAttractBooks(mRequestParams, NewBookOrAttractActivity.this);
        });
        mPresenter.getNewBookOrAttractBooks(mRequestParams, this);
        // Retry restarts at page 1.
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mRequestParams.page = 1;
                mPresenter.getNewBookOrAttractBooks(mRequestParams, NewBookOrAttractActivity.this);
            }
        });
    }

    public static void actionStart(Context context, String type) {
        // Only the type extra is set; onCreate reads it back.
        Intent intent = new Intent(context, NewBookOrAttractActivity.class);
        intent.putExtra(EXTRA_TYPE_PARAMS, type);
        context.startActivity(intent);
    }

    @Override
    public void onResponse(List<WrapBookInfo> bookInfos) {
        dismissLoading();
        // On page 1, an empty result with nothing yet listed shows the empty status for -11282
        // (status 3) and stops. Otherwise the old items are dropped and the no-more flag is
        // cleared before appending.
        if (mRequestParams.page == 1) {
            if (Utils.isEmptyList(bookInfos) && mBookInfos.size() <= 0) {
                if (mEmptyLayout == null) {
                    return;
                }
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
                return;
            } else {
                mBookInfos.clear();
                mFinishedAdapter.setIsNoMoreData(false);
            }
        }
        mBookInfos.addAll(bookInfos);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        // totalPage is read from the first returned item. With totalPage 4, a response for page 2
        // moves the request to page 3, while page 4 or an empty list marks no more data.
        if (Utils.isEmptyList(bookInfos) || mRequestParams.page >= bookInfos.get(0).totalPage) {
            mFinishedAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mFinishedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String msg) {
        // A failure ends the refresh or load-more. The empty layout shows the error status only
        // while no books are listed, so a failed later page keeps the list.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        if (Utils.isEmptyList(mBookInfos)) {
            showEmptyByCode(code);
        }
    }

    /**
     * Code -11282 maps to empty status 3, and any other code maps to status 2.
     */
    public void showEmptyByCode(int code) {
        int emptyStatus;
        if (code == -11282) {
            emptyStatus = 3;
        } else {
            emptyStatus = 2;
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(emptyStatus);
        }
    }
}
