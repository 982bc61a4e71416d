/*
 * Shows a dialog with the user's sign-in record as a six-column grid and lets them open the
 * activity rules. The flow starts in onCreateView, which builds the list and adapter, attaches the
 * presenter and requests the sign content. The presenter answers through the ISignCardView
 * callbacks. setContent fills the summary texts and the shared record list, and on a first sign-in
 * of the day it animates today's cell once layout is done. A rule request from the rule button
 * comes back through setAcRule, which opens a CoinActRuleDialog.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.personal.adapter.SignDialogAdapter;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignCradContentData;
import com.renmelio.ksgb.fastread.module.punchcard.presenter.SignCardContentPresenter;
import com.renmelio.ksgb.fastread.module.punchcard.view.ISignCardView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AcSignFragment extends DialogFragment implements ISignCardView{

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * This same list instance is handed to the adapter in initView, so setContent must refill it
     * in place rather than replace it.
     */
    List<SignCradContentData.SignRecord> recordList;
    SignCardContentPresenter mPresenter;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private SignDialogAdapter mAdapter;

    /**
     * Attaches an empty argument bundle, so the dialog carries no input of its own.
     */
    public static AcSignFragment newInstance() {
        Bundle bundle = new Bundle();
        AcSignFragment fragment = new AcSignFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free_read_sign, container, false);
        ButterKnife.bind(this, view);
        // A zero colour is fully transparent, so only the inflated layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The view is attached and the request is sent only after initView, so any setContent or
        // showError callback finds the list, adapter and bound views ready.
        mPresenter = new SignCardContentPresenter(null);
        initView();
        mPresenter.attachView(this);
        mPresenter.getSignContent(1);
        return view;
    }

    /**
     * 初始化
     */
    private void initView() {
        recordList = new ArrayList<>();
        mAdapter = new SignDialogAdapter(getContext(), recordList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The sign and close buttons both just dismiss the dialog, while the rule button asks the
     * presenter for rules that arrive later in setAcRule.
     */
    @OnClick({R.id.iv_close, R.id.tv_sign, R.id.tv_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rule:
                mPresenter.getAcRule();
                break;
            case R.id.iv_close:
            case R.id.tv_sign:
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs a 2000 ms pulse on the view in which scaleX, scaleY and alpha animate together, with
     * scale going 1 to 1.5 to 1 and alpha going 1 to 0.5 to 1.
     */
    private void startAnim(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2).with(oa3);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    @Override
    public void signResult() {

    }

    @Override
    public void setContent(SignCradContentData data) {
        // With no data the empty layout shows its no-data state and the texts and grid are left
        // untouched.
        if (data == null) {
            emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            return;
        }
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
        String sign_descriptions = data.sign_descriptions;
        SpannableString spanStr = new SpannableString(sign_descriptions);

        // The two branches differ only in button label and span start, using index 5 or 4, and the
        // span always ends one char before the end. For a 12-char description with unsigned_times
        // 0, chars 5 to 10 become 20dp bold and the last char stays plain. A description shorter
        // than the start index plus one gives a start after the end, which setSpan rejects.
        if (data.unsigned_times == 0) {
            tvSign.setText("明日再来");
            spanStr.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dp2px(getContext(), 20f)), 5, sign_descriptions.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//字体大小设置为20dp
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 5, sign_descriptions.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTotal.setText(spanStr);
        } else {
            tvSign.setText("知道了");
            spanStr.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dp2px(getContext(), 20f)), 4, sign_descriptions.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//字体大小设置为20dp
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 4, sign_descriptions.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTotal.setText(spanStr);
        }

        tvHint.setText(data.short_descriptions);


        // The list is cleared and refilled, then the whole adapter is notified, so duplicates from
        // earlier loads never pile up.
        recordList.clear();
        recordList.addAll(data.sign_records);
        mAdapter.notifyDataSetChanged();

        if (data.today_signed == 0) {//今日首次打卡，布局完成后给今天的格子播放动画
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first callback, so the animation plays
                    // once and not on every later layout pass.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View vv = recyclerView.getLayoutManager().findViewByPosition(data.today_idx);
                    // findViewByPosition returns null when today_idx is not laid out or is off
                    // screen, and in that case neither the image nor the animation is applied.
                    if (vv != null) {
                        ImageView iv = vv.findViewById(R.id.iv_state);
                        iv.setImageResource(R.mipmap.daka_succ);
                        startAnim(iv);
                    }
                }
            });
            ToastUtil.showMessage("今日打卡成功");
        }

    }

    @Override
    public void setAcRule(SignAcRuleData data) {
        if (data == null) {
            return;
        }
        // Each rule response builds a new dialog, so repeated taps stack dialogs.
        CoinActRuleDialog dialog = new CoinActRuleDialog(getContext());
        dialog.setRuleData(data);
        dialog.show();

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showContent(Object data) {

    }

    @Override
    public void showError(int i, String s) {
        ToastUtil.showMessage("获取打卡数据失败，请重新打开");
        // A failed load leaves the grid hidden behind the no-data state and does not retry.
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().getAttributes().flags = 1024;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached when the views go away, and mPresenter is null only if
        // onCreateView never ran.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
