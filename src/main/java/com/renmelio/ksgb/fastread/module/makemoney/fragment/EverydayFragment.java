/*
 * Shows three daily reading rewards, with thresholds of 30, 90 and 150, and lets the user claim
 * each one once its threshold is reached. On view creation it binds the views and builds a
 * MakeMoneyPresenter, whose fetch lands in showContent. showContent caches the data in
 * mEverydayBean and paints each tier's button in one of three states through setProgressViewColor.
 * Pull-to-refresh and several EventBus events trigger a refetch. Each button's click handler
 * checks the cached bean and sends a receive request. On success it marks the tier claimed locally
 * and posts UpdateInfoEvent. onDestroyView unbinds the views, detaches the presenter and
 * unregisters from the bus.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.book.activity.NewGiftsActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.makemoney.bean.EverydayBean;
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent;
import com.renmelio.ksgb.fastread.module.makemoney.presenter.MakeMoneyPresenter;
import com.renmelio.ksgb.fastread.module.makemoney.retrofit.ReceiveParams;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, with BaseResult<EverydayBean> as the payload, so the presenter
 * reports back through showLoading, dismissLoading, showContent and showError.
 */
public class EverydayFragment extends BaseFragment implements IGenrialMvpView<BaseResult<EverydayBean>> {

