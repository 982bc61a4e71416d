/*
 * Confirms binding a withdrawal account in a transparent, full-width dialog whose height wraps its
 * content. Construction inflates the layout, binds the title and two buttons with ButterKnife and
 * sizes the window. Callers then set the title and button text and register a listener. Cancel
 * only dismisses, while sure dismisses and then notifies the listener.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;

public class BindWithdrawAccountDialog extends Dialog {

    public BindWithdrawAccountDialog(@NonNull Context context) {
        // Falls back to the app's dialog_style theme.
        this(context, R.style.dialog_style);
    }

    public BindWithdrawAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.cancel)
    Button cancle;
    @BindView(R.id.sure)
    Button sure;

    private void init() {
        setContentView(R.layout.dialog_bind_withdraw_account);
        ButterKnife.bind(this);

        initView();
        initListeners();
        // getWindow can be null, so background and size are set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initListeners() {

    }

    private void initView() {
    }


    @OnClick({R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // The dialog closes before the callback runs. With no listener set, sure behaves the
            // same as cancel.
            case R.id.sure:
                dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
                break;
        }
    }

    @Override
    public void setTitle(int type) {
        mTvTitle.setText(getContext().getString(R.string.bind_withdraw_title, type == 1 ? "微信" : "支付宝"));
    }

    public void setTitle(SpannableString title) {
        mTvTitle.setText(title);
    }

    public void setOkText(String btnTxt) {
        sure.setText(btnTxt);
    }

    public interface OnClickOkListener {
        void onClickOk();
    }

    /**
     * The listener stays null until setOnClickOkListener is called, and passing null turns the
     * callback off again.
     */
    private OnClickOkListener listener;

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }
}
