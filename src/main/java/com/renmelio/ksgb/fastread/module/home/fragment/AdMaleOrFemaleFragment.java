/*
 * Shows one gender channel of the book city: a header layout plus a list of selected sections. The
 * sections are fetched by a BookCityPresenter, which answers through showContent or showError. The
 * channel comes from the fragment arguments, either 2 or any other value, and it picks both the
 * request and the wording of the pull-up footer. Pulling up past the end loads no more data;
 * instead it asks the parent AdBookCityFragment to switch to the other channel and posts a
 * ScrollEvent so that channel's list jumps to its top. Views are bound in onCreateView and unbound
 * in onDestroyView, and several callbacks check the bound views for null.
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
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HomePageTopAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ScrollEvent;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedHeaderLayout;
import com.renmelio.ksgb.fastread.module.bookcity.view.MaleOrFemaleFooter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be added as a child of AdBookCityFragment, because init and the load-more handler cast
 * getParentFragment() to that type.
 */
public class AdMaleOrFemaleFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedBean>>>, BookCityCallListener {

    /**
     * Created once per fragment instance in onCreate; it is attached again on each new view and
     * detached in onDestroyView.
     */
    BookCityPresenter mPresenter;
    HomePageTopAdapter mAdapter;
    @BindView(R.id.recyler_view_bottom)
    RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    Unbinder unbinder;
    AdSelectedHeaderLayout mHeaderLayout;
    MaleOrFemaleFooter mFooter;

    /**
     * Initial list handed to the adapter; later data arrives through the adapter's setDatas.
     */
    List<SelectedBean> mSelectedBeans = new ArrayList<>();

    /**
     * Argument key for the channel type that parseArguments reads back.
     */
    public static final String TYPE_SEX = "sex";
    int mType = 2; // 2 为男频

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mPresenter.setMvpView(this);
        // This pairs with the unregister in onDestroyView; onCreateView registers again when
        // needed, so a view recreated for the same instance still receives ScrollEvents.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_layout, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Reattaches this fragment as the view, since onDestroyView detaches it from the
        // presenter.
        mPresenter.setMvpView(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init uses the bound views and reads the arguments, so it must run after
        // ButterKnife.bind.
        init();
        return rootView;
    }


    private void parseArguments() {
        // Without arguments the default 2 stays. With arguments but no TYPE_SEX key, Bundle.getInt
        // yields 0, which every branch treats like any non-2 channel.
        if (getArguments() == null) return;
        mType = getArguments().getInt(TYPE_SEX);
    }

    /**
     * Stores the channel in the arguments, where init reads it back each time the view is built.
     */
    public static AdMaleOrFemaleFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        AdMaleOrFemaleFragment fragment = new AdMaleOrFemaleFragment();
        bundle.putInt(TYPE_SEX, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void init() {
        // Must come before the adapter and header construction below, because both capture mType.
        parseArguments();

        mFooter = new MaleOrFemaleFooter(getActivity());
        mAdapter = new HomePageTopAdapter(getActivity(), mSelectedBeans, mType);
        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(), mType);
        mAdapter.addHeaderView(mHeaderLayout);

        // The footer built above is handed to the helper, and the callbacks below update its tip
        // text as the user pulls.
        SwipeRefreshHelper.initTwinklingRefresh(mSwipeRefresh, mFooter, new RefreshListenerAdapter() {
            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingUp(refreshLayout, fraction);
                Log.d("wcy", "onPullingUp, fraction:" + fraction);
                // Below an absolute fraction of 1.2 the tip asks the user to keep pulling; at 1.2
                // or beyond it asks them to release. For example, 0.8 shows the pull tip and 1.5
                // shows the release tip.
                if (Math.abs(fraction) < 1.2) {
                    mFooter.setTip(mType == 2 ? "上拉跳转到女频" : "上拉跳转到男频");
                } else {
                    mFooter.setTip(mType == 2 ? "松手跳转到女频" : "松手跳转到男频");
                }
            }

            @Override
            public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullUpReleasing(refreshLayout, fraction);
                Log.d("wcy", "onPullUpReleasing fraction:" + fraction);
                mFooter.setTip(mType == 2 ? "松手跳转到女频" : "松手跳转到男频");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // After 500 ms the load-more ends and the channel flips: 2 goes to 3, and any
                // other value goes to 2.
                refreshLayout.postDelayed(() -> {
                    int switchTabType = mType == 2 ? 3 : 2;
                    refreshLayout.finishLoadmore();
                    // Puts the footer back to its pull tip before leaving this channel.
                    mFooter.setTip(mType == 2 ? "上拉跳转到女频" : "上拉跳转到男频");
                    ((AdBookCityFragment) getParentFragment()).switchTab(switchTabType);
                    // The event carries the target channel, so only the fragment whose mType
                    // equals it scrolls back to the top in handleScrollEvent.
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.type = switchTabType;
                    EventBus.getDefault().post(scrollEvent);
                }, 500);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down refresh reloads both the header and the section list.
                mHeaderLayout.refresh();
                refreshSexSelectedInfos();
            }
        });
        // Retrying from the empty layout reloads the same two parts as a pull-down refresh.
        mEmptyLayout.setRetryListener(() -> {
            mHeaderLayout.refresh();
            refreshSexSelectedInfos();
        });

        // Sets up the list with the adapter; the parent is then told to scroll this list under
        // this channel's type.
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        ((AdBookCityFragment) getParentFragment()).scrollToTop(mType, mRecylerViewBottom);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Shows the loading state before the first request; showContent or showError hides it
        // later.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        mHeaderLayout.refresh();
        refreshSexSelectedInfos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void refreshSexSelectedInfos() {
        // Clears the adapter before requesting. Then it calls getMaleSelectedInfos when mType is 2
        // and getFemaleSelectedInfos for any other value.
        mAdapter.reset();
        if (mType == 2) {
            mPresenter.getMaleSelectedInfos();
        } else {
            mPresenter.getFemaleSelectedInfos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the conditional register in onCreateView.
        EventBus.getDefault().unregister(this);
        // After unbind the three bound view fields are null.
        unbinder.unbind();
        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
        // Empties the adapter and detaches this view from the presenter.
        mAdapter.clear();
        mPresenter.detachView();
    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void dismissLoading() {
        // The field is null once onDestroyView has unbound the views.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> data) {
        DisplayUtils.visible(mRecylerViewBottom);
        // Replaces the adapter's items with the returned sections, then ends any pull-down
        // refresh.
        mAdapter.setDatas(data.result.data);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        dismissLoading();
    }

    @Override
    public void showError(int errorCode, String description) {
        dismissLoading();
        // Ends the refresh without the adapter. Only when the device is offline does the empty
        // layout switch to the no-network state; an online failure just hides the loading state.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
    }

    @Override
    public int getScrollDistance() {
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    /**
     * Delivered on the main thread. Only an event whose type equals this channel scrolls the list,
     * and only while the view is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollEvent(ScrollEvent event) {
        if (event.type == mType) {
            if (mRecylerViewBottom != null) {
                mRecylerViewBottom.scrollToPosition(0);
            }
        }
    }
}
