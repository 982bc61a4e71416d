/*
 * Shows the result of a small-change withdrawal. A caller starts it through actionStart with a
 * WithdrawResult stored under the "data" extra. onCreate reads that extra back and writes the
 * formatted amount into total_amount, or closes the screen when the extra is absent.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawResult

/**
 * 提现结果activity
 */
class EncashmentResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encashment_result)
        title = "零钱提现"

        ImageUtils.setRedBagViewBg(findViewById<TextView>(R.id.tvRedBag))
        val data = intent.getParcelableExtra<WithdrawResult>("data")
        if (data != null) {
            // rmb is divided by 100 as a float and printed with two decimals, so 1234 shows as
            // "12.34" and 5 shows as "0.05".
            val format = String.format("%1\$.2f", data.rmb / 100f)
            findViewById<TextView>(R.id.total_amount).text = format
        } else {
            // With no result there is nothing to display, so the activity finishes right after
            // creation.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity, data: WithdrawResult) {
            val intent = Intent(activity, EncashmentResultActivity::class.java)
            // This key must match the one read with getParcelableExtra in onCreate.
            intent.putExtra("data", data)
            activity.startActivity(intent)
        }
    }
}
