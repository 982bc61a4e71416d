/*
 * Reports usage statistics for string-resource labels. Each label is resolved from resources,
 * logged, sent as an analytics event and sent to the server through CommonService. The
 * position-based and predicate-based entry points only choose which resource id to report, then
 * pass it to the single-id statistics method. They catch and print their own exceptions. One
 * shared instance is created lazily in the companion, and the service proxy is built lazily from
 * the shared Retrofit.
 */
package com.renmelio.ksgb.fastread.common.net.presenter

import android.support.annotation.StringRes

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.Xutils
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.module.home.activity.AdSplashActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.schedulers.Schedulers

import sjj.alog.Log

/**
 * 统计
 */
class CommonPresenter {
    private val retrofit by lazy {
        //单例出去
        SimpleRetrofit.getInstance()
    }

    private val commonService by lazy {
        retrofit.create(CommonService::class.java)
    }

    fun <T> filterAdIf(source: List<T>, targetPos: Int, @StringRes vararg res: Int) {
        try {
            val inContains = Math.min(source.size, targetPos + 1)
            statistics(targetPos, *res)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun statisticsIf(test: () -> Boolean, @StringRes res: Int) {
        try {
            if (test()) {
                statistics(res)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The test runs inside the try, so an exception thrown by the predicate is printed like a
     * reporting failure.
     */
    fun statisticsIf(test: () -> Boolean, pos: Int, @StringRes vararg ids: Int) {
        try {
            if (test()) {
                statistics(pos, *ids)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports ids[pos]; a pos outside the array reports nothing. For example, pos 2 with two ids
     * gives null, so nothing is sent.
     */
    fun statistics(pos: Int, @StringRes vararg ids: Int) {
        ids.getOrNull(pos)?.run {
            // this is a single Int, so the call goes to the one-argument overload below, not back
            // to this vararg method.
            statistics(this)
            return
        }
    }

    companion object {
        @JvmStatic
        val instance: CommonPresenter by lazy { CommonPresenter() }
    }

    /**
     * Logs the resource text, then sends it as a MobclickAgent event with the statistics_prefix
     * string in front, and as a page type to the pv/uv path.
     */
    fun statistics(@StringRes pvuvType: Int) {

        val resources = Xutils.getContext().resources
        val slName = resources.getString(pvuvType)
        Log.i(slName)

        //UMupdate 统计的地方
        MobclickAgent.onEvent(Xutils.getContext(),
            Xutils.getContext().getString(R.string.statistics_prefix) + slName)
        // The request runs on the IO scheduler rather than the calling thread, and
        // AdSplashActivity.nothingObserver receives its result.
        commonService.pVUVstatics(slName).subscribeOn(Schedulers.io()).subscribe(AdSplashActivity.nothingObserver)
    }
}
