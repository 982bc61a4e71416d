/*
 * Hosts ChargeFragment in ad-removal mode (type 2) with an empty book id under the tag "No AD",
 * titled for ad-free reading. actionStart opens it from any activity.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity

/**
 * 免广告阅读
 */
class ChargeNoADActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(ChargeFragment.newInstance(2, ""), "No AD")
        title = "免广告阅读"
    }

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, ChargeNoADActivity::class.java))
        }
    }

}
