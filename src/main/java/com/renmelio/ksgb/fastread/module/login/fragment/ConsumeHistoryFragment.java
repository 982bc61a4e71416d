/*
 * Shows the user's spending history as a list without swipe refresh, drawn by ConsumeAdapter over
 * the base mList. updateViews sets this fragment as the AccountPresenter's consume view and
 * requests data with mRequestParams. The fragment listens on EventBus from onCreate until
 * onDestroyView, re-registering when a view is created again. A successful bind or payment sends
 * the request again from page 1.
 */
package com.renmelio.ksgb.fastread.module.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.login.adapter.ConsumeAdapter;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumeHistoryFragment extends BaseListFragment<ConsumeBean> {

    /**
     * Built from the base lifeCyclerSubject when the fragment is constructed, and used by loading,
     * both handlers and onDestroyView.
     */
    AccountPresenter mPresenter = new AccountPresenter(lifeCyclerSubject);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means the first onViewCreated skips its block, because
        // isRegistered already returns true.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view registers and attaches again, since onDestroyView undoes both and
        // updateViews runs only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mPresenter.setConsumeView(this);
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mEmptyLayout.setNoDataTip("您还没有消费记录", R.mipmap.ic_consume_no_data);
    }

    @Override
    protected boolean isSwipeRefreshEnable() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        // Only FAILED is ignored, so any other code clears the list and reloads from page 1.
        if (bindEvent.code == BindEvent.FAILED) {
            return;
        }

        mList.clear();
        mRequestParams.page = 1;
        mPresenter.getConsumeInfos(mRequestParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent actionEvent) {
        // Only a successful payment resets the page and asks for spending records again.
        if (actionEvent.isSuccess) {
            mRequestParams.page = 1;
            mPresenter.getConsumeInfos(mRequestParams);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Adds nothing beyond the superclass call.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
        // After this, bus events stop reaching the fragment until onViewCreated registers it
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The adapter is stored in the base mAdapter field as well as returned, and it shares
        // mList, which handleBindEvent clears.
        mAdapter = new ConsumeAdapter(getActivity(), mList);
        mAdapter.setNoMoreDataDesc("没有更多内容");
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        // Passes the fragment's mRequestParams field, the same object that the event handlers set
        // to page 1.
        mPresenter.getConsumeInfos(mRequestParams);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mPresenter.setConsumeView(this);
        mPresenter.getConsumeInfos(mRequestParams);
    }

}
