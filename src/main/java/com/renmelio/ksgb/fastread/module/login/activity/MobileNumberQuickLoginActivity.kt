/*
 * Signs a user in, or binds a phone number to the account, with a phone number and an SMS
 * verification code, and offers QQ, WeChat, Weibo and Alipay buttons as well. The KEY_BIND_PHONE
 * extra picks the mode: it changes the title, the submit label and which third-party method each
 * button calls. Listeners on the two text fields keep the get-code and submit buttons enabled only
 * while the number is exactly 11 digits. Submitting trades the number and code for an access
 * token, then opens the set-password screen or passes the token to BindHelper.bind. EventBus is
 * registered at the end of onCreate and unregistered in onDestroy; BindEvent and BindInfo events
 * carry third-party results back here.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.constants.JumpConfig
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.ActivityMgr
import com.renmelio.ksgb.fastread.common.util.FastClick
import com.renmelio.ksgb.fastread.common.util.ThreadPool
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams
import com.renmelio.ksgb.fastread.module.login.bean.PhoneAccessToken
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.AlipayLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxLogin
import com.renmelio.ksgb.fastread.module.personal.activity.addTextChangeListener
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.rx.AutoDisposeEnhance

/**
 * Works in two modes, login and bind, chosen once from the launch intent; most handlers below
 * branch on bindPhone.
 */
class MobileNumberQuickLoginActivity : BaseActivity(), AutoDisposeEnhance, LoginActivity {

    companion object {
        /**
         * Read as a String extra and parsed with toBoolean, so the caller must put a string such
         * as "true", not a boolean.
         */
        const val KEY_BIND_PHONE = "KEY_BIND_PHONE"
        const val KEY_PHONE = "KEY_PHONE"
    }

    /**
     * Lazy, so it is read once; a missing extra becomes "false", and any text other than "true"
     * (case ignored) also gives false.
     */
    private val bindPhone: Boolean by lazy {
        (intent.getStringExtra(KEY_BIND_PHONE) ?: "false").toBoolean()
    }

    /**
     * The number can be edited unless this is bind mode with a preset number. Example: bind mode
     * with phone "13800138000" gives false, so the field is locked; login mode always gives true.
     */
    private val enableChangePhoneNum: Boolean by lazy {
        phone.isBlank() || !bindPhone
    }

