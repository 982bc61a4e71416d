/*
 * Runs three backend flows: account bind or login, registration by device id, and a
 * withdrawal-account bind. Each sends its request on the io scheduler, handles the result on the
 * main thread, and reports back through EventBus. For bind, the server's user record can first be
 * vetoed by an optional hook. A different account then needs confirmation in a dialog before the
 * app saves the user id, token and coin flag through UserUtils and AppConfig. Errors pass an
 * optional hook, then show a toast and post a failed BindEvent.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.DeviceRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.module.login.bean.BindInfoBean;
import com.renmelio.ksgb.fastread.module.login.event.BindDeviceEvent;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;
import sjj.rx.AutoDisposeKt;

public class BindHelper {

    /**
     * Passes no hooks, so every success and error gets the default handling.
     */
    public static void bind(Activity activity, BindLoginRequestParam params) {
        bind(activity, params, null, null);
    }

    /**
     * When the before hook returns false, default success handling stops, and when beforeError
     * returns false, default error handling stops; an exception thrown by either hook is swallowed
     * and handling goes on as if it returned true.
     */
    public static void bind(Activity activity, BindLoginRequestParam params, final Predicate<BindInfoBean> before, final Predicate<Pair<Integer, String>> beforeError) {
        SimpleRetrofit.getInstance().create(PersonCenterService.class).bindLogin(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BindInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The disposable is handed to AutoDisposeKt.destroy with the activity's lifecycle;
                // a plain Activity gets no such binding.
                if(activity instanceof FragmentActivity){
                    AutoDisposeKt.destroy(d,null,((FragmentActivity) activity).getLifecycle());
                }
            }

            @Override
            public void onResponse(BaseResult<BindInfoBean> baseBean, BindInfoBean bindUserBean, Disposable d) {
                // A null payload ends here without a toast or a BindEvent, so listeners waiting on
                // BindEvent hear nothing.
                if (bindUserBean == null) {
                    return;
                }
                try {
                    if (before != null && !before.test(bindUserBean)) {
                        return;
                    }
                }catch (Exception e){}
                // A matching user id needs no confirmation; a finishing activity also skips the
                // dialog and switches at once.
                if (UserUtils.getUserId().equals(bindUserBean.user_id) || activity.isFinishing()) {
                    handleChangeAccount(bindUserBean);
                } else {
                    // If already logged in, the text asks whether to switch to the other account;
                    // if not, it warns that this device's records will be lost.
                    String message = AppConfig.INSTANCE.isLogin()?"登录账号与当前账号不同，确定要切换账号吗？":"您目前设备未登录，切换账号会导致当前记录丢失，是否继续？";
                    CustomDialog customDialog = new CustomDialog(activity);
                    customDialog.goneTitle();
                    customDialog.setContent(message);
                    // With back-press and outside touches disabled, the user must press a button,
                    // so one of the two callbacks below runs and a BindEvent is posted.
                    customDialog.setCanceledOnTouchOutside(false);
                    customDialog.setCancelable(false);
                    customDialog.setCallback(new CustomDialog.Callback() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            handleChangeAccount(bindUserBean);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            // Cancel reports code 0 with only the login type set, the same shape
                            // as the error path.
                            BindEvent event = new BindEvent();
                            event.code = 0;
                            event.loginType = params.getType();
                            EventBus.getDefault().post(event);
                        }
                    });
                    customDialog.show();
                }
            }

            // Storing the user id and token before posting the event means BindEvent subscribers
            // already see the new session, while third_login_type is written only after the post.
            private void handleChangeAccount(BindInfoBean bindUserBean){
                // An oper_type of "bind" gets the bind-success text; any other value gets the
                // login-success text.
                ToastUtil.showMessage(Xutils.getContext(), "bind".equals(params.getOper_type()) ? "绑定成功！" : "登录成功！");
                UserUtils.saveUserId(bindUserBean.user_id);
                AppConfig.INSTANCE.setUserToken(bindUserBean.user_token);
                try {
                    // For example, "5" sets the can-get-coin flag true and "0" sets it false. Null
                    // or non-numeric text throws, is logged, and leaves the flag unchanged while
                    // the rest still runs.
                    int coin = Integer.parseInt(bindUserBean.coin);
                    AppConfig.INSTANCE.setCanGetCoin(coin>0);
                }catch (Exception e){
                    Log.e(e,e);
                }
                BindEvent event = new BindEvent();
                event.code = 1;
                event.loginType = params.getType();
                // The event carries the request's openid as its data.
                event.data = params.getOpenid();
                event.operType = params.getOper_type();
                EventBus.getDefault().post(event);
                StorageUtils.setPreference(Xutils.getContext(), "config", "third_login_type", params.getType());
            }

            @Override
            public void onError(int code, String message) {
                // BaseObserver's own error handling runs first, even when the hook later vetoes
                // the default handling.
                super.onError(code, message);
                try {
                    if (beforeError != null && !beforeError.test(new Pair<>(code, message))) {
                        return;
                    }
                }catch (Exception e){}
                // An empty message or code -11282 is replaced by a generic text: a "login"
                // oper_type gets the login-failed text, anything else the bind-failed text.
                if (TextUtils.isEmpty(message) || code == -11282) {
                    if ("login".equals(params.getOper_type())) {
                        message = "登录失败！";
                    } else {
                        message = "绑定失败";
                    }
                }
                ToastUtil.showMessage(Xutils.getContext(), message);
                BindEvent event = new BindEvent();
                event.code = 0;
                event.loginType = params.getType();
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Returns silently with no event when the network is down, a user is already logged in, or
     * READ_PHONE_STATE is not granted.
     */
    public static void regiserByDeviceId(){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            return;
        }
        if(UserUtils.isLogin()){
            return;
        }
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // No fields are set here, so the request sends whatever the constructor fills in.
        DeviceRequestParams params = new DeviceRequestParams();
        // No lifecycle binding is made, so the request runs until it completes or fails.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).registerByDeviceId(params).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> baseBean, UserBean bean, Disposable d) {
                        if(bean==null){
                            return;
                        }
                        // Only the user id is saved, with no token; BindDeviceEvent then tells
                        // listeners the device account exists.
                        UserUtils.saveUserId(bean.user_id);
                        EventBus.getDefault().post(new BindDeviceEvent());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure gets only BaseObserver's handling; no event is posted.
                        super.onError(code, message);
                    }
                });
    }

    /**
     * Sends code and nickname through ThirdService.bindWxWithdraw and reports the outcome as a
     * BindInfo event.
     */
    public static void bindWxWitdraw(String code, final String nickname){
        RetrofitHelper.getInstance().createService(ThirdService.class).bindWxWithdraw(code,nickname)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<String>() {
                    @Override
                    public void onResponse(BaseResult<String> baseBean, String bean, Disposable d) {
                        // The response body is ignored: any success posts BindInfo(true) with the
                        // given nickname and type "1".
                        BindInfo bindInfo = new BindInfo(true);
                        bindInfo.nickname = nickname;
                        bindInfo.type = "1";
                        EventBus.getDefault().post(bindInfo);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // A failure posts BindInfo(false) with no nickname or type.
                        EventBus.getDefault().post(new BindInfo(false));
                    }
                });
    }
}
