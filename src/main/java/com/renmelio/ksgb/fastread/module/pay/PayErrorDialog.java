/*
 * Retry dialog shown after a failed payment. Confirming rebuilds the last order from the pay info
 * string saved by PayTypeSelectDialog and starts Alipay or WeChat Pay again; cancelling just
 * closes it. Click handling is wired by ButterKnife.bind through the matching view binding.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;

public class PayErrorDialog extends Dialog {
    private Activity mActivity;

    public PayErrorDialog(Context context) {
        super(context, R.style.dialog_style);
        // The context must be an Activity; any other type throws ClassCastException here.
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_error);
        ButterKnife.bind(this);
    }

    private void pay() {
        String payInfo = SettingManager.getInstance().getPayInfo();
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        // The saved string has the form coin#fee#payType#businessType. For example, 100#600#6#2
        // gives coin 100, fee 600, Alipay and business type 2. A string with only three parts
        // yields business type 0, and fewer than three parts or a non-numeric part throws.
        String[] infos = payInfo.split("#");

        int coin = Integer.parseInt(infos[0]);
        int fee = Integer.parseInt(infos[1]);
        int payType = Integer.parseInt(infos[2]);
        int businessType = infos.length > 3 ? Integer.parseInt(infos[3]) : 0;
        OrderRequestParams params = new OrderRequestParams();
        params.coin = coin;
        params.total_fee = fee;
        params.pay_type = payType;
        params.business_type = businessType;
        // The book id comes from the preference that ChargeActivity writes when it is opened for a
        // single book.
        params.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id", "");
        if (payType == 6) {// 支付宝支付
            new AliPayHelper(mActivity).payAction(params);
        } else if (payType == 5) {// 微信支付
            new WxPayHelper(mActivity).payAction(params);
        }
        // The dialog closes even when the pay type matches neither branch and no payment starts.
        dismiss();
    }

    public static PayErrorDialog show(Activity activity) {
        // Returns null without showing anything when the activity is missing or finishing, so
        // callers must handle null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayErrorDialog dialog = new PayErrorDialog(activity);
        // Touches outside do not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: {
                pay();
            }
            break;
            case R.id.tv_cancel: {
                dismiss();
            }
            break;
        }
    }
}