    /**
     * Each tier has a label, a coin text and a progress button, but only the three progress
     * buttons are read or changed in this class.
     */
    @BindView(R.id.label1)
    TextView m30MinLabel;
    @BindView(R.id.label2)
    TextView m2CoinBean;
    @BindView(R.id.label3)
    SuperTextView m30MinProgress;
    @BindView(R.id.label5)
    TextView m90MinLabel;
    @BindView(R.id.label6)
    TextView m4CoinBean;
    @BindView(R.id.label7)
    SuperTextView m90MinProgress;
    @BindView(R.id.label9)
    TextView m150MinLabel;
    @BindView(R.id.label10)
    TextView m8CoinBean;
    @BindView(R.id.label11)
    SuperTextView m150MinProgress;
    @BindView(R.id.swipeRefreshLayout)
    TwinklingRefreshLayout mSwipeRefresh;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    MakeMoneyPresenter mPresenter;
    /**
     * Latest data from showContent, which stays null until a non-null result arrives; the click
     * handlers ignore taps while it is null and update its receive flags after a successful claim.
     */
    EverydayBean mEverydayBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent means no layout params are resolved against the container; the
        // fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_everyday_make_money_layout, null);
        // Binding must come before init, because init attaches listeners to the bound progress
        // buttons.
        unbinder = ButterKnife.bind(this, rootView);
        init();
        // The new-gifts entry is not a bound field, so it is looked up directly on the root view.
        rootView.findViewById(R.id.new_gifts).setOnClickListener(v -> NewGiftsActivity.actionStart(getActivity()));
        return rootView;
    }

    private void init() {
        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);
        mPresenter.setEverydayView(this);
        // Pulling to refresh refetches the data; the refresh ends in showContent or showError, and
        // both stop the animation.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> mPresenter.getEverydayInfo());
        mPresenter.getEverydayInfo();
        // Registered here and unregistered in onDestroyView, so event handling matches the view's
        // lifetime.
        EventBus.getDefault().register(this);

        // One params object is shared by all three buttons, and each handler overwrites
        // receive_type just before its request.
        ReceiveParams params = new ReceiveParams();
        m30MinProgress.setOnClickListener(v -> {
            // A tap is ignored until the data exists, read_30 is at least 30 and nothing has been
            // claimed yet. For example, read_30 = 25 returns at once, while read_30 = 30 with
            // receive_time_30 = 0 sends a request.
            if (mEverydayBean == null || mEverydayBean.read_30 < 30 || mEverydayBean.receive_time_30 > 0) {
                return;
            } else {
                showLoading("");
                params.receive_type = "receive_time_30";
                mPresenter.receiveTask(params, new INetCommCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        dismissLoading();
                        m30MinProgress.setText("已领取");
                        setProgressViewColor(m30MinProgress, 2);
                        // Setting the flag locally makes the guard above reject further taps until
                        // the next fetch replaces the bean.
                        mEverydayBean.receive_time_30 = 1;
                        EventBus.getDefault().post(new UpdateInfoEvent());
                    }

                    @Override
                    public void onError(int code, String error) {
                        dismissLoading();
                        // On failure the button keeps its current state, but UpdateInfoEvent is
                        // still posted.
                        EventBus.getDefault().post(new UpdateInfoEvent());
                    }
                });
            }
        });

        m90MinProgress.setOnClickListener(v -> {
            // Same guard as the 30 tier, with a threshold of 90 on read_90 and receive_time_90.
            if (mEverydayBean == null || mEverydayBean.read_90 < 90 || mEverydayBean.receive_time_90 > 0) {
                return;
            } else {
                params.receive_type = "receive_time_90";
                showLoading("");
                mPresenter.receiveTask(params, new INetCommCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        dismissLoading();
                        m90MinProgress.setText("已领取");
                        setProgressViewColor(m90MinProgress, 2);
                        mEverydayBean.receive_time_90 = 1;
                        EventBus.getDefault().post(new UpdateInfoEvent());
                    }

                    @Override
                    public void onError(int code, String error) {
                        EventBus.getDefault().post(new UpdateInfoEvent());
                        dismissLoading();
                    }
                });
            }
        });

        m150MinProgress.setOnClickListener(v -> {
            // Same guard again, with a threshold of 150 on read_150 and receive_time_150.
            if (mEverydayBean == null || mEverydayBean.read_150 < 150 || mEverydayBean.receive_time_150 > 0) {
                return;
            } else {
                showLoading("");
                params.receive_type = "receive_time_150";
                mPresenter.receiveTask(params, new INetCommCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        dismissLoading();
                        m150MinProgress.setText("已领取");
                        setProgressViewColor(m150MinProgress, 2);
                        mEverydayBean.receive_time_150 = 1;
                        EventBus.getDefault().post(new UpdateInfoEvent());
                    }

                    @Override
                    public void onError(int code, String error) {
                        dismissLoading();
                        EventBus.getDefault().post(new UpdateInfoEvent());
                    }
                });
            }
        });
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; calling it a second time throws IllegalStateException.
        unbinder.unbind();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the refetch ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent event) {
        mPresenter.getEverydayInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        // Only code 1 triggers a refetch; any other code is ignored.
        if (event.code == 1) {
            mPresenter.getEverydayInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindInfo(BindInfo info) {
        // A refetch happens only when the bind result is true.
        if (info.result) {
            mPresenter.getEverydayInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent e) {
        // Only status 0 triggers a refetch.
        if (e.status == 0) {
            mPresenter.getEverydayInfo();
        }
    }

    /**
     * Created lazily on the first showLoading; the message from that first call is the only one
     * ever used.
     */
    LoadingDialog loadingDialog;

    @Override
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), msg);
        }

        // Checking first means repeated calls while the dialog is visible do not show it again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showContent(BaseResult<EverydayBean> result) {
        // Ends the refresh before the null check, so the animation stops even when no data comes
        // back.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        EverydayBean bean = result.result.data;
        // With no data the previous bean and button states are kept.
        if (bean == null) {
            return;
        }
        mEverydayBean = bean;
        // For each tier, a receive flag above 0 wins over progress (state 2); otherwise progress
        // at or above the threshold gives state 1, and anything less gives state 0. For example,
        // read_90 = 95 with receive_time_90 = 0 shows the claim state.
        if (bean.receive_time_30 > 0) {
            m30MinProgress.setText("已领取");
            setProgressViewColor(m30MinProgress, 2);
        } else {
            if (bean.read_30 >= 30) {
                setProgressViewColor(m30MinProgress, 1);
                m30MinProgress.setText("领取奖励");
            } else {
                setProgressViewColor(m30MinProgress, 0);
                m30MinProgress.setText("待完成");
            }
        }

        if (bean.receive_time_90 > 0) {
            setProgressViewColor(m90MinProgress, 2);
            m90MinProgress.setText("已领取");
        } else {
            if (bean.read_90 >= 90) {
                m90MinProgress.setText("领取奖励");
                setProgressViewColor(m90MinProgress, 1);
            } else {
                m90MinProgress.setText("待完成");
                setProgressViewColor(m90MinProgress, 0);
            }
        }

        if (bean.receive_time_150 > 0) {
            setProgressViewColor(m150MinProgress, 2);
            m150MinProgress.setText("已领取");
        } else {
            if (bean.read_150 >= 150) {
                setProgressViewColor(m150MinProgress, 1);
                m150MinProgress.setText("领取奖励");
            } else {
                setProgressViewColor(m150MinProgress, 0);
                m150MinProgress.setText("待完成");
            }
        }
    }

    /**
     * @param type 0代表待完成 1代表领取奖励 2代表已领取
     */
    private void setProgressViewColor(SuperTextView view, int type) {
        // All four colors are resolved on every call, whichever state is chosen.
        int theme = mContext.getResources().getColor(R.color.theme);
        int make_money_text_color1 = mContext.getResources().getColor(R.color.make_money_text_color1);
        int make_money_text_color2 = mContext.getResources().getColor(R.color.make_money_text_color2);
        int white = mContext.getResources().getColor(R.color.white);

        // State 0 has a white fill, theme text and a 1-width theme stroke; state 1 has a theme
        // fill and no stroke; state 2 has a white fill with text and stroke in
        // make_money_text_color2. Any other value leaves the view unchanged.
        switch (type) {
            case 0:
                view.setSolid(white);
                view.setTextColor(theme);
                view.setStrokeColor(theme);
                view.setStrokeWidth(1);
                break;
            case 1:
                view.setStrokeColor(white);
                view.setSolid(theme);
                view.setTextColor(make_money_text_color1);
                view.setStrokeWidth(0);
                break;
            case 2:
                view.setSolid(white);
                view.setStrokeColor(make_money_text_color2);
                view.setTextColor(make_money_text_color2);
                view.setStrokeWidth(1);
                break;
        }
    }

    @Override
    public void showError(int code, String error) {
        // An error only stops the refresh, and the last shown states stay on screen.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent bindEvent) {
        // This second BindEvent subscriber keys on isSuccess and skips the fetch while no
        // presenter exists.
        if (bindEvent.isSuccess()) {
            if (mPresenter != null) {
                mPresenter.getEverydayInfo();
            }
        }
    }
}
