/*
 * Shows a full-width dialog where the user picks WeChat or Alipay as the withdrawal target and
 * then confirms. The constructors build the layout and bind the views at once. Clicks on the two
 * rows update the type field and the selected state. Submit closes the dialog and hands the type
 * to the listener set with setOnSubmitClickListener.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;

public class WithdrawDialog extends Dialog {
    @BindView(R.id.tv_withdraw_title)
    TextView tvWithdrawTitle;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.iv_select_weixin)
    ImageView ivSelectWeixin;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.iv_select_alipay)
    ImageView ivSelectAlipay;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Withdrawal target code, 1 for WeChat and 2 for Alipay. It starts at 1 to match the row that
     * initView marks as selected.
     */
    private int type = 1;

    public WithdrawDialog(@NonNull Context context) {
        this(context, R.style.dialog_style);
    }

    public WithdrawDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // The content view must be set before ButterKnife.bind, because the binding looks up views
        // in the window's decor view and throws if a required one is missing.
        setContentView(R.layout.dialog_withdraw);
        ButterKnife.bind(this);
        initView();
        initListeners();
        if (getWindow() != null) {
            // A colour of 0 is fully transparent, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    private void initView() {
        // Only the row's selected state is set here; which check icon shows at first comes from
        // the layout.
        rlWeixin.setSelected(true);
    }

    private void initListeners() {

    }

    @OnClick({R.id.rl_weixin, R.id.rl_alipay, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_weixin:
                type = 1;
                rlWeixin.setSelected(true);
                rlAlipay.setSelected(false);
                ivSelectWeixin.setVisibility(View.VISIBLE);
                ivSelectAlipay.setVisibility(View.GONE);
                break;
            case R.id.rl_alipay:
                type = 2;
                rlAlipay.setSelected(true);
                rlWeixin.setSelected(false);
                ivSelectWeixin.setVisibility(View.GONE);
                ivSelectAlipay.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_submit:
                // The dialog closes before the listener runs, and with no listener set, submit
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.onSubmitClick(type);
                }
                break;
        }
    }

    private OnSubmitClickListener listener;

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(int type);

    }
}
