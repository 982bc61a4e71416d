/*
 * Shows MessageBean items in a pull-to-refresh RecyclerView, with a header that holds withdrawal
 * messages. A MessagePresenter loads pages and reports back through the MessageView callbacks.
 * Loaded pages are inserted at the front of mMessageBeen, while messages pushed by MessageCenter
 * through diposeMessage are appended at the end. The EventBus and MessageCenter registrations made
 * when the view is built are removed in onDestroyView.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.home.view.MessageHeaderLayout;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.message.adapter.MessageAdapter;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessagePresenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessageView;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.support.toast.ToastCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements ICancelRefreshing, MessageView, IDisposeMessage {

    @BindView(R.id.recylerView)
    protected RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    MessageAdapter mMessageAdapter;
    MessageHeaderLayout headerView;

    /**
     * Backing list shared with mMessageAdapter; each change to it here is followed by
     * notifyDataSetChanged so the list shows it.
     */
    List<MessageBean> mMessageBeen = new ArrayList<>();

    /**
     * Built once in init and reused by loadComplete; cancelled in onDestroyView so it is not left
     * showing after the view is gone.
     */
    Toast mToast;
    String mUserId;
    MessagePresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_layout, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so each view lifetime holds one registration;
        // both subscriber methods run on the main thread.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    /**
     * Order matters: the presenter is attached before any load so its callbacks reach this view,
     * and headerView exists before getWithdrawMsgs because that request's callback fills it.
     */
    private void init() {
        mPresenter = new MessagePresenter(lifeCyclerSubject);
        mPresenter.attachView(this);

        headerView = new MessageHeaderLayout(getContext());

        getWithdrawMsgs();
        mMessageAdapter = new MessageAdapter(getActivity(), mMessageBeen);
        // Leaves a 10dp gap below the last row; dip2px converts it to pixels for the screen
        // density.
        mRecylerView.setPadding(0, 0, 0, DisplayUtils.dip2px(getActivity(), 10.0F));
        mSwipeRefresh.setBackgroundColor(getResources().getColor(R.color.color_msg_bg));
        // Pull-to-refresh asks the presenter for another page; the indicator is stopped by
        // showContent, showError or loadComplete.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mPresenter.controlPage();
        });

        mToast = ToastCompat.makeText(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", Toast.LENGTH_SHORT);
        mMessageAdapter.addHeaderView(headerView);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mMessageAdapter);

        mPresenter.loadPageInfo();

        // Retry empties the adapter before reloading, so the reload does not stack on the old
        // items.
        mEmptyLayout.setRetryListener(() -> {
            mMessageAdapter.cleanItems();
            mPresenter.loadPageInfo();
        });
        MessageCenter.getInstance().register(this);

        mUserId = UserUtils.getUserId();
    }


    @Override
    public void cancel() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }


    /**
     * Detaching the presenter keeps late responses from reaching the destroyed view; the pending
     * toast is hidden and both event registrations are dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
        mToast.cancel();
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
    }


    /**
     * Acts only on code 1 and only when the user id changed. Example: signed in as A, a bind that
     * leaves the id as A returns at once; a switch to B clears the list, refreshes the adapter,
     * has the presenter recompute its page count and loads again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == 1) {
            String userId = UserUtils.getUserId();
            if (mUserId.equals(userId)) {
                return;
            }
            mUserId = userId;
            mMessageBeen.clear();
            mMessageAdapter.notifyDataSetChanged();
            mPresenter.calcTotalPage();
            mPresenter.loadPageInfo();
        }
    }

    @Override
    public void loadComplete() {
        cancel();
        mToast.show();
    }

    /**
     * Example: with [m3, m4] shown and tasks [m1, m2], the list becomes [m1, m2, m3, m4] and no
     * scroll happens; with an empty list and the same tasks, oldSize is 0, so it scrolls to
     * position 1 to show the last item.
     */
    @Override
    public void showContent(List<MessageBean> tasks) {
        int oldSize = mMessageBeen.size();
        mMessageBeen.addAll(0, tasks);
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        if (oldSize <= 0) {
            mRecylerView.scrollToPosition(mMessageBeen.size() - 1);
        }
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The error status shows only when nothing is listed. With items present the error is
        // dropped, but the refresh still ends.
        if (Utils.isEmptyList(mMessageBeen)) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        }
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * 处理新到达的消息
     */
    @Override
    public void diposeMessage(MessageBean bean) {
        // Null beans are ignored. A new message goes to the end, unlike pages from showContent,
        // and the view scrolls to it.
        if (bean != null) {
            mMessageBeen.add(bean);
            mRecylerView.scrollToPosition(mMessageBeen.size() - 1);
            mMessageAdapter.notifyDataSetChanged();
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
        }

    }

    /**
     * Page start here and page end in onPause are paired for the analytics agent, keyed by the
     * class's simple name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        int status = event.status;
    }

    /**
     * Uses a one-off presenter on the same lifecycle subject and a fresh PageRequestParams. A
     * non-empty result hides the empty layout and fills headerView; an empty result or an error
     * leaves the view unchanged.
     */
    private void getWithdrawMsgs() {
        PersonCenterPresenter personCenterPresenter = new PersonCenterPresenter(lifeCyclerSubject);
        PageRequestParams requestParams = new PageRequestParams();
        personCenterPresenter.getWithdrawMsgs(requestParams, new INetCommCallback<List<WithdrawMessageBean>>() {
            @Override
            public void onResponse(List<WithdrawMessageBean> data) {
                if (!Utils.isEmptyList(data)) {
                    DisplayUtils.gone(mEmptyLayout);
                    headerView.setDatas(data);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
