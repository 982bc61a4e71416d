/*
 * Base for paged list screens: subclasses supply the adapter and fetch a page through
 * getContentAysnc, and results come back through showContent or showError. mRequestParams.page is
 * the shared cursor. Retry and pull-to-refresh reset it to 1, load-more fetches with its current
 * value, and showContent advances it after each page until total_page is reached. The EmptyLayout
 * shows loading, empty or error states, while mList holds the rows gathered so far.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个列表pager的基类封装
 * 用于获取数据、设置Adapter等
 *
 * 泛型： T:数据类型
 * 继承于BaseFragment
 *
 * 使用BaseQuickAdapter
 */

public abstract class BaseListFragment<T> extends BaseFragment implements IGenrialMvpView<BaseResult<List<T>>> {

    @BindView(R.id.rv)public RecyclerView mRecylerView;

    @BindView(R.id.etl_container)
    public EmptyLayout mEmptyLayout;

    protected List<T> mList = new ArrayList<>();
    protected PageRequestParams mRequestParams = new PageRequestParams();
    @BindView(R.id.swipe_refresh) public TwinklingRefreshLayout mSwipeRefresh;

    protected BaseQuickAdapter<T> mAdapter;

    /**
     * Kept so onDestroyView can release the bindings; it is nulled after unbind because a second
     * unbind throws.
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_refresh_rv, container, false);
        mUnbinder = ButterKnife.bind(this,view);
        init();
        return view;
    }

    protected void init(){
        // The adapter is created first because the load-more listener and initRecyclerView both
        // use it.
        mAdapter = provideAdapter();
        mEmptyLayout.setRetryListener(() -> { // EmptyLayout无数据点击重新加载
            showLoading(null);
            // Retry shows the loading state and restarts from page 1; pull-to-refresh below also
            // restarts from page 1 but shows no loading state.
            mRequestParams.page = 1;
            getContentAysnc(mRequestParams);
        });
        SwipeRefreshHelper.init(mSwipeRefresh,  () -> { // SwipeRefreshLayout下拉刷新数据
            mRequestParams.page = 1;
            getContentAysnc(mRequestParams);
            });

        mSwipeRefresh.setEnableRefresh(isSwipeRefreshEnable());
        initRecyclerView();
        mAdapter.setRequestDataListener(() -> {//BaseQuickAdapter加载更多的数据接口
            // Load-more reuses the current page value, which showContent has already moved past
            // the last page shown.
            getContentAysnc(mRequestParams);//调用当前父类的页面请求，即分页请求
        });
    }

    //showContent已取得后台返回的列表数据result
    @Override
    public void showContent(BaseResult<List<T>> result) {
        // A first-page result replaces the list; an empty one clears it and shows the empty state
        // chosen for code -11282.
        if(mRequestParams.page == 1){
            if(Utils.isEmptyList(result.result.data)){
                // The views are null once onDestroyView has unbound them, so a response that
                // arrives late is dropped here.
                if(mEmptyLayout == null){
                    return;
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }

        mList.addAll(result.result.data);
        if(mEmptyLayout != null){
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        // With total_page = 3, pages 1 and 2 each advance page, while page 3 leaves it at 3 and
        // marks that there is no more data.
        if(mRequestParams.page >= result.result.total_page) {
            mAdapter.noMoreData();
        }else{
            mRequestParams.page ++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String message) {
        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // The error state is shown only when there are no rows, so a failed load-more keeps the
        // rows already listed.
        if(Utils.isEmptyList(mList)){
            showEmptyByCode(code);
        }
    }

    /**
     * 子类可以请求加载的url
     * @param requestParams 填充页码，返回
     */
    protected abstract void getContentAysnc(PageRequestParams requestParams);

    /**
     * 预提供一个适配器
     * @return
     */
    protected abstract BaseQuickAdapter provideAdapter();

    @Override
    public void showLoading(String msg) {
        // msg is ignored; only the EmptyLayout loading state is shown.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if(mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * initRecyclerView
     */
    protected void initRecyclerView() {
        //RV通用封装
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);
    }

    protected boolean isSwipeRefreshEnable(){
        return true;
    }

    /**
     * 根据错误码，显示空结果状态
     * @param code 错误码
     */
    public void showEmptyByCode(int code) {
        // Code -11282 maps to status 3 and any other code to status 2; for example, showError(500,
        // ...) on an empty list sets status 2.
        int emptyStatus = 2;
        if(code == -11282){
            emptyStatus = 3;
        }
        if(mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(emptyStatus);
        }
    }

}
