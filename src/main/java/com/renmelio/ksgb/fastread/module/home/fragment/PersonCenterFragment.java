/*
 * Shows the user's profile page: name, ID, coin balance, wallet amount, sign-in streak, ad-free
 * status, first-pay offer and phone binding. It also routes taps on each row to the matching
 * screen. onCreateView inflates and binds the layout, then calls init, which attaches the
 * presenter, starts the first load, wires pull-to-refresh and registers with EventBus.
 * onDestroyView undoes all three and cancels any pending dialog dismissal. loadUserInfo sends the
 * first-pay, base-info and sign-in requests. Many EventBus events just re-run it, and the cached
 * userData and bean fields feed the click handlers.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.FastClick;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.common.view.MyCustomDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.event.DoneReadTaskEvent;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent;
import com.renmelio.ksgb.fastread.module.pay.DrawSuccessEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PaySuccessEvent;
import com.renmelio.ksgb.fastread.module.personal.activity.BindAccountActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.BindPhoneActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.BindResultActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.ChargeNoADActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.EncashmentActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyWalletActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.ProfitActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.SettingsActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.UserInfoActivity;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.BindPhoneInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.FirstPayConfBean;
import com.renmelio.ksgb.fastread.module.personal.bean.LoginBindInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserData;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.punchcard.AcSignFragment;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.SpannableStringUtil;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;
import com.renmelio.ksgb.fastread.module.punchcard.event.PunchCradHintEvent;
import com.renmelio.ksgb.fastread.module.signin.activity.SignCollarGoldCoinActivity;
import com.renmelio.ksgb.fastread.module.signin.bean.SignGoldBean;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the pull-to-refresh cancel target through cancel, and as the presenter's view for
 * UserBean results through showContent and showError.
 */
public class PersonCenterFragment extends BaseFragment implements ICancelRefreshing, IGenrialMvpView<UserBean> {

