/*
 * Shows the user's charge history as a list without swipe refresh, drawn by ChargeAdapter over the
 * base mList. updateViews sets this fragment as the AccountPresenter's charge view and requests
 * data with mRequestParams. The fragment listens on EventBus, and a successful bind or payment
 * sends the request again from page 1.
 */
package com.renmelio.ksgb.fastread.module.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.login.adapter.ChargeAdapter;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeHistoryFragment extends BaseListFragment<ChargeBean> {

    /**
     * Built during field initialization from the base lifeCyclerSubject. Loading, both event
     * handlers and onDestroyView all share this one presenter.
     */
    AccountPresenter mPresenter = new AccountPresenter(lifeCyclerSubject);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers at creation, so the first onViewCreated finds this fragment registered and
        // skips its own block.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view registers and attaches again, since onDestroyView undoes both and
        // updateViews runs only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mPresenter.setChargeView(this);
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mEmptyLayout.setNoDataTip("您还没有充值记录", R.mipmap.ic_charge_no_data);
    }

    @Override
    protected boolean isSwipeRefreshEnable() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        // Every code except FAILED triggers a reload, unknown codes included. The old rows are
        // cleared and paging restarts at 1.
        if (bindEvent.code == BindEvent.FAILED) {
            return;
        }

        mList.clear();
        mRequestParams.page = 1;
        mPresenter.getChargeInfos(mRequestParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent actionEvent) {
        // A failed payment is ignored, and a success restarts paging at page 1.
        if (actionEvent.isSuccess) {
            mRequestParams.page = 1;
            mPresenter.getChargeInfos(mRequestParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
        // Once unregistered, bus events no longer reach this fragment while it has no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The adapter wraps mList, so clearing mList in handleBindEvent empties the rows it shows.
        ChargeAdapter adapter = new ChargeAdapter(getActivity(), mList);
        adapter.setNoMoreDataDesc("没有更多内容");
        return adapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        // Sends the mRequestParams field, the same object the event handlers reset to page 1.
        mPresenter.getChargeInfos(mRequestParams);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mPresenter.setChargeView(this);
        mPresenter.getChargeInfos(mRequestParams);
    }


}
