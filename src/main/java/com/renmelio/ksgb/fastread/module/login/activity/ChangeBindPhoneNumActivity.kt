/*
 * Runs a two-stage screen for changing the bound mobile number. The current number arrives as an
 * intent extra. The user first re-enters that number with an SMS code. A successful token request
 * stores the access token in login_in's tag, which switches both checkPhoneFormat and the submit
 * handler to the second stage. There the user types a new number and code, and BindHelper.bind
 * submits them. A BindEvent with code 1, received over EventBus, closes the screen; registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.os.Bundle
import android.view.View

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.FastClick
import com.renmelio.ksgb.fastread.common.util.ThreadPool
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.PhoneAccessToken
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper
import com.renmelio.ksgb.fastread.module.personal.activity.addTextChangeListener
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_change_bind_phone_num.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.rx.AutoDisposeEnhance

class ChangeBindPhoneNumActivity : BaseActivity(), AutoDisposeEnhance {
    companion object {
        const val KEY_PHONE = "com.renmelio.ksgb.fastread.module.login.activity.ChangeBindPhoneNumActivity.KEY_PHONE"
    }

    /**
     * Holds the latest scheduled countdown tick, so the token success handler can dispose it and
     * reset the code button at once.
     */
    var dis: Disposable? = null
    /**
     * Reads the intent extra again on every access rather than caching it.
     */
    private val phone : String?
    get() = intent.getStringExtra(KEY_PHONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone_num)
        setTitle("验证手机号")
        // Anything other than exactly 11 digits closes the screen before any listener or EventBus
        // registration is set up.
        if (phone == null || !phone!!.matches("^[\\d]{11}$".toRegex())){
            finish()
            return
        }
        // Keeps the first three and the last three digits; for example 13812345678 becomes
        // 138xxxx678.
        lastBindPhoneNum.text = getString(R.string.ybdsjh, phone?.substring(0,3) + "xxxx" + phone?.substring(8))
        login_in.isEnabled = false
        // Getting a code needs a valid number, and submitting also needs a non-blank code; both
        // follow whichever stage checkPhoneFormat is in.
        phone_number.addTextChangeListener {
            val phoneValid = checkPhoneFormat()
            get_code.isEnabled = phoneValid
            login_in.isEnabled = phoneValid && !verification_code.text.toString().isBlank()
        }

        verification_code.addTextChangeListener {
            login_in.isEnabled = !it.isNullOrBlank() && checkPhoneFormat()
        }

        get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //验证手机号
                if (!checkPhoneFormat()) {
                    ToastUtil.showMessage(R.string.sjh11)
                    return
                }
                showLoading("")
                // Blocks repeat requests while one is pending; the error path or the end of the
                // countdown makes the button clickable again.
                get_code.isClickable = false
                sendValidateCode(phone_number.text.toString())
                        .compose(asyncRequest())
                        .subscribe(object : BaseObserver<String>() {
                            override fun onResponse(tBaseResult: BaseResult<String>?, data: String?, disposable: Disposable?) {
                                // Shows 60s down to 0s, one step per second, and re-enables the
                                // button on the following step.
                                countDown(60)
                                dismissLoading()
                            }

                            override fun onError(code: Int, errDesc: String?) {
                                ToastUtil.showMessage(errDesc)
                                dismissLoading()
                                get_code.isClickable = true
                            }
                        })
            }
        })
        login_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClick.isFast(v))
                    return
                if ((!checkPhoneFormat())) {
                    ToastUtil.showMessage(R.string.sjh11)
                    return
                }
                val number = phone_number.text.toString()
                // A null tag means stage one (verifying the old number); a non-null tag holds the
                // token for binding the new number.
                if (login_in.tag == null){
                    val service = SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                    service.getPhoneAccessToken(number, verification_code.text.toString())
                        .compose(asyncRequest())
                        .subscribe(object : BaseObserver<PhoneAccessToken>(){
                            override fun onError(code: Int, errDesc: String?) {
                                ToastUtil.showMessage(errDesc)
                            }

                            override fun onResponse(tBaseResult: BaseResult<PhoneAccessToken>?, t: PhoneAccessToken?, disposable: Disposable?
                            ) {
                                // Stops the running countdown so a code for the new number can be
                                // requested immediately.
                                dis?.dispose()
                                get_code.isClickable = true
                                get_code.tag = null
                                get_code.text = "获取验证码"
                                // If access_token is null, the tag stays null and the screen
                                // remains in stage one while the UI text still changes.
                                login_in.tag = t?.access_token
                                login_in.text = "绑定"
                                setTitle("更换手机号")
                                phone_number.hint = "输入新手机号"
                                phone_number.setText("")
                                lastBindPhoneNum.visibility = View.GONE
                                verification_code.setText("")
                            }
                        })
                }else {
                    // Sends the new number, the stage-one token (or an empty string) and the new
                    // code; the screen closes only when a BindEvent with code 1 arrives.
                    BindHelper.bind(this@ChangeBindPhoneNumActivity, BindLoginRequestParam("bind",
                        number, "mobile", login_in.tag?.toString() ?: "", code = verification_code.text.toString()))
                }
            }
        })
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        // Any other event code leaves the screen open.
        if (event.code == 1)
            finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun countDown(time: Int) {
        if (time >= 0) {
            get_code.isClickable = false
            get_code.text = "${time}s"
            // Each tick schedules the next one 1000 ms later on the main thread, replacing dis
            // each time.
            dis = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable { countDown(time - 1) }, 1000)
            dis?.destroy("change mobile number get_code")
        } else {
            this.get_code.isClickable = true
            this.get_code.text = "获取验证码"
        }
    }
    private fun sendValidateCode(number: String): Observable<BaseResult<String>> {
        return SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
            .getValidateCode(number)
    }
    /**
     * In stage one, the input must equal the original number exactly. In stage two, any 11 ASCII
     * digits pass.
     */
    private fun checkPhoneFormat(): Boolean {
        if (login_in.tag == null)
            return phone_number.text.toString() == phone
        val phone = phone_number.text.toString()
        if (!phone.matches("^[0-9]{11}$".toRegex()))
            return false
        return true
    }
}
