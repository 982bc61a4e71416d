/*
 * Lets the user choose a password and submits it together with the phone, access token,
 * verification code and operation type taken from the launching intent. A text listener on the
 * password field enables the submit button only for 8 to 16 characters that include at least one
 * digit and one letter. A tap that FastClick does not reject hands a BindLoginRequestParam to
 * BindHelper.bind. The result arrives later as a BindEvent on the default EventBus, which this
 * activity registers for in onCreate and unregisters from in onDestroy. Code 1 closes the login
 * flow through ActivityMgr.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.os.Bundle
import android.text.InputType
import android.view.View

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.util.ActivityMgr
import com.renmelio.ksgb.fastread.common.util.FastClick
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper
import com.renmelio.ksgb.fastread.module.personal.activity.addTextChangeListener
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam

import kotlinx.android.synthetic.main.activity_set_password.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetPasswordActivity : BaseActivity(), LoginActivity {

    /**
     * Intent extra keys; callers must store values under these keys before starting the activity.
     */
    companion object {
        const val KEY_PHONE = "KEY_PHONE"
        const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        const val KEY_VERIFICATION_CODE = "KEY_VERIFICATION_CODE"
        const val KEY_OPER_TYPE = "KEY_OPER_TYPE"
    }

    /**
     * Each getter reads the intent on every access, so a missing extra yields null here and is
     * replaced when the request is built.
     */
    private val phone: String?
        get() {
            return intent.getStringExtra(KEY_PHONE)
        }

    private val accessToken: String?
        get() {
            return intent.getStringExtra(KEY_ACCESS_TOKEN)
        }

    private val verificationCode: String?
        get() {
            return intent.getStringExtra(KEY_VERIFICATION_CODE)
        }

    private val operType: String
        get() {
            // Falls back to "login" when the caller passes no operation type.
            return intent.getStringExtra(KEY_OPER_TYPE) ?: "login"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)
        title = getString(R.string.set_a_password)
        // The tag is set while the password is shown in plain text
        imageView3.setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View) {
                if (imageView3.tag == null) {
                    imageView3.setImageResource(R.drawable.ic_eye_hide)
                    imageView3.tag = R.drawable.ic_eye_hide
                    new_password.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    imageView3.tag = null
                    new_password.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    imageView3.setImageResource(R.drawable.ic_eye_display)
                }
            }
        })

        new_password.addTextChangeListener {
            // Both patterns must match the whole string, hence the leading and trailing .*; null
            // text gives null, which fails the == true checks below.
            val containsNumber = it?.matches(Regex("^.*\\d+.*\$"))
            val containsLetter = it?.matches(Regex("^.*[a-zA-Z]+.*\$"))
            // Example: "abc1234" has 7 characters and stays disabled, "abc12345" enables the
            // button, and "abcdefgh" stays disabled because it has no digit.
            login_in.isEnabled = containsLetter == true && containsNumber == true && (it?.length
                ?: 0) >= 8 && (it?.length ?: 0) <= 16
        }
        login_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Repeated quick taps are ignored so that only one bind request is sent.
                if (FastClick.isFast(view)) {
                    return
                }
                // The phone and access token become empty strings when absent, the verification
                // code may be sent as null, and the literal "mobile" is always the third argument.
                BindHelper.bind(
                    this@SetPasswordActivity, BindLoginRequestParam(
                        operType,
                        phone ?: "",
                        "mobile",
                        accessToken ?: "",
                        new_password.text.toString(),
                        verificationCode
                    )
                )
            }
        })
        // Registration is required for onBindEvent to receive anything; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        // Only code 1 is acted on; any other code leaves this screen open.
        when (event.code) {
            1 -> {
                ActivityMgr.getInstance().finishLoginActivity()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering matches the register call in onCreate, so the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