    /**
     * A getter, not a stored value, so each access reads the intent again; it returns "" when the
     * extra is absent and never returns null.
     */
    private val phone: String
        get() = intent.getStringExtra(KEY_PHONE) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_number_quick_login)
        // Bind mode replaces the title and the submit label with fixed text; login mode uses the
        // string resource.
        if (bindPhone) {
            title = "绑定手机号"
            findViewById<Button>(R.id.login_in).text = "绑定"
        } else {
            title = getString(R.string.phone_quick_login)
        }

        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            CommonH5Activity.actionStart(this, "https://app.example/privacy_agreement/html/21474836", getString(R.string.privacy_policy_title))
        }
        // The account-password link is hidden only in bind mode; its click listener below is
        // attached in both modes.
        if (bindPhone) {
            findViewById<TextView>(R.id.login_account_password).visibility = View.GONE
        }
        findViewById<TextView>(R.id.login_account_password).setOnClickListener {
            JumpConfig.startAccountPasswordLoginActivity(this, phone)
        }

        // Runs on each edit. Get-code needs exactly 11 digits, submit also needs a non-blank code,
        // and the clear icon shows only for non-empty text that may be changed.
        findViewById<EditText>(R.id.phone_number).addTextChangeListener setContent@{
            val matches = checkPhoneFormat()
            findViewById<TextView>(R.id.get_code).isEnabled = matches && it != null && it.length == 11
            findViewById<Button>(R.id.login_in).isEnabled = matches && it != null && it.length == 11 && findViewById<EditText>(R.id.verification_code).text.toString().isNotBlank()
            findViewById<ImageView>(R.id.imageView).visibility = if (it != null && it.isNotEmpty() && enableChangePhoneNum) View.VISIBLE else View.INVISIBLE
        }
        // Keeps submit in step with the code field, because the phone listener alone does not
        // react to typing a code.
        findViewById<EditText>(R.id.verification_code).addTextChangeListener setContent@{
            findViewById<Button>(R.id.login_in).isEnabled = checkPhoneFormat() && findViewById<EditText>(R.id.verification_code).text.toString().isNotBlank()
        }

        // Set after the listeners are attached, so the prefilled number runs the phone listener
        // and the button states start out correct.
        if (!phone.isBlank()) {
            findViewById<EditText>(R.id.phone_number).setText(phone)
        }

        findViewById<ImageView>(R.id.imageView).setOnClickListener {
            findViewById<EditText>(R.id.phone_number).setText("")
        }

        // Done after the prefill, so the preset number is already in the field before it is
        // disabled and the clear icon stops responding.
        if (!enableChangePhoneNum) {
            findViewById<ImageView>(R.id.imageView).isClickable = false
            findViewById<EditText>(R.id.phone_number).isEnabled = false
        }

        findViewById<TextView>(R.id.get_code)
                .setOnClickListener setContent@{
                    // Checks the format again on tap, because the enabled flag is set only by the
                    // text listeners.
                    if (!checkPhoneFormat()) {
                        ToastUtil.showMessage(R.string.sjh11)
                        return@setContent
                    } else {
                        // Disabled before the request so repeat taps cannot send a second SMS.
                        // onError makes it clickable again; on success the countdown keeps it
                        // disabled.
                        it.isClickable = false
                        showLoading("")
                        sendValidateCode(findViewById<EditText>(R.id.phone_number).text.toString())
                                .compose(asyncRequest())
                                .subscribe(object : BaseObserver<String>() {
                                    @SuppressLint("SetTextI18n")
                                    override fun onResponse(tBaseResult: BaseResult<String>?, phone_code: String?, disposable: Disposable?) {
                                        // The countdown starts only after the server accepts the
                                        // request, so a failed send does not lock the button for a
                                        // minute.
                                        countDown(60)
                                        dismissLoading()
                                    }

                                    override fun onError(code: Int, errDesc: String?) {
                                        findViewById<TextView>(R.id.get_code).tag = null
                                        ToastUtil.showMessage(errDesc)
                                        dismissLoading()
                                        it.isClickable = true
                                    }
                                })
                    }
                }
        findViewById<Button>(R.id.login_in).setOnClickListener setContent@{
            // Drops rapid repeated taps so one press sends one token request.
            if (FastClick.isFast(it)){
                return@setContent
            }

            if (!checkPhoneFormat()) {
                ToastUtil.showMessage(R.string.sjh11)
                return@setContent
            } else {
                val phoneNum = findViewById<EditText>(R.id.phone_number).text.toString()
                val code = findViewById<EditText>(R.id.verification_code).text.toString()
                // Sends the number and code together; the server checks the code and returns a
                // PhoneAccessToken.
                SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                        .getPhoneAccessToken(phoneNum, code)
                        .compose(asyncRequest())
                        .subscribe(object : BaseObserver<PhoneAccessToken>() {
                            override fun onResponse(tBaseResult: BaseResult<PhoneAccessToken>?, token: PhoneAccessToken?, disposable: Disposable?) {
                                // Bind mode posts UpdateInfoEvent so profile screens refresh, then
                                // opens set-password in "bind" mode; a null token is sent as "".
                                if (bindPhone) {
                                    EventBus.getDefault().post(UpdateInfoEvent())
                                    JumpConfig.startSetPasswordActivity(this@MobileNumberQuickLoginActivity,
                                            token?.access_token ?: "",
                                            phoneNum,
                                            "bind"
                                    )
                                } else {
                                    // Login mode passes the token and code to BindHelper as a
                                    // "mobile" login. The predicate returns false after it has
                                    // opened set-password itself and true for any other result
                                    // code.
                                    BindHelper.bind(this@MobileNumberQuickLoginActivity,
                                            BindLoginRequestParam(
                                                    "login",
                                                    phoneNum,
                                                    "mobile",
                                                    token?.access_token ?: "",
                                                    "",
                                                    code),
                                            null,
                                            Predicate {
                                                // Result code 55555 sends the user on to set a password
                                                if (it.first == 55555) {
                                                    JumpConfig.startSetPasswordActivity(this@MobileNumberQuickLoginActivity,
                                                            token?.access_token ?: "",
                                                            phoneNum,
                                                            "login"
                                                    )
                                                    return@Predicate false
                                                } else true
                                            })
                                }
                            }

                            // Shows the server's error text; the screen stays open so the user can
                            // correct the code and try again.
                            override fun onError(code: Int, errDesc: String?) {
                                ToastUtil.showMessage(errDesc)
                            }
                        })
            }


        }
        // Each social button calls bind in bind mode and login otherwise; the results come back
        // through the EventBus subscribers below.
        findViewById<View>(R.id.login_qq).setOnClickListener {
            if (bindPhone) {
                QQLogin.bind(this)
            } else {
                QQLogin.login(this)
            }
        }
        findViewById<View>(R.id.login_weixin).setOnClickListener {
            if (bindPhone) {
                WxLogin.bind(this)
            } else {
                WxLogin.login(this)
            }
        }

        findViewById<View>(R.id.login_weibo).setOnClickListener {
            if (bindPhone) {
                SinaLogin.bind(this)
            } else {
                SinaLogin.login(this)
            }
        }

        // Alipay needs server-signed parameters first, so bindAlipay handles both modes itself.
        findViewById<View>(R.id.login_zfb).setOnClickListener {
            bindAlipay()
        }

        // Registered last so events arrive only after every view and listener is set up.
        EventBus.getDefault().register(this)
    }

    /**
     * Only code 1 counts as success. After a 200 ms delay on the main thread it closes the login
     * screens and then posts LoginEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        if (event.code == 1) {
            ThreadPool.submit(AndroidSchedulers.mainThread(), {
                ActivityMgr.getInstance().finishLoginActivity()
                EventBus.getDefault().post(LoginEvent())
            }, 200L)
        }
    }

    /**
     * Unregistered before super.onDestroy so no event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Shows the remaining seconds on the get-code button and re-arms it once the timer runs out
    private fun countDown(time: Int) {
        // Recursive one-second tick. countDown(60) shows "60s", then 59 and on to "0s"; the call
        // with -1 restores the label and makes the button clickable, about 61 seconds after the
        // start.
        if (time >= 0) {
            findViewById<TextView>(R.id.get_code).isClickable = false
            findViewById<TextView>(R.id.get_code).text = "${time}s"
            val disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), {
                countDown(time - 1)
            }, 1000L)
            disposable.destroy("mobile quick login get_code")
        } else {
            findViewById<TextView>(R.id.get_code).isClickable = true
            findViewById<TextView>(R.id.get_code).text = "获取验证码"
        }

    }

    /**
     * Returns the request Observable unsubscribed; nothing is sent until the caller subscribes.
     */
    private fun sendValidateCode(phoneNum: String): Observable<BaseResult<String>> {
        return SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                .getValidateCode(phoneNum)
    }


    /**
     * Accepts exactly 11 ASCII digits and nothing else; a 10-digit number, a leading "+" or any
     * space fails.
     */
    private fun checkPhoneFormat(): Boolean {
        val CHINA_TEL_REG = "^[0-9]{11}$"
        if (!findViewById<EditText>(R.id.phone_number).text.toString().matches(CHINA_TEL_REG.toRegex())) {
            return false
        } else {
            return true
        }
    }

    /**
     * Exits with a toast if no app handles the Alipay scheme, so the server request is made only
     * when Alipay can open.
     */
    private fun bindAlipay() {
        if (!checkAliPayInstalled(this)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }

        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java)
                .aliAuthParams
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<AliAuthParams>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    // The loading dialog opens on subscribe and closes in onComplete or onError.
                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<AliAuthParams>?) {
                        // The sign and target_id go to AlipayLogin for bind or login. With no
                        // data, only the status message is logged and the user sees no toast.
                        t?.result?.data?.let {
                            val login = AlipayLogin(this@MobileNumberQuickLoginActivity)
                            if (bindPhone) {
                                login.bindThird(it.sign, it.target_id)
                            } else {
                                login.loignThird(it.sign, it.target_id)
                            }
                        } ?: Log.i("test", "${t?.result?.status?.msg}")
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        dismissLoading()
                    }
                })
    }

    /**
     * Resolves an ACTION_VIEW intent for the alipays scheme; a null component means no installed
     * app can handle it.
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri);
        val componentName = intent.resolveActivity(context.packageManager);
        return componentName != null;
    }

    /**
     * Priority 100 means this subscriber gets BindInfo before any lower-priority subscriber on the
     * same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: BindInfo) {
        // A failed third-party bind ends here with a toast and sends nothing to the server.
        if (!event.result) {
            ToastUtil.showMessage("绑定失败")
            return
        }
        // Only type "2" is uploaded to the server; every other type is just logged.
        when (event.type) {
            "2" -> {
                uploadAlipayInfo(event)
            }
            else -> Log.i("test", "code error ${event.type}")
        }
    }

    private fun uploadAlipayInfo(info: BindInfo) {
        SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                .postAlipayAuthCode(info.authorization_id)
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<String>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<String>?) {
                        // The elvis binds tighter than !=, so a missing status becomes -1 and
                        // counts as failure; only code 0 posts UpdateInfoEvent.
                        if (t?.result?.status?.code ?: -1 != 0) {
                            ToastUtil.showMessage("绑定失败${t?.result?.status?.msg}")
                        } else {
                            EventBus.getDefault().post(UpdateInfoEvent())
                        }
                        // The screen closes after any response, success or failure, but stays open
                        // on a network error.
                        finish()
                    }

                    // Closes the loading dialog and shows a failure toast; unlike onNext it does
                    // not finish the activity.
                    override fun onError(e: Throwable?) {
                        dismissLoading()
                        e?.printStackTrace()
                        ToastUtil.showMessage("绑定失败")
                    }
                })
    }

}