    /**
     * Values of userData.ad.ad_status checked by the switch in updateUserInfo to pick the ad-free
     * label: not opened, active until an end time, expired, or permanent.
     */
    private static final int APPOINT_DAY_NO = 0;
    private static final int APPOINT_DAY_YES = 1;
    private static final int APPOINT_DAY_OVERDUE = 2;
    private static final int APPOINT_DAY_FOR_EVER = 3;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_id)
    TextView mUserId;
    @BindView(R.id.header_img)
    ImageView mHeaderImg;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.titleView)
    TitlebarView titlebarView;
    @BindView(R.id.sign_text)
    TextView mSignText;
    @BindView(R.id.wallet_count)
    TextView walletCount;
    @BindView(R.id.wallet_text)
    TextView walletText;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.tv_ad_status)
    TextView mAdStatus;
    /**
     * Built at field initialisation with BaseFragment's lifeCyclerSubject. It is attached in init
     * and detached in onDestroyView, so presenter calls only reach this view while the view
     * exists.
     */
    PersonCenterPresenter mPersonCenterPresenter = new PersonCenterPresenter(lifeCyclerSubject);
    @BindView(R.id.charge)
    LinearLayout mCharge;
    @BindView(R.id.lin_charge)
    LinearLayout mLinCharge;
    @BindView(R.id.profit)
    View mProfit;
    @BindView(R.id.free_read)
    LinearLayout mFreeRead;
    @BindView(R.id.click_login_in)
    View mClickLoginIn;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * The ad-free success dialog last shown by paySuccess. Each call replaces it, so the delayed
     * runnable dismisses whichever dialog is newest when it fires.
     */
    private AlertDialog mDialog;
    /**
     * Delay in milliseconds before runnable auto-dismisses the ad-free success dialog.
     */
    private static final int DELAY = 3000;
    /**
     * Collects the scheduled auto-dismiss tasks so onDestroyView can cancel, with clear(), any
     * that have not run yet.
     */
    private final CompositeDisposable mDismissTasks = new CompositeDisposable();
    /**
     * Last user data from getUserBaseInfo. It stays null until the first response that carries
     * data, and the click handlers null-check it before reading accounts, phone and bind info.
     */
    private UserData userData;
    /**
     * Last sign-in data. A failed later request keeps this value, and doShowSign hands it to the
     * sign-in screen.
     */
    private SignGoldBean bean;
    /**
     * Wallet amount: rmb_balance divided by 100, so "250" gives 2.5. It keeps its earlier value
     * when rmb_balance is not digits only, and MyWalletActivity receives it.
     */
    private float moneyAmount;
    /**
     * Scheduled by paySuccess to close mDialog after DELAY. The null check guards the case where
     * no dialog was stored.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    };
    @BindView(R.id.bind_login_account)
    View mBindLoginAccount;
    @BindView(R.id.tvBindPhone)
    TextView tvBindPhone;
    /**
     * These four rows and dividers are looked up by hand in onCreateView, not bound, and init
     * hides them when the make-money module is switched off.
     */
    View bind_cash_account;
    View encashment;
    View vProfitDivider;
    View vEncashmentDivider;
    @BindView(R.id.first_pay)
    TextView mFirstPay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_person_layout, container, false);
        TitlebarView titleView = root.findViewById(R.id.titleView);
        encashment = root.findViewById(R.id.encashment);
        bind_cash_account = root.findViewById(R.id.bind_cash_account);
        vProfitDivider = root.findViewById(R.id.vProfitDivider);
        vEncashmentDivider = root.findViewById(R.id.vEncashmentDivider);
        // Builds the title bar's search icon in code. A tap logs a statistics event and then opens
        // the search screen.
        ImageView searchButton = new ImageView(getContext());
        searchButton.setImageResource(R.mipmap.ic_search);
        titleView.getRightContainer().addView(searchButton);
        searchButton.setOnClickListener(v -> {
            CommonPresenter.getInstance().statistics(R.string.statistics_Search);
            SearchActivity.actionStart(getActivity());
        });
        // Binding has to happen before init, because init and the loaders touch bound views such
        // as mSwipeRefresh, titlebarView and the text fields.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    /**
     * Reloads the whole page. First-pay text, base user info and sign-in data are three separate
     * requests, and each one updates only its own views.
     */
    private void loadUserInfo() {
        loadFirstPay();
        // Each of the five request-parameter flags is sent as the string "1".
        Observable<BaseResult<UserData>> userInfo = RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserBaseInfo(
                new UserBaseInfoRequestParam("1", "1", "1", "1", "1"));
        userInfo.compose(asyncRequest())
                .subscribe(new Observer<BaseResult<UserData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<UserData> userDataBaseResult) {
                        // A response without data leaves the views unchanged. onComplete still
                        // ends the refresh animation.
                        if (userDataBaseResult.result.data != null) {
                            updateUserInfo(userDataBaseResult.result.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures must also stop the pull-to-refresh animation, otherwise the
                        // spinner keeps running with no request in flight.
                        e.printStackTrace();
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }

                    @Override
                    public void onComplete() {
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }
                });
        loadSignData();
    }

    @SuppressLint("CheckResult")
    private void loadSignData() {
        Observable<BaseResult<SignGoldBean>> result =
                RetrofitHelper.getInstance().createService(PersonCenterService.class).getSignGoldData();
        // On error the cached bean is shown again, so a failed refresh keeps the last streak, or
        // the default prompt if no sign data ever arrived.
        result.compose(asyncRequest()).subscribe(signGoldBeanBaseResult -> {
                    bean = signGoldBeanBaseResult.data();
                    setSignText(bean);
                },
                throwable -> setSignText(bean));
    }

    /**
     * Null data shows the default sign-in prompt. Otherwise the accumulated day count is rendered
     * through an HTML font tag, so day 7 shows the number 7 in #FF7343 inside the sentence.
     */
    private void setSignText(SignGoldBean bean) {
        if (bean == null) {
            mSignText.setText("签到领金币");
            return;
        }
        mSignText.setText(Html.fromHtml("已累计签到<font color='#FF7343' >" + bean.day + "</font>天"));
    }

    /**
     * Fills the header, coin balance, wallet amount, ad-free label and phone-binding label from
     * one base-info response.
     */
    @SuppressLint("SetTextI18n")
    private void updateUserInfo(UserData data) {
        // Whenever the app config reports coins can be claimed, the claim screen opens on each
        // call, before any view is updated.
        if (AppConfig.INSTANCE.isCanGetCoin()) {
            if (getContext() != null) {
                JumpConfig.startLoginReceiveGoldCoinsActivity(getContext());
            }
        }
        boolean isLogin = AppConfig.INSTANCE.isLogin();
        // Guest state: the local user ID, a login hint and the login prompt are shown, and the
        // bind-login-account row is hidden.
        if (!isLogin) {
            //未登录
            mHeaderImg.setImageResource(R.mipmap.ic_head_unknow0);
            mUserName.setText("ID:" + UserUtils.getUserId());
            mUserId.setText(R.string.scdlljb);
            DisplayUtils.visible(mClickLoginIn);
            DisplayUtils.gone(mBindLoginAccount);
        }

        if (data == null) {
            return;
        }
        // Cached only here, after the null check, so the click handlers always see the latest
        // non-null response.
        userData = data;
        if (isLogin) {
            //已经登录
            mHeaderImg.setImageResource(getUserHead(Integer.parseInt(userData.sex)));
            mUserName.setText(data.nickname);
            mUserId.setText("指尖ID:" + data.user_id);
            // Invisible, not gone, so the login prompt still keeps its space in the layout.
            DisplayUtils.invisible(mClickLoginIn);
            DisplayUtils.visible(mBindLoginAccount);
        }
        // With no account info only the coin balance gets a placeholder. The wallet, ad-free and
        // phone labels keep what they showed before.
        if (data.account_info == null) {
            mBalance.setText("~");
        } else {
            mBalance.setText(data.account_info.account_balance);
            // Only digit-only strings are parsed, so a non-numeric balance leaves moneyAmount at
            // its earlier value. For example "1999" becomes 19.99.
            if (TextUtils.isDigitsOnly(data.account_info.rmb_balance)) {
                moneyAmount = Float.parseFloat(data.account_info.rmb_balance) / 100;
            }
            // A positive amount shows the raw rmb_balance string formatted by Utils.doubleTrans,
            // while zero or below shows a literal "0".
            if (moneyAmount > 0) {
                walletCount.setText(Utils.doubleTrans(data.account_info.rmb_balance));
            } else {
                walletCount.setText("0");
            }
            if (userData.ad != null) {
                // Statuses outside the four constants match no case and leave the label unchanged.
                switch (userData.ad.ad_status) {
                    case APPOINT_DAY_NO:
                        mAdStatus.setText("未开通");
                        break;
                    case APPOINT_DAY_YES:
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // ad_end_time is multiplied by 1000L to turn seconds into the milliseconds
                        // SimpleDateFormat expects. The long literal keeps the product in long
                        // arithmetic.
                        String time = sdf.format(userData.ad.ad_end_time * 1000L);
                        mAdStatus.setText("已开通至 " + time);
                        break;
                    case APPOINT_DAY_OVERDUE:
                        mAdStatus.setText("已过期");
                        break;
                    case APPOINT_DAY_FOR_EVER:
                        mAdStatus.setText("永久开通");
                        break;
                }
            }
            // An empty phone leaves the bind-phone label as it was.
            if (!TextUtils.isEmpty(userData.phone)) {
                tvBindPhone.setText("已绑定");
            }
        }
    }

    private void init() {
        // The presenter is attached before the first request so results have a view to report to.
        // SwipeRefreshHelper then re-runs loadUserInfo on each pull.
        mPersonCenterPresenter.attachView(this);
        loadUserInfo();
        SwipeRefreshHelper.init(mSwipeRefresh, () -> loadUserInfo());
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below fire
        // only while the view exists.
        EventBus.getDefault().register(this);
        titlebarView.setTitle("我的");
        // Empties the title bar's left side and drops its click listener, so this tab shows no
        // left-side action.
        titlebarView.getLeftContainer().removeAllViews();
        titlebarView.getLeftContainer().setOnClickListener(null);

        // SettingManager feature switches hide the earning rows with their dividers, and the
        // free-read row with its divider, when those features are off.
        if (!SettingManager.getInstance().isEnableMakeMoneyModule()) {
            DisplayUtils.gone(mProfit);
            DisplayUtils.gone(encashment);
            DisplayUtils.gone(bind_cash_account);
            DisplayUtils.gone(vProfitDivider);
            DisplayUtils.gone(vEncashmentDivider);
        }
        if (!SettingManager.getInstance().isEnableFree_vip_0_30Act()) {
            DisplayUtils.gone(mFreeRead);
            DisplayUtils.gone(mDivider);
        }
    }

    private void loadFirstPay() {
        Observable<BaseResult<List<FirstPayConfBean>>> conf = RetrofitHelper.getInstance().
                createService(PersonCenterService.class).getFirstPayConf();
        conf.compose(asyncRequest()).subscribe(
                new BaseObserver<List<FirstPayConfBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<FirstPayConfBean>> result, List<FirstPayConfBean> data, Disposable d) {
                        // Responses that arrive after the activity is gone or finishing are
                        // dropped before getActivity().getString is called.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Only the first config entry's pay_fee is formatted into the label. A
                        // null or empty list clears the text.
                        if (data == null || data.isEmpty()) {
                            mFirstPay.setText("");
                        } else {
                            mFirstPay.setText(getActivity().getString(R.string.first_pay, data.get(0).pay_fee));
                        }
                    }
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        // Only bind results with code 1 reload the page. Other codes are ignored.
        if (event.code == 1) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawSuccessEvent(DrawSuccessEvent event) {
        loadUserInfo();
    }

    /**
     * One handler for every listed row, dispatched on the tapped view's id. The sign branch
     * returns early, and the rest form one else-if chain, so at most one action runs per tap.
     */
    @OnClick({R.id.sign, R.id.settings, R.id.profit, R.id.help_and_feedback,
            R.id.bind_phone, R.id.person_info, R.id.wallet_text, R.id.wallet_count,
            R.id.encashment, R.id.bind_cash_account, R.id.bind_login_account,
            R.id.free_read, R.id.charge, R.id.lin_charge, R.id.customer_service,
            2131231125, 2131231241})
    public void onClick(View view) {
        if (view.getId() == R.id.sign) {
            CommonPresenter.getInstance().statistics(R.string.statistics_Mine_QianDao);
            MobclickAgentsKt.onEvent(R.string.My_check_in);
            doShowSign();
            return;
        }
        if (view.getId() == R.id.settings) {
            SettingsActivity.Companion.actionStart(getActivity());
        } else if (view.getId() == R.id.bind_cash_account) {
            CommonPresenter.getInstance().statistics(R.string.statistics_Mine_BDZH);
            BindAccountActivity.Companion.actionStart(getActivity());
        } else if (view.getId() == R.id.bind_login_account) {
            JumpConfig.startBindLoginAccountActivity(getContext());
        } else if (view.getId() == R.id.profit) {
            ProfitActivity.Companion.actionStart(getActivity());
            CommonPresenter.getInstance().statistics(R.string.statistics_Mine_FenHong);
        } else if (view.getId() == R.id.encashment) {
            // phone and rmb are read inside a try, so missing userData or account info, or a
            // non-numeric balance, leaves them at null and 0 instead of failing the tap.
            CommonPresenter.getInstance().statistics(R.string.statistics_Mine_TiXian);
            String phone = null;
            int rmb = 0;
            try {
                phone = userData.phone;
                rmb = Integer.valueOf(userData.account_info.rmb_balance);
            } catch (Exception ignored) {
            }
            // Guests go to quick login prefilled with any cached phone, and a toast explains that
            // login is needed first.
            boolean isLogin = AppConfig.INSTANCE.isLogin();
            if (!isLogin) {
                JumpConfig.startQuickLoginActivity(getContext(), phone);
                ToastUtil.showMessage("请先登录才能提现");
                return;
            }
            // Logged-in users without a bound phone are stopped here with a toast.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showMessage("绑定手机号后才能提现");
                return;
            }
            // Both payout bindings default to true when no user data is cached. Otherwise each
            // counts as bound only when its flag equals 1.
            boolean weixinBind = true;
            boolean alipayBind = true;
            if (userData != null) {
                weixinBind = userData.weixin_extract_bind == 1;
                alipayBind = userData.alipay_extract_bind == 1;
            }
            // The withdrawal screen gets the raw integer balance in rmb, not the divided
            // moneyAmount.
            EncashmentActivity.Companion.actionStart(getActivity(), rmb, phone, alipayBind, weixinBind);
        } else if (view.getId() == R.id.help_and_feedback) {
            JumpConfig.startHelpFeedbackActivity(getContext());
        } else if (view.getId() == R.id.customer_service) {
            showCustomServiceDialog(getActivity());
        } else if (view.getId() == R.id.free_read) {
            get30AcIsJoined();
        } else if (view.getId() == R.id.charge) {
            ChargeNoADActivity.actionStart(getActivity());
        } else if (view.getId() == R.id.lin_charge) {
            // This is the only row whose action is wrapped in FastClick.throttleFirst. It opens
            // the account screen and logs the recharge statistic.
            FastClick.throttleFirst(view, () -> {
                MyAccountActivity.actionStart(getActivity(), false, "");
                CommonPresenter.getInstance().statistics(R.string.statistics_Mine_ChongZhi);
            });
        } else if (view.getId() == R.id.bind_phone) {
            CommonPresenter.getInstance().statistics(R.string.statistics_Mine_BDSJ);
            // With a bound phone, the bind-result screen is filled from cached user data, and
            // bind_phone_rmb is parsed to an int on the way.
            if (userData != null && !TextUtils.isEmpty(userData.phone)) {
                BindPhoneInfo bindPhoneInfo = new BindPhoneInfo();
                bindPhoneInfo.nickname = userData.nickname;
                bindPhoneInfo.phone = userData.phone;
                bindPhoneInfo.rmb = Integer.valueOf(userData.bind_phone_rmb);
                bindPhoneInfo.user_id = userData.user_id;
                BindResultActivity.Companion.actionStart(getActivity(), bindPhoneInfo);
            } else {
                // A user with a password passes the mobile bind open_id to the bind screen.
                // Everyone else opens it with only the mode value 1.
                if (userData != null && userData.isSetPassword()) {
                    LoginBindInfo.Info mobileBindInfo = userData.login_bind_info.mobile_bind_info;
                    BindPhoneActivity.actionStart(getActivity(), 1, mobileBindInfo.open_id);
                    return;
                }
                BindPhoneActivity.actionStart(getActivity(), 1);
            }

        } else if (view.getId() == R.id.person_info) {
            // Guests are routed to login. Password login is used when a password and mobile bind
            // info exist. Otherwise quick login is prefilled with the cached phone, or opened
            // plain when no data is cached.
            boolean isLogin = AppConfig.INSTANCE.isLogin();
            if (!isLogin) {
                if (userData != null) {
                    if (userData.isSetPassword() &&
                            userData.login_bind_info != null &&
                            userData.login_bind_info.mobile_bind_info != null) {
                        JumpConfig.startAccountPasswordLoginActivity(getContext(), userData.login_bind_info.mobile_bind_info.open_id);
                    } else {
                        JumpConfig.startQuickLoginActivity(getContext(), userData.phone);
                    }
                } else {
                    JumpConfig.startQuickLoginActivity(getContext());
                }
            } else {
                UserInfoActivity.Companion.actionStart(getActivity());
                CommonPresenter.getInstance().statistics(R.string.statistics_Mine_AccountNumber);
            }
        } else if (view.getId() == R.id.wallet_text || view.getId() == R.id.wallet_count) {
            boolean isLogin = AppConfig.INSTANCE.isLogin();
            if (!isLogin) {
                if (userData != null) {
                    if (userData.isSetPassword() &&
                            userData.login_bind_info != null &&
                            userData.login_bind_info.mobile_bind_info != null) {
                        JumpConfig.startAccountPasswordLoginActivity(getContext(), userData.login_bind_info.mobile_bind_info.open_id);
                    } else {
                        JumpConfig.startQuickLoginActivity(getContext(), userData.phone);
                    }
                } else {
                    JumpConfig.startQuickLoginActivity(getContext());
                }
            } else {
                MyWalletActivity.Companion.actionStart(getActivity(), moneyAmount);
            }
        }
    }

    /**
     * Static and needing only an Activity. It shows the support dialog with the user ID and app
     * version, copies that block on long press, and offers to open an online chat.
     */
    public static void showCustomServiceDialog(final Activity activity) {
        // ksMessage is the exact text copied on long press, not the whole dialog message.
        String ksMessage = "ID:" + UserUtils.getUserId() + "\n" + "版本：指尖文学v" + Utils.getVersionName(activity) + "(Android)";
        CustomDialog dialog = CustomDialog.show(activity, "联系客服",
                "您好，请将以下显示信息提供给客服，以便我们更好地为您服务。(长按复制以下信息)\n\n"
                        + ksMessage +
                        "\n" + "\n客服QQ：" + SettingManager.getInstance().getCustomerServiceQQ()
                        + "\n" + "在线时间：09:00-12:00 13:00-18:00", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        if (dialog == null) {
                            return;
                        }
                        dialog.dismiss();

                        // The chat is opened through a custom URI scheme carrying the configured
                        // service number. If no installed app handles it, startActivity throws,
                        // and the catch shows a toast asking the user to install the chat app.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "mqqwpa://im/chat?chat_type=wpa" + "&uin=" + SettingManager.getInstance().getCustomerServiceQQ() + "&version=1")));
                        } catch (Exception e) {
                            ToastUtil.showMessage("请安装手机QQ或TIM");
                        }

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, false, "取消", "在线沟通");
        // Left gravity so the multi-line info block reads line by line instead of centred.
        dialog.getContentTextView().setGravity(Gravity.LEFT);
        dialog.getContentTextView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies only ksMessage to the clipboard and returns true to consume the long
                // press.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(ksMessage);
                ToastUtil.showMessage("复制成功");
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePaySuccessEvent(PaySuccessEvent event) {
        // A successful payment triggers getUserInfo rather than loadUserInfo, to show the ad-free
        // confirmation with the new end time.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        loadUserInfo();
    }

    private void getData() {
        // Shows the success dialog only when the response carries ad-free data. Other responses do
        // nothing here.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserInfo("1").compose(asyncRequest()).subscribe(new BaseObserver<UserBean>() {
            @Override
            public void onResponse(BaseResult<UserBean> result, UserBean data, Disposable d) {
                if (result.result.data.ad != null) {
                    paySuccess(mContext, result.result.data.ad.ad_end_time);
                }
            }
        });
    }

    /**
     * With priority 100, EventBus delivers BindInfo here before lower-priority subscribers on the
     * same thread mode. Failed binds return without reloading.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindInfo bindInfo) {
        if (!bindInfo.result) {
            return;
        }
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent taskEvent) {
        // Only task type 1 refreshes the sign-in data and the user info.
        if (taskEvent.type == 1) {
            loadSignData();
            loadUserInfo();
        }
    }

    /**
     * Shows the ad-free success dialog with the formatted end time. runnable is then scheduled on
     * the main thread DELAY ms (3000) later, and the task is tracked in mDismissTasks so leaving
     * the view cancels it.
     */
    private void paySuccess(Context context, long endTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("免广告开通成功！");
        builder.setMessage("到期时间：" + BookUtils.formatServerTime(endTime, "yyyy-M-d HH:mm"));
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = builder.show();
        mDismissTasks.add(AndroidSchedulers.mainThread().scheduleDirect(runnable, DELAY, TimeUnit.MILLISECONDS));
    }

    @Override
    public void cancel() {
        // The refresh layout is null-checked because cancel can be called when the view is not
        // bound.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors init: detach the presenter, stop event delivery, then cancel any
        // pending auto-dismiss so runnable does not run after the view is gone.
        super.onDestroyView();
        mPersonCenterPresenter.detachView();
        EventBus.getDefault().unregister(this);
        mDismissTasks.clear();
    }

    /**
     * A nickname saved under "config" in the preferences overrides the server's nickname. The ID
     * label always uses the local user ID, and the balance is shown as given.
     */
    private void showUserInfo(String nickName, String balance, String headerImg) {
        mUserId.setText("ID：" + UserUtils.getUserId());
        mBalance.setText(balance);


        String headNickName = StorageUtils.getPreference(Xutils.getContext(), "config", "nick_name", "");
        String header_img = StorageUtils.getPreference(Xutils.getContext(), "config", "header_img", "");
        String name;
        if (!TextUtils.isEmpty(headNickName)) {
            name = headNickName;
        } else {
            name = nickName;
        }
        mUserName.setText(name);
    }

    @Override
    public void showContent(UserBean data) {
        // Null data changes nothing, including the refresh state. Non-null data fills the header
        // and ends the refresh.
        if (data != null) {
            showUserInfo(data.nickname, data.account_balance, data.headimgurl);
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        }
    }

    @Override
    public void showError(int code, String errorMessage) {
        // Errors only end the refresh animation. The message is not shown.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    }

    @Override
    public void showLoading(String loadingMessage) {

    }

    @Override
    public void dismissLoading() {

    }


    /**
     * Checks whether the user joined the 30-day activity. Non-null data opens the sign sheet,
     * error code 10403 opens the invitation dialog, and any other error is shown as a toast.
     */
    public void get30AcIsJoined() {
        Observable<BaseResult<SignJoinState>> joinedSuccess = RetrofitHelper.getInstance().createService(PunchCardService.class).
                getAcJoined("1");
        joinedSuccess.compose(asyncRequest()).subscribe(new BaseObserver<SignJoinState>() {
            @Override
            public void onResponse(BaseResult<SignJoinState> result, SignJoinState data, Disposable d) {
                if (data != null) {
                    showPuchCardIsJoined();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The base class's error handling runs first, before choosing between the dialog
                // and the toast.
                super.onError(errorCode, errorMessage);
                if (errorCode == 10403) {
                    showNoOpenCardDialog();
                } else {
                    ToastUtil.showMessage(errorMessage);
                }
            }
        });
    }

    private void showNoOpenCardDialog() {
        // Colours the first two characters of the message #FF5A41. Confirming opens the punch-card
        // screen with a fixed source tag, and both buttons close the dialog.
        SpannableString spannableColorString = SpannableStringUtil.getSpannableColorString("0元全站免费看30天活动\n火热进行中",
                0, 2, "#FF5A41");
        MyCustomDialog.show(getActivity(), spannableColorString, "", new MyCustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                PunchCardActivity.actionStart(mContext, "zhijianwenxue_android_daka_weikaika_yonghu_tanceng");
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, false, "取消", "去看看");
    }

    public void showPuchCardIsJoined() {
        // Shows a new AcSignFragment through the fragment manager under the tag "sign".
        AcSignFragment acSignFragment = AcSignFragment.newInstance();
        acSignFragment.show(getFragmentManager(), "sign");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, keyed by the simple class name so both
        // calls match.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEditInfo(UpdateInfoEvent event) {
        loadUserInfo();
    }


    private void doShowSign() {
        // Passes the cached sign data, which is null until a sign response has arrived.
        SignCollarGoldCoinActivity.startActivity(getContext(), bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoneReadTaskEvent(DoneReadTaskEvent doneReadTaskEvent) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPunchCradHintEvent(PunchCradHintEvent punchCradHintEvent) {
        // A punch-card hint event re-runs the same join check as the free-read row.
        get30AcIsJoined();
    }

    /**
     * Maps the numeric sex code to an avatar: 2 and 1 each have their own, and every other value,
     * 0 included, gets the unknown avatar.
     */
    private int getUserHead(int sex) {
        switch (sex) {
            case 2:
                return R.mipmap.ic_edit_head_female;
            case 1:
                return R.mipmap.ic_edit_head_male;
            default:
                return R.mipmap.ic_edit_head_unknow;
        }
    }
}
