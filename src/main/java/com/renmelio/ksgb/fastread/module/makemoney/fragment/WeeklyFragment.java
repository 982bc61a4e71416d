/*
 * Shows the weekly reward tasks: a seven-day sign-in streak and three reading goals of 350, 700
 * and 1100. Each reading reward can be claimed once its goal is reached. The presenter fetches the
 * weekly state and hands it to showContent, which stores it in mWeeklyBean and draws each row as a
 * progress bar, a claim button or a claimed badge via jobFinish. onClick reads mWeeklyBean to
 * decide whether a claim request may be sent, and updates it locally when the claim succeeds.
 * Pull-to-refresh and several EventBus events all refetch the same weekly state.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.makemoney.bean.WeeklyBean;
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

public class WeeklyFragment extends BaseFragment implements IGenrialMvpView<BaseResult<WeeklyBean>> {
    @BindView(R.id.btn_1)
    SuperTextView btn1;
    @BindView(R.id.btn_2)
    SuperTextView btn2;
    @BindView(R.id.btn_3)
    SuperTextView btn3;
    @BindView(R.id.btn_4)
    SuperTextView btn4;
    @BindView(R.id.progress1)
    ProgressBar progressBar1;
    @BindView(R.id.progress2)
    ProgressBar progressBar2;
    @BindView(R.id.progress3)
    ProgressBar progressBar3;
    @BindView(R.id.progress4)
    ProgressBar progressBar4;

    @BindView(R.id.label2)
    TextView m2CoinBean;

    @BindView(R.id.label3)
    TextView mContinueSignProgress;

    @BindView(R.id.label5)
    TextView m350MinLabel;

    @BindView(R.id.label6)
    TextView m5CoinBean;

    @BindView(R.id.label7)
    TextView m350MinProgress;

    @BindView(R.id.label9)
    TextView m700MinLabel;

    @BindView(R.id.label10)
    TextView m10CoinBean;

    @BindView(R.id.label11)
    TextView m700MinProgress;

    @BindView(R.id.label13)
    TextView m1100MinLabel;

    @BindView(R.id.label14)
    TextView m20CoinBean;

    @BindView(R.id.label15)
    TextView m1100MinProgress;

    @BindView(R.id.label8)
    TextView label8;

    @BindView(R.id.sr_make_money)
    TwinklingRefreshLayout mSwipeRefresh;


    /**
     * Created in init and used for both the weekly fetch and the claim requests; onDestroyView
     * detaches it.
     */
    MakeMoneyPresenter mPresenter;
    /**
     * Latest data from showContent. It stays null until the first fetch with data, so until then
     * every reward tap is ignored. The claim callbacks set its receive_time fields to 1, which
     * blocks a repeat claim before the next refresh replaces it.
     */
    WeeklyBean mWeeklyBean;
    /**
     * Created on the first showLoading call and reused after that.
     */
    LoadingDialog loadingDialog;
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_weekly_make_money_layout, null);
        // Binding has to come before init, because the refresh helper set up there uses
        // mSwipeRefresh.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Runs once per created view: it builds the presenter, wires pull-to-refresh, subscribes to
     * events and starts the first fetch.
     */
    private void init() {
        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);
        mPresenter.setWeeklyView(this);

        // Each pull-down sends the same weekly request; showContent or showError then ends the
        // refresh animation.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mPresenter.getWeeklyInfo();
        });
        // Paired with unregister in onDestroyView. EventBus rejects registering a subscriber that
        // is already registered, so a recreated view relies on that pairing.
        EventBus.getDefault().register(this);
        mPresenter.getWeeklyInfo();
    }


    /**
     * One handler serves all four buttons and dispatches on the view id.
     */
    @OnClick({R.id.btn_4, R.id.btn_3, R.id.btn_2, R.id.btn_1})
    public void onClick(View view) {
        ReceiveParams receiveParams = new ReceiveParams();
        switch (view.getId()) {
            case R.id.btn_1: // the seven-day sign-in task
                // The sign-in row only navigates away; no claim request is made from this screen.
                JumpConfig.startNewSignInActivity(getActivity());
                break;
            case R.id.btn_2:
                // A claim is sent only when data has loaded, the goal is reached and
                // receive_time_350 is not positive; otherwise the tap does nothing. For example,
                // read_350 = 360 with receive_time_350 = 0 sends the request, while read_350 = 349
                // is ignored.
                if (mWeeklyBean != null && mWeeklyBean.read_350 >= 350 && mWeeklyBean.receive_time_350 <= 0) {
                    // Tells the server which of the three reading rewards is being claimed.
                    receiveParams.receive_type = "receive_time_350";
                    showLoading("");
                    mPresenter.receiveTask(receiveParams, new INetCommCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean aBoolean) {
                            m350MinProgress.setText("已领取");
                            // Marks the reward as claimed locally, so the guard above turns away
                            // further taps until the next fetch.
                            mWeeklyBean.receive_time_350 = 1;
                            // Status 2 gives the button its claimed style and hides both the bar
                            // and the progress text, so the text set just above does not show.
                            jobFinish(btn2, 2, progressBar2, m350MinProgress);
                            dismissLoading();
                            // Posted after success and failure alike, so listeners elsewhere
                            // refresh their totals either way.
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }

                        @Override
                        public void onError(int code, String message) {
                            dismissLoading();
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }
                    });
                }
                break;

            case R.id.btn_3:
                // Same rule as btn_2, with the 700 goal and receive_time_700.
                if (mWeeklyBean != null && mWeeklyBean.read_700 >= 700 && mWeeklyBean.receive_time_700 <= 0) {
                    receiveParams.receive_type = "receive_time_700";
                    showLoading("");
                    mPresenter.receiveTask(receiveParams, new INetCommCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean aBoolean) {
                            m700MinProgress.setText("已领取");
                            mWeeklyBean.receive_time_700 = 1;
                            jobFinish(btn3, 2, progressBar3, m700MinProgress);
                            dismissLoading();
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }

                        @Override
                        public void onError(int code, String message) {
                            dismissLoading();
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }
                    });
                }
                break;

            case R.id.btn_4:
                // Same rule again, with the 1100 goal and receive_time_1100.
                if (mWeeklyBean != null && mWeeklyBean.read_1100 >= 1100 && mWeeklyBean.receive_time_1100 <= 0) {
                    receiveParams.receive_type = "receive_time_1100";
                    showLoading("");
                    mPresenter.receiveTask(receiveParams, new INetCommCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean aBoolean) {
                            m1100MinProgress.setText("已领取");
                            mWeeklyBean.receive_time_1100 = 1;
                            jobFinish(btn4, 2, progressBar4, m1100MinProgress);
                            dismissLoading();
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }

                        @Override
                        public void onError(int code, String message) {
                            dismissLoading();
                            EventBus.getDefault().post(new UpdateInfoEvent());
                        }
                    });
                }
                break;
        }
    }


    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    public void onDestroyView() {
        // Undoes what onCreateView and init set up: the view bindings, the presenter's view
        // reference and the event subscription.
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent taskEvent) {
        mPresenter.getWeeklyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        // Only code 1 refetches. onBindEvent also subscribes to BindEvent with its own test, so
        // one event can lead to two fetches.
        if (bindEvent.code == 1) {
            mPresenter.getWeeklyInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindInfo(BindInfo bindInfo) {
        // A refetch happens only when the bind result is true.
        if(bindInfo.result){
            mPresenter.getWeeklyInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent signInEvent) {
        // Only status 0 leads to a refetch.
        if(signInEvent.status == 0){
            mPresenter.getWeeklyInfo();
        }
    }

    @Override
    public void showLoading(String s) {
        // The message is used only when the dialog is first built; later calls reuse that dialog
        // and its first message.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getContext(), s);
        // Keeps repeated calls from showing the same dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

    }

    @Override
    public void showContent(BaseResult<WeeklyBean> t) {
        // The refresh animation is ended before the null check, so it stops even when the response
        // carries no data.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);

        WeeklyBean data = t.result.data;
        // On null data, mWeeklyBean and every row keep their previous state.
        if (data == null) return;
        mWeeklyBean = data;


        int normalCostLv = Color.parseColor("#ff232b71");

        Color.parseColor("#ffc66600");
        //签到任务的进度
        if (data.sign_in_info > 0) {
            // With sign_in_info = 3 the label shows 3/7 after its prefix and the bar fills 3 of 7
            // steps. A value of 0 leaves the label and bar untouched.
            mContinueSignProgress.setText("进度 " + data.sign_in_info + "/7");
            progressBar1.setMax(7);
            progressBar1.setProgress(data.sign_in_info);
        }

        //阅读350分钟
        if (data.receive_time_350 > 0) {
            // Claimed status is checked first, so a claimed reward shows as claimed however far
            // reading has gone; only an unclaimed, unreached goal shows progress.
            jobFinish(btn2, 2, progressBar2, m350MinProgress);
        } else if (data.read_350 >= 350) {
            // Goal reached but not yet claimed: status 1 turns the row into a claim button.
            jobFinish(btn2, 1, progressBar2, m350MinProgress);

        } else {
            m350MinProgress.setText("进度 " + BookUtils.getPercentStr(data.read_350, 350));
            m350MinProgress.setTextColor(normalCostLv);
            // Percentage of the 350 goal. For read_350 = 175 it is 175 * 100 / 350 = 50. In this
            // branch read_350 is below 350, so the value stays under 100.
            progressBar2.setProgress((int) (data.read_350 * 100 / 350));
        }


        //阅读700分钟
        if (data.receive_time_700 > 0) {
            jobFinish(btn3, 2, progressBar3, m700MinProgress);
        } else if (data.read_700 >= 700) {
            jobFinish(btn3, 1, progressBar3, m700MinProgress);

        } else {
            // Same percentage scheme against 700; for example, 350 read gives 50.
            progressBar3.setProgress((int) (data.read_700 * 100 / 700));
            m700MinProgress.setText("进度 " + BookUtils.getPercentStr(data.read_700, 700));
            m700MinProgress.setTextColor(normalCostLv);
        }

        //阅读1100分钟
        if (data.receive_time_1100 > 0) {
            jobFinish(btn4, 2, progressBar4, m1100MinProgress);
        } else if (data.read_1100 >= 1100) {
            jobFinish(btn4, 1, progressBar4, m1100MinProgress);

        } else {
            // Same scheme against 1100; for example, 550 read gives 50.
            progressBar4.setProgress((int) (data.read_1100 * 100 / 1100));
            m1100MinProgress.setText("进度 " + BookUtils.getPercentStr(data.read_1100, 1100));
            m1100MinProgress.setTextColor(normalCostLv);
        }

    }

    /**
     * Switches a reward row from progress display to its button by hiding the bar and progress
     * text and showing the button. Status 1 styles it as a filled claim button with no outline.
     * Status 2 styles it as a white button outlined and lettered in a second color with stroke
     * width 1. Any other status only swaps visibility. The btn2 parameter is whichever row's
     * button the caller passes.
     */
    private void jobFinish(SuperTextView btn2, int status, ProgressBar progressBar, TextView progressV) {
        // The four colors are read from resources through mContext on each call.
        int m10CoinColor = mContext.getResources().getColor(R.color.make_money_text_color0);
        int m10CoinTextColor = mContext.getResources().getColor(R.color.make_money_text_color1);
        int m10CoinTextColor2 = mContext.getResources().getColor(R.color.make_money_text_color2);
        int m10CoinTextColor3 = mContext.getResources().getColor(R.color.white);

        progressBar.setVisibility(View.GONE);

        btn2.setVisibility(View.VISIBLE);
        progressV.setVisibility(View.GONE);

        switch (status) {
            case 1:
                btn2.setStrokeColor(m10CoinTextColor3);
                btn2.setText("领取奖励");
                btn2.setSolid(m10CoinColor);
                btn2.setTextColor(m10CoinTextColor);
                btn2.setStrokeWidth(0F);
                break;


            case 2:
                btn2.setSolid(m10CoinTextColor3);
                btn2.setText("已领取");
                btn2.setStrokeColor(m10CoinTextColor2);
                btn2.setTextColor(m10CoinTextColor2);
                btn2.setStrokeWidth(1F);
                break;
        }

    }


    @Override
    public void showError(int code, String msg) {
        // A failed fetch only stops the refresh animation; no message is shown and the last data
        // stays on screen.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        // Receives the same BindEvent as handleBindEvent but tests isSuccess instead of the code,
        // and skips the fetch while mPresenter is null.
        if (event.isSuccess() && mPresenter != null) {
            mPresenter.getWeeklyInfo();
        }
    }
}
