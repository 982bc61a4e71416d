/*
 * Shows the punch-card offer: on view creation it asks PunchcardAcPresenter for the activity
 * description, and setContent fills the title, time range, opened or closed panel, member strip
 * and scrolling messages from the reply. Tapping the open button shows a payment dialog, and the
 * outcome arrives as a PayActionEvent over EventBus. On success it refreshes the description; on
 * failure it shows a retry dialog and posts OpenCardFailed. The EventBus registration spans
 * onAttach to onDetach, while the bound views and the presenter live from onCreateView to
 * onDestroyView. When the type argument is non-empty, page views, open taps and successful opens
 * are reported through postStatistics.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.HtmlTagHandler;
import com.renmelio.ksgb.fastread.common.view.MyCustomDialog;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.SignedMemberListAdapter;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.punchcard.bean.ResponseSuccessBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcDesData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;
import com.renmelio.ksgb.fastread.module.punchcard.event.OpenCardFailed;
import com.renmelio.ksgb.fastread.module.punchcard.event.PunchCradHintEvent;
import com.renmelio.ksgb.fastread.module.punchcard.presenter.PunchcardAcPresenter;
import com.renmelio.ksgb.fastread.module.punchcard.view.IPunchcardAcView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PunchCardFragment extends BaseFragment implements IPunchcardAcView {

    @BindView(R.id.tv_ac_title)
    TextView mTvAcTitle;
    @BindView(R.id.tv_ac_time)
    TextView mTvAcTime;
    @BindView(R.id.tv_rule)
    TextView mTvRule;
    @BindView(R.id.ll_close)
    LinearLayout mLlClose;
    @BindView(R.id.ll_opened)
    LinearLayout mLlOpened;
    @BindView(R.id.tv_open)
    TextView mTvOpen;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_hour)
    TextView mTvhour;
    @BindView(R.id.tv_minute)
    TextView mTvMinute;
    @BindView(R.id.tv_sign_total)
    TextView mTvSignTotal;
    @BindView(R.id.tv_rule_up)
    TextView mTvRuleUp;
    @BindView(R.id.tv_rule_down)
    TextView mTvRuleDown;
    @BindView(R.id.rv_join_member)
    RecyclerView mRvJoinMember;
    @BindView(R.id.view_flipper)
    ViewFlipper mVIewFlipper;
    @BindView(R.id.tv_memeber_count)
    TextView tvMemeberCount;
    @BindView(R.id.tv_sign_hint)
    TextView tvSignHint;
    @BindView(R.id.tv_out)
    TextView tvOut;
    Unbinder mUnbinder;

    private PunchcardAcPresenter mPresenter;

    private MyCustomDialog openFaildDialog;
    /**
     * Set true in onResume and never reset, so setUserVisibleHint reports only after the fragment
     * has resumed at least once.
     */
    private boolean isResumed;

    /**
     * Source code taken from the arguments. When it is null or empty, no statistics report is
     * sent.
     */
    private String type;

    /**
     * Stores the code under "type" in the arguments, so it survives recreation and parseArgs reads
     * it back.
     */
    public static PunchCardFragment getInstance(String type) {
        PunchCardFragment instance = new PunchCardFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_punch_card, container, false);
        mUnbinder = ButterKnife.bind(this, inflate);
        // The order matters here. Views are bound before updateViews touches them, and the
        // presenter is attached before getAcDes, so the reply can reach setContent.
        parseArgs();
        updateViews();
        mPresenter = new PunchcardAcPresenter(lifeCyclerSubject);
        mPresenter.attachView(this);
        mPresenter.getAcDes();
        return inflate;
    }

    private void parseArgs() {
        if (getArguments() != null) {
            // A missing key yields "". When there are no arguments at all, type stays null, which
            // TextUtils.isEmpty also treats as empty.
            type = getArguments().getString("type", "");
        }
    }

    @Override
    protected void updateViews() {
        initTopic();

        tvSignHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSignHint.getPaint().setAntiAlias(true);
    }

    /**
     * Rebuilds the flipper from scratch, so a refresh after payment does not append duplicates. A
     * null or empty list returns early and leaves the previous items in place.
     */
    private void initFlipper(List<String> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        mVIewFlipper.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            View flipperItem = getLayoutInflater().inflate(R.layout.item_flipper, null);
            TextView tvText = flipperItem.findViewById(R.id.tv_text);
            tvText.setText(messages.get(i));
            mVIewFlipper.addView(flipperItem);
        }
        // Each message stays for 3000 ms before the next one is shown.
        mVIewFlipper.setFlipInterval(3000);
        mVIewFlipper.startFlipping();
    }

    /**
     * Builds the headline as HTML using a custom myfont tag. HtmlTagHandler is given that tag
     * name, because Html.fromHtml on its own does not apply the tag's color and size.
     */
    private void initTopic() {
        StringBuffer sb = new StringBuffer("惠动全城, ");
        String val = "0";
        String exempt = "30";
        sb.append("<myfont color='#FF5A41' size='100px'>").append(val).append("</myfont>").append(" 元 ")
                .append("<myfont color='#FF5A41' size='100px'>").append(exempt).append("</myfont>").append(" 天免费看");
        mTvAcTitle.setText(Html.fromHtml(sb.toString(), null, new HtmlTagHandler("myfont")));
    }

    /**
     * The five avatar entries are random values from nextInt(2), each 0 or 1, so the strip shows a
     * different mix on every call. Only the count text comes from the server data.
     */
    private void initSignedMemberList(int totalNum) {
        List<Integer> datas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int num = new Random().nextInt(2);
            datas.add(num);
        }
        SignedMemberListAdapter adapter = new SignedMemberListAdapter(mContext, datas);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvJoinMember.setLayoutManager(lm);
        mRvJoinMember.setAdapter(adapter);

        // For totalNum 128, the text reads the prefix, then 128 in red, then the suffix.
        StringBuffer sb = new StringBuffer("等").append("<font color='#FF6040'>").append(totalNum).append("</font>").append("人参加");
        tvMemeberCount.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        if (mVIewFlipper != null && mVIewFlipper.isFlipping()) {
            mVIewFlipper.stopFlipping();
            mVIewFlipper = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans onAttach to onDetach, matching the unregister below. Both @Subscribe
        // handlers receive events only within that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setContent(SignAcDesData data) {
        // The separator is appended only when begin_date is present, so a missing begin date
        // leaves the prefix followed by end_date alone.
        StringBuffer sb = new StringBuffer("限时活动: ");
        if (!TextUtils.isEmpty(data.begin_date)) {
            sb.append(data.begin_date);
            sb.append("至");
        }

        if (!TextUtils.isEmpty(data.end_date)) {
            sb.append(data.end_date);
        }
        mTvAcTime.setText(sb.toString());

        // user_end_at is in seconds. isCardOut treats any time at or before now as out, so 0 or a
        // past value shows the closed panel with a clickable open button.
        if (isCardOut(data.user_end_at)) {
            DisplayUtils.gone(mLlOpened, tvSignHint);
            DisplayUtils.visible(mLlClose);
            if (!TextUtils.isEmpty(data.short_descriptions)) {
                // The server text carries literal backslash-n pairs; replacing them with real
                // newlines lets the TextView break lines.
                mTvRule.setText(data.short_descriptions.replace("\\n", "\n"));
            }
            mTvOpen.setBackgroundResource(R.drawable.shape_punch_btn_clickable);
            mTvOpen.setClickable(true);
            mTvOpen.setText("开通仅需49元");
        } else {
            DisplayUtils.visible(mLlOpened, tvSignHint);
            DisplayUtils.gone(mLlClose);
            // Without remaining times, the opened panel is made invisible, not gone, so it still
            // keeps its space in the layout.
            if (data.reamin_times != null) {
                mTvDay.setText(data.reamin_times.day);
                mTvhour.setText(data.reamin_times.hour);
                mTvMinute.setText(data.reamin_times.minute);
            } else {
                DisplayUtils.invisible(mLlOpened);
            }

            mTvSignTotal.setText(data.short_descriptions);
            mTvOpen.setBackgroundResource(R.drawable.shape_punch_btn_unclick);
            mTvOpen.setClickable(false);
            mTvOpen.setText("已激活");
        }
        // This check runs after the card branch and overrides the button state. Even when the card
        // is out, the button becomes unclickable if is_activity_expired is 1.
        if (data.is_activity_expired == 1) {
            DisplayUtils.visible(tvOut);
            mTvOpen.setBackgroundResource(R.drawable.shape_punch_btn_unclick);
            mTvOpen.setClickable(false);
        } else {
            DisplayUtils.gone(tvOut);
        }
        initSignedMemberList(data.join_user_num);
        initFlipper(data.scroll_messages);
    }

    @Override
    public void setAcRule(SignAcRuleData data) {
        // A null rule is ignored. Otherwise a new rule dialog is built and shown for each reply.
        if (data == null) {
            return;
        }

        CoinActRuleDialog ruleDialog = new CoinActRuleDialog(mContext);
        ruleDialog.setRuleData(data);
        ruleDialog.show();
    }

    /**
     * This callback and the loading, error and content callbacks below are left empty, so these
     * presenter signals have no effect on this screen.
     */
    @Override
    public void setJoinState(SignJoinState state) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(int errorCode, String error) {

    }

    @Override
    public void showContent(Object content) {

    }

    @OnClick({R.id.tv_open, R.id.tv_rule_up, R.id.tv_sign_hint})
    public void onClick(View view) {
        // An open tap is reported before the payment dialog appears, and only when type is
        // non-empty.
        switch (view.getId()) {
            case R.id.tv_open:
                if (!TextUtils.isEmpty(type)) {
                    postStatistics("chongzhi_user_num", "", type);
                }
                new PayTypeSelectDialog(mContext, 4900, 0, 0, 4).show();
                break;
            case R.id.tv_rule_up:
                mPresenter.getAcRule();
                break;
            case R.id.tv_sign_hint:
                switchToPersonalTab();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // Payment events are broadcast to every registered subscriber. While the saved pay focus
        // is "corn_pay", the event is skipped here; PunchCardActivity sets "sign_pay" while it is
        // started.
        if (TextUtils.equals(SettingManager.getInstance().getPayFocusActivity(), "corn_pay")) {
            return;
        }
        // Events carrying this particular errCode are dropped before the success check is reached.
        if (event.errCode == 8188889) {
            return;
        }

        if (event.isSuccess) {
            Toast.makeText(Xutils.getContext(), R.string.ac_open_succ, Toast.LENGTH_SHORT).show();
            // Clears the saved card-expired-hinted flag, then reloads the description so
            // setContent switches to the opened state.
            SettingManager.getInstance().saveCardExpiredHinted(false);
            mPresenter.getAcDes();

            if (!TextUtils.isEmpty(type)) {
                postStatistics("chongzhi_succ_user_num", "4900", type);
            }
        } else {
            showOpenFaildDialog();
            // Every attached copy of this fragment shows its own failure dialog, but only the copy
            // inside PunchCardActivity posts OpenCardFailed. A copy hosted by AppMainActivity then
            // closes its dialog in handlePayFailedEvent, so just one failure dialog stays on
            // screen.
            if (getActivity() instanceof PunchCardActivity) {
                EventBus.getDefault().post(new OpenCardFailed());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayFailedEvent(OpenCardFailed event) {
        if (getActivity() instanceof AppMainActivity && openFaildDialog != null && openFaildDialog.isShowing()) {
            openFaildDialog.dismiss();
        }
    }

    private void showOpenFaildDialog() {
        // The dialog is kept in openFaildDialog so handlePayFailedEvent can dismiss it. Its sure
        // button reopens the same payment dialog as the open button.
        openFaildDialog = MyCustomDialog.show(getActivity(), "失败", "开通失败，请重试", new MyCustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                new PayTypeSelectDialog(mContext, 4900, 0, 0, 4).show();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, false, "知道了", "重新充值");
    }

    private boolean isAcFinished(String item) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(item);
            long time = date.getTime();
            if (System.currentTimeMillis() >= time) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For example, out 1,700,000,000 becomes 1,700,000,000,000 ms, and if the current clock is at
     * or past that, the card counts as out.
     */
    private boolean isCardOut(long out) {
        long outMis = out * 1000;
        return outMis <= System.currentTimeMillis();
    }

    /**
     * Opens the main screen on tab index 3 and posts PunchCradHintEvent. This screen finishes only
     * when hosted by PunchCardActivity, because finishing inside AppMainActivity would close the
     * main screen itself.
     */
    private void switchToPersonalTab() {
        AppMainActivity.actionStart(getActivity(), 3);
        EventBus.getDefault().post(new PunchCradHintEvent());
        if (getActivity() instanceof PunchCardActivity) {
            getActivity().finish();
        }
    }

    /**
     * Sends one report to the stats host's daka/pv_uv path: type goes to data_field_name, amount
     * to chongzhi_rmb, and id to code. The request runs on the io scheduler, stops when
     * lifeCyclerSubject emits, and only logs on success.
     */
    private void postStatistics(String type, String amount, String id) {
        PunchCardService service = RetrofitHelper.getInstance().createService(PunchCardService.class);

        PostStatisticsParams params = new PostStatisticsParams();
        params.data_field_name = type;
        params.chongzhi_rmb = amount;
        params.code = id;

        if (TextUtils.isEmpty(id)) {
            return;
        }

        service.postPunchCardStatistics(getString(R.string.stats_host) + "daka/pv_uv", params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe(new BaseObserver<ResponseSuccessBean>() {
                    @Override
                    public void onResponse(BaseResult<ResponseSuccessBean> result, ResponseSuccessBean data, Disposable d) {
                        ALog.d("上报成功!");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // This report is sent here only when the host is PunchCardActivity. In other hosts,
        // setUserVisibleHint sends it when the fragment becomes visible after a resume.
        if (getActivity() instanceof PunchCardActivity && !TextUtils.isEmpty(type)) {
            postStatistics("click_pv", "", type);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requiring a prior resume keeps a visibility hint that arrives before the first onResume
        // from sending a report.
        if (isVisibleToUser && isResumed && !TextUtils.isEmpty(type)) {
            postStatistics("click_pv", "", type);
        }
    }
}
