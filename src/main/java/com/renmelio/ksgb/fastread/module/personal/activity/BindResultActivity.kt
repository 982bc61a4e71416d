/*
 * Shows the result of binding a phone number. It reads the BindPhoneInfo that actionStart puts in
 * the "data" extra and fills the account, phone and amount labels from it. It also adds a
 * title-bar button that closes this screen and reopens BindPhoneActivity with 2 to switch
 * accounts.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.module.personal.bean.BindPhoneInfo

class BindResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_result)
        val info = intent.getParcelableExtra<BindPhoneInfo>("data")
        // If the extra is missing, the labels keep their layout text, but the title and the switch
        // button are still set up.
        if (null != info) {
            val nickname = getString(R.string.bind_phone_result_account).format(info.nickname)
            val phone = getString(R.string.bind_phone_result_phone).format(info.phone)
            findViewById<TextView>(R.id.account).text = nickname
            findViewById<TextView>(R.id.phoneText).text = phone

            // rmb is divided by 100 and printed with two decimals, so 1234 shows as 12.34.
            findViewById<TextView>(R.id.total_amount).text = String.format("%1$.2f", (info.rmb.toFloat() / 100))
        }

        mTitle.setTitle("绑定手机号")

        val tvSwitch = TextView(this)
        tvSwitch.text = "切换账户"
        tvSwitch.setTextColor(resources.getColor(R.color.dlg_sure_color))
        addRightView(tvSwitch, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tvSwitch.setOnClickListener {
            // finish() comes first so this result screen is not left under the new
            // BindPhoneActivity.
            finish()
            BindPhoneActivity.actionStart(this, 2)
        }

    }

    companion object {
        fun actionStart(activity: Activity, info: BindPhoneInfo) {
            val intent = Intent(activity, BindResultActivity::class.java)
            intent.putExtra("data", info)
            activity.startActivity(intent)
        }
    }

}
