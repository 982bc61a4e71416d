/*
 * Shows every category group in a vertical list, loaded through a BookCityPresenter made without a
 * book source. The presenter is created in onCreate and queried once the activity exists, and
 * again on retry. showContent replaces the list with all groups from the response, and showError
 * maps error codes to empty-layout states. Views are bound in onCreateView, and on destroy the
 * presenter is detached before the views are unbound.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.CategoryAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedCategoryBean>>> {

    @BindView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    Unbinder mUnbinder;
    CategoryAdapter mAdapter;

    List<SelectedCategoryBean> mList = new ArrayList<>();
    BookCityPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the child grid, no book source is passed to the presenter.
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mPresenter.setCategoryView(this);
    }

    /**
     * Takes no arguments, so the fragment reads nothing from a bundle.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's parameters are not taken from a container.
        View view = inflater.inflate(R.layout.layout_common_refresh_rv, null, false);
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Pure scroll mode is turned on for the refresh layout.
        mSwipeRefresh.setPureScrollModeOn();
        mEmptyLayout.setRetryListener(() -> {
            getData();
        });

        mAdapter = new CategoryAdapter(getActivity(), mList);
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(getActivity(), DisplayUtils.dip2px(getActivity(), 18), 0));
        // Lays the groups out as a vertical list.
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads once the activity exists, so the bound views are ready for the results.
        getData();
    }

    private void getData() {
        mPresenter.getAllCategories();
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // Guards against a result arriving after unbind has set the view to null.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
        // The presenter is detached before unbinding, so callbacks stop before the view fields
        // become null.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking uses the class's simple name.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void showContent(BaseResult<List<SelectedCategoryBean>> result) {
        dismissLoading();
        // Each response replaces the whole list. No group count is checked, unlike the child grid.
        mList.clear();
        mList.addAll(result.result.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        dismissLoading();
        // Only -11282 shows the no-data state. -1 and every other code show the no-network state.
        if (errorCode == -1) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        } else if (errorCode == -11282) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        }
    }
}
