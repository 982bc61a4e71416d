/*
 * Runs a phone-number and password login screen. It checks both fields as they are typed and
 * enables the login button only when both pass, then sends them to BindHelper.bind as a password
 * login. QQLogin, WxLogin, SinaLogin and an Alipay flow start third-party logins, and two links
 * open the quick-login screen. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. A BindEvent with code 1 closes the login activities and posts LoginEvent.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.ActivityMgr
import com.renmelio.ksgb.fastread.common.util.FastClick
import com.renmelio.ksgb.fastread.common.util.ThreadPool
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.AlipayLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxLogin
import com.renmelio.ksgb.fastread.module.personal.activity.addTextChangeListener
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_account_password_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountPasswordLoginActivity : BaseActivity(), LoginActivity {

    companion object {
        /**
         * Intent extra key for a phone number that prefills the input and is the fallback when the
         * typed number is invalid.
         */
        const val KEY_PHONE = "KEY_PHONE"
    }

    private fun getPhone(): String {
        // Returns an empty string when the extra is missing, so setText and the quick-login jump
        // never receive null.
        return intent.getStringExtra(KEY_PHONE) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_password_login)
        title = getString(R.string.zhmmdl)
        login_account_password.setOnClickListener {
            // Passes the typed number only when it is exactly 11 digits; typing "138", for
            // example, falls back to the number the screen was started with.
            com.renmelio.ksgb.fastread.app.constants.JumpConfig.startQuickLoginActivity(this@AccountPasswordLoginActivity, if (checkPhoneFormat()) phone_number.text.toString() else getPhone())
        }

        privacy_policy.setOnClickListener {
            CommonH5Activity.actionStart(this@AccountPasswordLoginActivity, "https://reader.example/privacy_agreement/html/21474836",
                    getString(R.string.privacy_policy_title))
        }

        phone_number.addTextChangeListener {
            // Recomputed on every edit of either field, so the login button stays disabled until
            // both the phone and password rules hold.
            login_in.isEnabled = checkPhoneFormat() && checkPasswordFormat()
            if (it?.length ?: 0 > 0) {
                input_clear_phone.visibility = View.VISIBLE
            } else {
                input_clear_phone.visibility = View.INVISIBLE
            }
        }
        // Set after the listener is attached, so the prefilled number also updates the button
        // state and the clear icon.
        phone_number.setText(getPhone())
        enter_password.addTextChangeListener {
            login_in.isEnabled = checkPhoneFormat() && checkPasswordFormat()
            if (it?.length ?: 0 > 0) {
                input_clear_password.visibility = View.VISIBLE
            } else {
                input_clear_password.visibility = View.INVISIBLE
            }
        }
        login_in.setOnClickListener {
            // FastClick.isFast drops repeated taps on the same view, so one tap burst sends a
            // single login request.
            if (FastClick.isFast(it)) return@setOnClickListener
            // Only the phone is rechecked here; the password rule is enforced only through the
            // enabled state of the button.
            if (!checkPhoneFormat()) {
                ToastUtil.showMessage(R.string.sjh11)
                return@setOnClickListener
            }
            BindHelper.bind(this@AccountPasswordLoginActivity,
                    BindLoginRequestParam("login",
                            phone_number.text.toString(),
                            "mobile",
                            password = enter_password.text.toString(),
                            login_type = "password"))
        }

        input_clear_phone.setOnClickListener {
            phone_number.setText("")
        }
        input_clear_password.setOnClickListener {
            enter_password.setText("")
        }

        login_qq.setOnClickListener {
            QQLogin.login(this@AccountPasswordLoginActivity)
        }

        login_weixin.setOnClickListener {
            WxLogin.login(this@AccountPasswordLoginActivity)
        }

        login_weibo.setOnClickListener {
            SinaLogin.login(this@AccountPasswordLoginActivity)
        }

        login_zfb.setOnClickListener {
            alipayLogin()
        }

        forget_password.setOnClickListener {
            com.renmelio.ksgb.fastread.app.constants.JumpConfig.startQuickLoginActivity(this@AccountPasswordLoginActivity, if (checkPhoneFormat()) phone_number.text.toString() else getPhone())
        }

        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(bindEvent: BindEvent) {
        // Any other code is ignored, and the user stays on this screen.
        if (bindEvent.code == 1) {
            // 延时关闭登录页面并发送登录事件
            ThreadPool.submit(AndroidSchedulers.mainThread(), { ActivityMgr.getInstance().finishLoginActivity();EventBus.getDefault().post(LoginEvent()) }, 200)
        }
    }

    override fun onStop() {
        // Posted every time the activity stops, before the superclass call, whether or not a login
        // succeeded.
        EventBus.getDefault().post(UpdateInfoEvent())
        super.onStop()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun checkPhoneFormat(): Boolean {
        val phone = phone_number.text.toString()
        // Accepts exactly 11 ASCII digits with no prefix rule, so "1380013800" (10 digits) fails.
        return phone.matches(Regex("^[0-9]{11}$"))
    }

    private fun checkPasswordFormat(): Boolean {
        val passwd = enter_password.text.toString()
        val hasNum = passwd.matches(Regex("^.*\\d+.*$"))
        val hasLetter = passwd.matches(Regex("^.*[a-zA-Z]+.*$"))
        // Length must be from 8 to 16 inclusive, with at least one digit and one ASCII letter.
        // "abc12345" passes, "abcdefgh" fails for lack of a digit, and "a1" fails on length.
        if (hasLetter && hasNum && passwd.length >= 8 && passwd.length <= 16) {
            return true
        }
        return false
    }

    /**
     * 点击支付宝按钮调用此方法，先检测用户是否安装了支付宝，如果没有给用户提示
     */
    private fun alipayLogin() {
        //检测支付宝是否安装
        if (!checkAliPayInstalled(this)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }
        // Requests signing parameters from the server first. The loading indicator shows on
        // subscribe and hides on completion or error.
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .aliAuthParams
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<AliAuthParams>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<AliAuthParams>?) {
                        val data = t?.result?.data
                        // A result without data is only logged with its status message, and no
                        // login starts.
                        if (data != null) {
                            val alipayLogin = AlipayLogin(this@AccountPasswordLoginActivity)
                            // The sign and target_id from the response are handed to AlipayLogin
                            // to start the third-party authorization.
                            alipayLogin.loignThird(sign = data.sign, targetId = data.target_id)
                        } else {
                            Log.i("test", "${t?.result?.status?.msg}")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        dismissLoading()
                    }

                })
    }

    /**
     * Resolves a VIEW intent for the Alipay URI scheme against the package manager; a null result
     * means no installed app can handle it.
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(context.packageManager) != null
    }
}
