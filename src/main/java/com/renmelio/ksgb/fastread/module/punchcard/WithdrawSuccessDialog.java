/*
 * Shows a full-width withdrawal-success notice whose only button closes it. The constructor sets
 * the layout and binds the views.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;

public class WithdrawSuccessDialog extends Dialog {
    @BindView(R.id.sure)
    Button sure;

    public WithdrawSuccessDialog(@NonNull Context context) {
        this(context, R.style.dialog_style);
    }

    public WithdrawSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_withdraw_success);
        // Binding comes after setContentView because it searches the decor view for the button.
        ButterKnife.bind(this);

        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own background visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        // The switch has one case: the button this handler is bound to.
        switch (view.getId()) {
            case R.id.sure:
                dismiss();
                break;
        }
    }
}
