/*
 * Hosts the user's own feedback list. onCreate sets the title from my_feed_back and hands the
 * content to a new FeedbackListFragment through showFragment. onResume and onPause report the page
 * to the Umeng analytics agent under the class's simple name.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.module.personal.fragment.FeedbackListFragment
import com.umeng.analytics.MobclickAgent

/**
 * 我的反馈
 */
class MyFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.my_feed_back)

        // The fragment is shown under the tag "mycomment".
        showFragment(FeedbackListFragment(), "mycomment")

    }

    override fun onResume() {
        super.onResume()
        // Session and page-start events are sent on every resume.
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        // The onPause and onPageEnd calls pair with the ones in onResume, so each page start
        // recorded there gets a matching end.
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MyFeedbackActivity::class.java))
        }

    }

}
