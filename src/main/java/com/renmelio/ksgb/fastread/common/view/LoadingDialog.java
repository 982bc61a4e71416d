package com.renmelio.ksgb.fastread.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

/**
 * Small centred spinner with an optional message. The message is fixed at construction; an empty
 * or null message shows the spinner alone. Back cancels it, a tap outside does not.
 */
public class LoadingDialog extends Dialog {

    private final String mMessage;

    public LoadingDialog(Context context, String message) {
        super(context);
        mMessage = message;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvMessage = findViewById(R.id.loading_message);
        if (TextUtils.isEmpty(mMessage)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(mMessage);
        }
    }
}
