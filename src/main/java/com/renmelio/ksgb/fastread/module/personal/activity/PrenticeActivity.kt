/*
 * Hosts a PrenticeFragment under the my_prentices title; other activities open it through
 * actionStart with a plain explicit intent, and it sets no content view of its own before handing
 * the screen to showFragment.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.module.personal.fragment.PrenticeFragment

class PrenticeActivity : BaseActivity() {

    companion object {
        fun actionStart(activity: Activity) {
            var intent = Intent(activity, PrenticeActivity::class.java);
            activity.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_prentices)
        showFragment(PrenticeFragment(), "PrenticeActivity")
    }
}
