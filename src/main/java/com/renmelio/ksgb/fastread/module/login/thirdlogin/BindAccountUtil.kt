/*
 * Starts a withdrawal-account bind from any Activity, without a screen of its own. bindAlipay
 * checks that an app handles the Alipay URI scheme and fetches auth parameters from
 * PersonCenterService on an IO thread. On the main thread it passes sign and target_id to
 * AlipayLogin.bindAliPayUser, whose result arrives later as an EventBus post. bindWechat delegates
 * to WxLogin.bindWithdraw.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.ALog
import com.renmelio.ksgb.fastread.common.util.JsonUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object BindAccountUtil {
    fun bindAlipay(context: Activity) {
        // Returns before any network request when no app can handle the scheme.
        if (!checkAliPayInstalled(context)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java).aliAuthParams
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<AliAuthParams>> {
                    override fun onSubscribe(d: Disposable?) {}
                    override fun onNext(baseResult: BaseResult<AliAuthParams>?) {
                        // A null response, result or data skips the bind and only logs the status
                        // message.
                        val params = baseResult?.result?.data
                        if (params != null) {
                            val mAlipayLogin = AlipayLogin(context)
                            ALog.d(JsonUtils.bean2Json(baseResult.result?.data))
                            mAlipayLogin.bindAliPayUser(params.sign, params.target_id)
                        } else {
                            Log.i("test", "" + baseResult?.result?.status?.msg)
                        }
                    }

                    // Errors are only printed; nothing is shown to the user.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // True when any installed activity resolves the alipays URI; no app is launched by this
        // check.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun bindWechat(context: Context) {
        WxLogin.bindWithdraw(context)
    }
}
