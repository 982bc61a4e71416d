/*
 * Runs the withdrawal screen: the user enters an amount in yuan and taps the Alipay or WeChat
 * button. The amount is converted to fen and sent for a pre-check, then an SMS code is requested
 * for the stored phone and entered in a dialog, and finally the code, type and amount are
 * submitted together. The steps must run in that order, because each network callback starts the
 * next step and passes along the same type and amount strings. On success, the balance shown on
 * screen is refreshed, other listeners are notified through EventBus, and the result screen is
 * opened.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.INetCommCallback
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.common.view.LoadingDialog
import com.renmelio.ksgb.fastread.module.personal.VerificationCodeInput
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawResult
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import android.text.Editable
import android.text.TextWatcher

class EncashmentActivity : BaseActivity() {

    /**
     * Used only for the SMS-code request; its showing state also stops a second code request from
     * starting while one is in flight.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Set once from the launching intent; a false value makes the WeChat button show a toast
     * instead of starting a withdrawal.
     */
    var weChatBinded: Boolean = false

    var alipayBinded: Boolean = false

    /**
     * Balance in fen, as passed by actionStart and later replaced by the server value;
     * updateTotalView divides it by 100 for display.
     */
    private var userBalance: Int = 0

    var phone: String? = null

    /**
     * These values are sent to the server as the withdrawal type string, "2" for Alipay and "1"
     * for WeChat.
     */
    val ALIPAY = "2".toInt()
    val WECHAT = "1".toInt()

    val apiService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)

    // Minimum withdrawal amount in fen
    private val MIN_ENCASHEMENT = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encashment)
        title = "零钱提现"

        ImageUtils.setRedBagViewBg(findViewById(R.id.tvRedBag))

        // These keys must match the ones written by actionStart; a missing extra falls back to
        // false, which keeps that button locked.
        alipayBinded = intent?.getBooleanExtra("alipay", false) ?: false
        weChatBinded = intent?.getBooleanExtra("wechat", false) ?: false

        findViewById<SuperTextView>(R.id.btn_allipay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!alipayBinded) {
                    ToastUtil.showMessage("请先绑定支付宝提现账号")
                    return
                }

                doEncashement(ALIPAY);
            }

        })

        // A missing phone extra leaves phone null, and validateCode then refuses to request a
        // code.
        userBalance = intent.getIntExtra("count", 0)
        phone = intent.getStringExtra("phone")
        updateTotalView()

        findViewById<SuperTextView>(R.id.btn_wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!weChatBinded) {
                    ToastUtil.showMessage("请先绑定微信提现账号")
                    return
                }

                doEncashement(WECHAT);
            }

        })


    }

    /**
     * Formats the balance in fen as yuan with two decimals, for example 3050 becomes "30.50".
     */
    private fun updateTotalView() {
        var text = findViewById<TextView>(R.id.total_amount)
        text.setText("%1\$.2f".format(userBalance.toFloat()/100))
    }

    /**
     * Checks and converts the typed yuan amount to whole fen before anything is sent to the
     * server; each rejection shows a toast and returns false.
     */
    private fun doEncashement(type: Int): Boolean {
        val inputStr = findViewById<EditText>(R.id.input).text?.toString()

        if (TextUtils.isEmpty(inputStr)) {
            ToastUtil.showMessage("输入金额错误")
            return false
        }

        // A non-numeric entry such as "abc" passes the empty check but becomes null here.
        val input = inputStr?.toDoubleOrNull()
        Log.i("test", "input ${input}")

        if (input == null) {
            ToastUtil.showMessage("请输入提现金额")
            return false
        }

        // Double.toBigDecimal works from the decimal text, so 12.34 becomes exactly 1234; digits
        // past the second decimal are dropped, so 12.345 gives 1234 and 0.004 gives 0, which the
        // next check rejects.
        val inputFen = input.toBigDecimal().movePointRight(2).toDouble().toInt()
        if (inputFen == 0) {
            ToastUtil.showMessage("输入金额必须大于0")
            return false
        }

        doEncashSubmit(inputFen, type);

        return true
    }


    /**
     * Hides the keyboard so it does not stay open when another screen, such as the result screen,
     * comes to the front.
     */
    override fun onPause() {
        super.onPause()
        Utils.hideSoftKeyboard(this)
    }

    /**
     * First server step: the pre-check. Type and amount are turned into strings once here, and the
     * same strings are passed along to validateCode and then checkCode.
     */
    private fun doEncashSubmit(inputFen: Int, type: Int) {
        var typeStr = "$type"
        var rmbStr = "$inputFen"

        apiService.chechWithdraw(typeStr, rmbStr)
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<String>> {
                override fun onNext(t: BaseResult<String>?) {
                    // A missing result or status is treated as code -1, which counts as a failure.
                    var statusCode = t?.result?.status?.code ?: -1
                    if (statusCode == 0) {
                        validateCode(typeStr, rmbStr)

                    } else {
                        var msg = t?.result?.status?.msg ?: "提现失败"
                        ToastUtil.showMessage(msg)
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    dismissLoading()
                    ToastUtil.showMessage("网络错误，稍后再试")
                }

                override fun onComplete() {
                    dismissLoading()
                }

                // The BaseActivity loading indicator covers this request; both onComplete and
                // onError hide it, so it ends on success or failure.
                override fun onSubscribe(d: Disposable?) {
                    showLoading("")
                }

            });
    }


    /**
     * Runs after a successful withdrawal. It asks for fresh user info to update the balance, while
     * clearing the input, posting the event and opening the result screen do not depend on that
     * refresh.
     */
    private fun doShowResult(data: WithdrawResult) {
        UserUtils.getUserBaseInfo(object: INetCommCallback<UserData> {
            override fun onError(code: Int, errDesc: String?) {
                // If the refresh fails, the withdrawn amount is subtracted from the local balance
                // so the display still goes down.
                userBalance -= data.rmb.toInt()
                updateTotalView()
            }

            override fun onResponse(obj: UserData?) {
                var leftStr = obj?.account_info?.rmb_balance
                if (!TextUtils.isEmpty(leftStr)) {
                    try {
                        // A rmb_balance value that is not an integer throws here and is ignored,
                        // so the previous balance stays on screen.
                        userBalance = Integer.valueOf(obj?.account_info?.rmb_balance)
                        updateTotalView()
                    } catch (e: Exception) {

                    }
                }
            }

        })

        findViewById<EditText>(R.id.input)?.setText("")

        EventBus.getDefault().post(UpdateInfoEvent())

        EncashmentResultActivity.actionStart(this, data)
    }

    /**
     * Second step: sends an SMS code to the stored phone, then opens the code dialog when the
     * server replies with status 0.
     */
    private fun validateCode(type: String, rmb: String) {
        if (loadingDialog?.isShowing == true) {
            return
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("绑定手机号后才能提现")
            return;
        }
        // A new dialog is created for each request; the check above only looks at whichever dialog
        // was created last.
        loadingDialog = LoadingDialog(this, "")
        val apiService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        apiService.getValidateCode(phone)
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<String>> {
                override fun onNext(t: BaseResult<String>?) {
                    var statusCode = t?.result?.status?.code ?: -1
                    if (statusCode == 0) {
                        ToastUtil.showMessage("获取验证码成功")
                        showValidateCodeDialog(type, rmb)
                    } else {
                        ToastUtil.showMessage("获取验证码失败,请稍后再试")
                    }
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.showMessage("获取验证码失败,请稍后再试")
                    e?.printStackTrace()
                    loadingDialog?.dismiss()
                }

                override fun onComplete() {
                    loadingDialog?.dismiss()
                }

                override fun onSubscribe(d: Disposable?) {
                    loadingDialog?.show()
                }

            })
    }

    /**
     * Builds a dialog for the four-digit code. The code is taken from the VerificationCodeInput
     * completion callback, which updates the captured code variable.
     */
    private fun showValidateCodeDialog(type: String, rmb: String) {
        var contentView: View = LayoutInflater.from(this).inflate(R.layout.layout_code_validation, null, false);
        var dialog = Dialog(this)
        dialog.setContentView(contentView)

        var input1 = contentView.findViewById<EditText>(R.id.input1)
        var input2 = contentView.findViewById<EditText>(R.id.input2)
        var input3 = contentView.findViewById<EditText>(R.id.input3)
        var input4 = contentView.findViewById<EditText>(R.id.input4)
        var code: String = ""

        var inputVerification = contentView.findViewById<VerificationCodeInput>(R.id.input_verification);
        inputVerification.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String?) {
                code = content?:""
            }
        })

        // The four boxes move focus forward when a digit is typed and back when a box is cleared,
        // so the user can type or delete without tapping each box; the first box has no earlier
        // box and the last has no later one.
        input1.addTextChangeListener {
            if (!TextUtils.isEmpty(it)) {
                input2.requestFocus()
            }
        }

        input2.addTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                input1.requestFocus()
            } else {
                input3.requestFocus()
            }
        }

        input3.addTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                input2.requestFocus()
            } else {
                input4.requestFocus()
            }
        }

        input4.addTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                input3.requestFocus()
            }
        }

        contentView.findViewById<TextView>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                input1.text.toString()
                input2.text.toString()
                input3.text.toString()
                input4.text.toString()

                // The code is empty until the completion callback has fired, so submitting before
                // then fails this length check.
                if (code.length != 4) {
                    ToastUtil.showMessage("验证码输入长度不正确")
                    return
                }

                // The dialog is closed before the final request so it cannot be submitted twice
                // while that request runs.
                dialog.dismiss()

                checkCode(code, type, rmb)
            }
        })

        dialog.show()

    }

    /**
     * Final step: submits the SMS code together with the type and amount strings carried over from
     * the pre-check.
     */
    private fun checkCode(code: String,type: String, rmb: String) {
        apiService.withdrawApply(code, type, rmb).compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<WithdrawResult>> {
                override fun onNext(t: BaseResult<WithdrawResult>?) {
                    var statusCode = t?.result?.status?.code ?: -1
                    if (statusCode == 0) {
                        // Status 0 with no data is still treated as a failure, so doShowResult
                        // only ever receives a non-null result.
                        var data = t?.result?.data as WithdrawResult?
                        if (data != null) {
                            ToastUtil.showMessage("提现成功")
                            doShowResult(data)
                        } else {
                            ToastUtil.showMessage("服务器错误，请稍后再试")
                        }
                    } else {
                        var msg = t?.result?.status?.msg ?: "提现失败"
                        ToastUtil.showMessage(msg)
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    dismissLoading()
                    ToastUtil.showMessage("网络错误，稍后再试")
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onSubscribe(d: Disposable?) {
                    showLoading("")
                }

            })
    }


    companion object {

        /**
         * Single entry point for this screen. count is the balance in fen, and an empty phone is
         * left out so that the screen treats it as not bound.
         */
        @JvmStatic
        fun actionStart(activity: Activity, count: Int, phone: String?, alipay: Boolean, weChat: Boolean) {

            var intent = Intent(activity, EncashmentActivity::class.java)
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("phone", phone)
            }

            intent.putExtra("alipay", alipay)
            intent.putExtra("wechat", weChat)
            intent.putExtra("count", count)
            activity.startActivity(intent);
        }


    }

}

/**
 * Wraps TextWatcher so a caller passes only a lambda, which receives the new text on each change;
 * the before and after callbacks do nothing.
 */
fun EditText.addTextChangeListener(method: (text: CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            method.invoke(s)
        }
    })
}
