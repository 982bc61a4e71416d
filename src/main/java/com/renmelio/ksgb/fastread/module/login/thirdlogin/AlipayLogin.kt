/*
 * Runs Alipay authorization on an RxJava IO thread and turns the outcome into a BindInfo. All
 * three public entry points go through doBindAlipayUser, which calls auth. auth joins locally
 * built auth parameters with the server-supplied sign and calls AuthTask.authV2, a blocking call,
 * which is why every caller schedules it on Schedulers.io(). bindAliPayUser publishes the BindInfo
 * on EventBus, while loignThird and bindThird pass the auth code to BindHelper.bind or show a
 * failure toast. The oper_type field is written on the calling thread before scheduling and read
 * later inside the IO task.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.AuthTask
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.ALog
import com.renmelio.ksgb.fastread.common.util.JsonUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam

import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class AlipayLogin(private val activity: Activity) {
    private var appId: String = activity.getString(R.string.alipay_app_id_withdraw)

    private val PID = "YOUR_ALIPAY_PID"
    private var oper_type = ""
    /**
     * The result reaches the caller only as an EventBus post from the IO thread;
     * BindAccountActivity.handleBindEvent receives it on the main thread.
     */
    fun bindAliPayUser(sign: String, targetId: String) {
        Schedulers.io().scheduleDirect {
            val info = doBindAlipayUser(sign, targetId)
            ALog.d(JsonUtils.bean2Json(info))
            EventBus.getDefault().post(info)
        }
    }

    /**
     * 登录 支付宝
     *
     * @param sign
     * @param targetId
     */
    fun loignThird(sign: String, targetId: String) {
        // The scheduled task reads this field when it runs, not a copy taken at this point.
        oper_type = "login"
        Schedulers.io().scheduleDirect {
            val info = doBindAlipayUser(sign, targetId)
            ALog.d(JsonUtils.bean2Json(info))
            if (info.result) {
                val param = BindLoginRequestParam(oper_type, info.authorization_id, "zhifubao")
                BindHelper.bind(activity, param)
            } else {
                ToastUtil.showMessage("登录失败")
            }
        }
    }

    /**
     * 绑定 支付宝
     *
     * @param sign
     * @param targetId
     */
    fun bindThird(sign: String, targetId: String) {
        oper_type = "bind"
        Schedulers.io().scheduleDirect {
            val info = doBindAlipayUser(sign, targetId)
            ALog.d(JsonUtils.bean2Json(info))
            if (info.result) {
                val param = BindLoginRequestParam(oper_type, info.authorization_id, "zhifubao")
                BindHelper.bind(activity, param)
            } else {
                ToastUtil.showMessage("绑定失败")
            }
        }
    }

    /**
     * 绑定或登录 支付宝
     *
     * @param orderInfo
     * @param targetid
     */
    private fun doBindAlipayUser(orderInfo: String, targetid: String): BindInfo {
        // Starts as a failure; type "2" is the value BindAccountActivity routes to its Alipay
        // handling.
        val info = BindInfo(false).apply {
            type = "2"
        }
        val result = auth(orderInfo, targetid)

        // Success needs both exact strings; any other pair returns the BindInfo with result false
        // and no auth code.
        if (TextUtils.equals(result.resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
            info.result = true
            info.authorization_id = result.getAuthCode()
            info.type_user_id = result.alipayOpenId
        } else {
            Log.i("test", "authCode == null")
        }
        return info
    }

    /**
     * 支付宝认证
     *
     * @param orderInfo
     * @param target_id
     */
    private fun auth(orderInfo: String, target_id: String): AuthResult {
        // 拼接授权信息
        val authInfo = OrderInfoUtil2_0.buildOrderParam(OrderInfoUtil2_0.buildAuthInfoMap(PID, appId, target_id, true))

        // The server-supplied sign string is appended after the locally built parameters, joined
        // with '&'.
        val info = "$authInfo&$orderInfo"
        val authTask = AuthTask(activity)
        val result = authTask.authV2(info, false)
        for (key in result.keys) {
            Log.i("test", "$key = ${result[key]}")
        }
        val authResult = AuthResult(result, true)
        authResult.resultStatus
        return authResult
    }
}
