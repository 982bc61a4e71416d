/*
 * Modal dialog announcing a successful sign-in, showing the coins earned and the count of
 * consecutive days; the static show helper builds and displays it, and tapping the confirm image
 * closes it.
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

public class SignInSuccessDialog extends Dialog implements View.OnClickListener{

    /**
     * The layout must contain tv_coin, tv_continue_day and iv_sign_know, because the views found
     * are used without null checks.
     */
    public SignInSuccessDialog(@NonNull Context context, int coin, int continueDay) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_sign_in_success);
        TextView tvCoin = findViewById(R.id.tv_coin);
        TextView tvContinueDay  = findViewById(R.id.tv_continue_day);
        findViewById(R.id.iv_sign_know).setOnClickListener(this);
        tvCoin.setText(coin + "金币");
        tvContinueDay.setText("你已连续签到+" + continueDay + "天");
    }

    public static SignInSuccessDialog show(Activity activity, int coin, int continueDay) {
        // Returns null without showing anything when the activity is null or finishing, so callers
        // must check the result.
        if (activity != null && !activity.isFinishing()) {
            SignInSuccessDialog dialog = new SignInSuccessDialog(activity, coin, continueDay);
            // Taps outside the dialog do not close it; the iv_sign_know click does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
