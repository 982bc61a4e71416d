/*
 * Shows a two-column grid of subcategories for one reader sex, read from the fragment arguments.
 * The BookCityPresenter is created in onCreate and is asked for all categories once the activity
 * exists, and again on retry. showContent picks one group from the response, and showError maps
 * error codes to empty-layout states. The views are bound in onCreateView and unbound in
 * onDestroyView, after the presenter is detached.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.SubCategoryAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedCategoryBean>>> {

    @BindView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    Unbinder mUnbinder;
    SubCategoryAdapter mAdapter;
    List<CategoryBean> mList = new ArrayList<>();
    BookCityPresenter mPresenter;
    private String mSexType;
    /**
     * Fixed at "1": no argument sets it.
     */
    private String mNovelSource = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment, so it outlives any single view.
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mPresenter.setCategoryView(this);
    }

    public static CategoryChildFragment newInstance(String sex) {
        CategoryChildFragment fragment = new CategoryChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEX_TYPE", sex);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.layout_common_refresh_rv, null, false);
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The sex is read again on each view creation. It stays null without arguments, which
        // later selects the second group.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mSexType = bundle.getString("SEX_TYPE");
        }
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecylerView.getLayoutParams();
        layoutParams.setMargins(DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 10),
                DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 10));
        mRecylerView.setLayoutParams(layoutParams);
        mSwipeRefresh.setPureScrollModeOn();
        // The retry action repeats the same full category request.
        mEmptyLayout.setRetryListener(() -> {
            getData();
        });
        mAdapter = new SubCategoryAdapter(getActivity(), mList);
        // An 18dp empty footer is appended after the grid items.
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(getActivity(), DisplayUtils.dip2px(getActivity(), 18), 0));
        // Adds grid spacing of 8dp and 13dp for the two columns.
        mRecylerView.addItemDecoration(new GridDivider(DisplayUtils.dip2px(getActivity(), 8), DisplayUtils.dip2px(getActivity(), 13), 2, false));
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, mAdapter, 2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, so the views bound in onCreateView are ready
        // for the results.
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
        // The null check lets a late result skip the call when the view is no longer bound, since
        // unbinding sets mEmptyLayout to null.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
        // Unbinding comes after detaching, so no result arrives while the view fields are null.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts and ends under the class's simple name in onResume and onPause.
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
        // Clearing first makes each response replace the list rather than add to it.
        mList.clear();
        // Both groups must be present. A response with one group leaves the grid empty.
        if (!Utils.isEmptyList(result.result.data) && result.result.data.size() > 1) {
            // sex type "1" takes the first group, any other the second
            mList.addAll(result.result.data.get("1".equals(mSexType) ? 0 : 1).list);
        }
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
