/*
 * Dialog for choosing Alipay or WeChat Pay for a purchase whose fee, coin amount, optional day
 * count and business type are fixed by the constructor. A tap records the choice, closes the
 * dialog and runs pay(). pay() sends statistics, saves the order as a string that PayErrorDialog
 * can later replay, and hands the order params to AliPayHelper or WxPayHelper. Statistics go
 * through one shared PvUvRetrofit instance, and the dismiss listener logs a recharge event with
 * result cancel.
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
import com.renmelio.ksgb.fastread.common.net.retrofit.PvUvRetrofit;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AdSplashActivity;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

public class PayTypeSelectDialog extends Dialog {
    private Activity mActivity;
    /**
     * 6 selects Alipay and 5 WeChat Pay; the same codes go into the order params and the saved pay
     * info.
     */
    private int mPayType;
    private int mTotalFee;
    private int mCoin;
    /**
     * Stays 0 unless the five-argument constructor is used.
     */
    private int mDay;
    private int mBusinessType = 0;
    /**
     * Shared by every dialog instance; pvuvStatics reloads it if it is null.
     */
    private static PvUvRetrofit retrofit = PvUvRetrofit.getInstance();

    public PayTypeSelectDialog(Context context, int fee, int coin) {
        super(context, R.style.dialog_style);
        mPayType = 6;// 默认支付宝支付
        mTotalFee = fee;
        mCoin = coin;
        // Every constructor casts the context to Activity, so a non-Activity context throws
        // ClassCastException.
        mActivity = (Activity) context;
        init();
    }

    public PayTypeSelectDialog(Context context, int fee, int coin, int businessType) {
        super(context, R.style.dialog_style);
        mPayType = 6;// 默认支付宝支付
        mTotalFee = fee;
        mCoin = coin;
        mActivity = (Activity) context;
        this.mBusinessType = businessType;
        init();
    }

    public PayTypeSelectDialog(Context context, int fee, int coin, int day, int businessType) {
        super(context, R.style.dialog_style);
        mPayType = 6;// 默认支付宝支付
        mTotalFee = fee;
        mCoin = coin;
        mDay = day;
        this.mBusinessType = businessType;
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_select_layout);
        ButterKnife.bind(this);
        // Runs on each dismiss, including the one onClick performs before calling pay().
        setOnDismissListener(dialogInterface -> {
            MobclickAgentsKt.onEvent(R.string.six_yuan_recharge,
                    new Pair<String, String>("result","cancel"));
        });
    }

    @OnClick({R.id.ali_container, R.id.wx_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ali_container: {
                // The choice is stored before pay() reads it to build the order.
                mPayType = 6;
                dismiss();
                pay();
            }
            break;
            case R.id.wx_container: {
                mPayType = 5;
                dismiss();
                pay();
            }
            break;

        }
    }

    private void pay() {
        // Day-based statistics are sent only for purchases with no coins. 7, 30, 365 and 1 days
        // map to their own names, -1 maps to vip_free_ad_0, and 0, the default from the shorter
        // constructors, maps to 0_30_click. Any other day count sends none.
        if (mCoin == 0) {
            String eventName = null;
            switch (mDay) {
                //周卡
                case 7:
                    eventName = "vip_free_ad_7";
                    break;
                //月卡
                case 30:
                    eventName = "vip_free_ad_30";
                    break;
                //年卡
                case 365:
                    eventName = "vip_free_ad_365";
                    break;
                case 1:
                    eventName = "vip_free_ad_1";
                    break;
                case -1:
                    eventName = "vip_free_ad_0";
                    break;
                case 0:
                    eventName = "0_30_click";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(eventName)) {
                pvuvStatics(eventName);
            }
        }
        if (mPayType == 6) {
            pvuvStatics("pay_zhifubao");
        } else {
            pvuvStatics("pay_wechat");
        }

        // Saved before ordering so a failed payment can be retried: coin 0, fee 600, WeChat Pay
        // and business type 3 are stored as 0#600#5#3.
        SettingManager.getInstance().savePayInfo(mCoin + "#" + mTotalFee + "#" + mPayType + "#" + mBusinessType);// 保存到本地

        OrderRequestParams params = new OrderRequestParams();
        params.coin = mCoin;
        params.pay_type = mPayType;
        params.total_fee = mTotalFee;
        params.day = mDay;
        params.business_type = mBusinessType;
        // Empty when ChargeActivity was not opened for a single book or has since been destroyed.
        params.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id", "");

        // Only 6 and 5 reach a helper; onClick never sets any other value.
        if (mPayType == 6) {// 支付宝支付
            new AliPayHelper(mActivity).payAction(params);
        } else if (mPayType == 5) {// 微信支付
            new WxPayHelper(mActivity).payAction(params);
        }
        dismiss();
    }

    /**
     * Each show overload returns null without showing when the activity is missing or finishing;
     * otherwise it builds the dialog with the matching constructor and shows it.
     */
    public static PayTypeSelectDialog show(Activity activity, int fee, int coin) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayTypeSelectDialog dialog = new PayTypeSelectDialog(activity, fee, coin);
        dialog.show();
        return dialog;
    }

    public static PayTypeSelectDialog show(Activity activity, int fee, int coin, int businessType) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayTypeSelectDialog dialog = new PayTypeSelectDialog(activity, fee, coin, businessType);
        dialog.show();
        return dialog;
    }

    public static PayTypeSelectDialog show(Activity activity, int fee, int coin, int day, int businessType) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayTypeSelectDialog dialog = new PayTypeSelectDialog(activity, fee, coin, day, businessType);
        dialog.show();
        return dialog;
    }

    /**
     * Sends a statistics key with no value.
     */
    public static void pvuvStatics(String key) {
        pvuvStatics(key, null);
    }

    public static void pvuvStatics(String key, String value) {
        if (retrofit == null) {
            retrofit = PvUvRetrofit.getInstance();
        }
        // Callers get nothing back; the response goes to AdSplashActivity.nothingObserver.
        retrofit.create(PersonCenterService.class)
                .pVUVstatics(key, value)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(AdSplashActivity.nothingObserver);
    }
}
