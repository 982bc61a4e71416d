/*
 * Shows a new-user gift, lets the user claim it and counts down to the next claim. onCreate loads
 * the status through checkRookieGift, whose receive_time value chooses among error, fully claimed,
 * unlocked and locked-with-countdown states. lockGift and unlockGift each switch the same group of
 * views between the two layouts. startCountDown ticks once a second on the main thread until
 * lifeCyclerSubject emits, and calls unlockGift when it reaches zero. getRookieGift claims the
 * gift, posts an UpdateInfoEvent, then locks the gift again and restarts the countdown if claims
 * remain.
 */
package com.renmelio.ksgb.fastread.module.book.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.personal.bean.RookieGift
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.lcodecore.tkrefreshlayout.utils.DensityUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_new_gifts_activity.*

import org.greenrobot.eventbus.EventBus

class NewGiftsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, NewGiftsActivity::class.java))
        }
    }

    /**
     * Built when the activity is constructed and shared by the status request and the claim
     * request.
     */
    val apiService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)

    /**
     * Pads a number to at least two digits, so 5 becomes "05" and 123 stays "123".
     */
    private val str2W = "%1\$02d"

    private val preFixCountDownStr = "下次领取时间还剩："

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "新手礼包"
        setContentView(R.layout.activity_new_gifts_activity)
        ImageUtils.setRedBagViewBg(tvRedBag)
        btn_make_money.setOnClickListener {
            finish()
        }
        // The status request starts before the claim button has a listener, so the first screen
        // state comes from the server.
        checkRookieGift()

        btn_get.setOnClickListener {
            getRookieGift()
        }
    }

    private fun checkRookieGift() {
        showLoading("加载中...")
        apiService.checkRookieGift().compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<RookieGift>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: BaseResult<RookieGift>?) {
                        // A missing result, data or receive_time all become -2, so an empty
                        // response takes the same path as an error the server reports.
                        val receiveTime = t?.result?.data?.receive_time ?: -2L
                        if (receiveTime == -2L) {//异常
                            lockGift()
                            // Shows the server's own message, which may be null when the whole
                            // result is missing.
                            status.setText(t?.result?.status?.msg)
                        } else if (receiveTime == -1L) {//代表领取完毕
                            val totalAmount = t?.result?.data?.rmb?.toFloat() ?: 0f
                            // rmb is shown as hundredths with two decimals, so 1234 is shown as
                            // "12.34", and a missing value is shown as "0.00".
                            total_amount.text = String.format("%1\$.2f", totalAmount / 100f)
                            status.setText("已经领取过新手礼包，不能再领取")
                            lockGift()
                            // INVISIBLE hides the countdown but keeps its space in the layout.
                            countDownView?.visibility = View.INVISIBLE
                        } else if (receiveTime == 0L) {//解锁
                            unlockGift()
                        } else {//锁住
                            val totalAmount = t?.result?.data?.rmb?.toFloat() ?: 0f
                            total_amount.text = String.format("%1\$.2f", totalAmount / 100f)
                            status.setText("已自动存入零钱包")
                            lockGift()
                            startCountDown(receiveTime)
                        }
                    }

                    // On a network error only the loading dialog is closed, and the views keep
                    // their layout defaults.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        dismissLoading()
                    }

                })
    }

    private fun unlockGift() {
        top_container.setBackgroundResource(R.mipmap.gift_unlock_bg)
        btn_get.visibility = View.VISIBLE
        countDownView.visibility = View.GONE
        total_tips.visibility = View.GONE
        incoming.visibility = View.GONE
        status.visibility = View.GONE
        // btn_get and btn_make_money each get weight 1, so they share the row equally, and btn_get
        // also gets a 20dp right margin.
        var layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F)
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 20f), 0)
        btn_get.layoutParams = layoutParams
        val enableMakeMoneyModule = SettingManager.getInstance().isEnableMakeMoneyModule()
        btn_make_money.visibility = if (enableMakeMoneyModule) View.VISIBLE else View.GONE
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F)
        btn_make_money.layoutParams = layoutParams
    }

    private fun lockGift() {
        top_container.setBackgroundResource(R.mipmap.gift_lock_bg)
        btn_get.visibility = View.GONE
        countDownView.visibility = View.VISIBLE
        total_tips.visibility = View.GONE
        incoming.visibility = View.VISIBLE
        status.visibility = View.VISIBLE
        val enableMakeMoneyModule = SettingManager.getInstance().isEnableMakeMoneyModule()
        btn_make_money.visibility = if (enableMakeMoneyModule) View.VISIBLE else View.GONE
        // With btn_get gone, btn_make_money gets weight 1.33 instead of 1.
        var layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.33F)
        btn_make_money.layoutParams = layoutParams
    }

    private fun startCountDown(countDownTime: Long) {
        countDownView.visibility = View.VISIBLE
        // Emits countDownTime + 1 values starting at 1, one per second, with the first one sent at
        // once. For example, a countDownTime of 3 emits 1, 2, 3 and 4, so the first value shown is
        // countDownTime - 1.
        Observable.intervalRange(1, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    // A null tick counts as 0, which shows the full countDownTime.
                    override fun onNext(t: Long?) {
                        val value = t ?: 0L
                        val seconds = countDownTime - value
                        updateCountDonwView(seconds)
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }

                })
    }

    private fun updateCountDonwView(seconds: Long) {
        // At exactly zero the screen changes to the unlocked state and no text is formatted.
        if (seconds == 0L) {
            unlockGift()
            return
        }
        val count = seconds
        // For 3725 seconds, min is 62 and hour is 1. currentSec is 2, the minutes left over within
        // the hour, and rue_count is 5, which gives "01: 02: 05".
        val min = count / 60

        // Hours are not wrapped, so 100 hours is shown as "100".
        val hour = min / 60

        val currentSec = min % 60
        val rue_count = count % 60

        val stringBuilder = StringBuilder(preFixCountDownStr)
        stringBuilder
                .append(String.format(str2W, hour))
                .append(": ")
                .append(String.format(str2W, currentSec))
                .append(": ")
                .append(String.format(str2W, rue_count))
        countDownView.setText(stringBuilder.toString())
    }

    private fun getRookieGift() {
        apiService.getRookieGift().compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<RookieGift>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }

                    override fun onNext(t: BaseResult<RookieGift>?) {
                        // Only status code 0 counts as success, and a missing status becomes -1,
                        // which is treated as a failure.
                        if ((t?.result?.status?.code ?: -1) == 0) {
                            ToastUtil.showMessage("领取成功")
                            // Tells any UpdateInfoEvent subscriber that the user's data has
                            // changed after a successful claim.
                            EventBus.getDefault().post(UpdateInfoEvent())
                            val letfTimes = t?.result?.data?.times ?: 0
                            status.setText("已自动存入零钱包")
                            val totalAmount = t?.result?.data?.rmb?.toFloat() ?: 0f
                            total_amount.text = String.format("%1\$.2f", totalAmount / 100f)
                            lockGift()
                            // If claims remain, next_time is used as the countdown in seconds,
                            // with a missing value counting as 0. If none remain, a final message
                            // replaces the countdown text.
                            if (letfTimes > 0) {
                                val countDownTime = t?.result?.data?.next_time ?: 0L
                                startCountDown(countDownTime)
                            } else {
                                countDownView.text = "恭喜~您的新手礼包已全部到账！"
                            }
                        } else {
                            // If the response has no message, string concatenation adds the text
                            // "null".
                            ToastUtil.showMessage("领取失败: " + t?.result?.status?.msg)
                        }

                    }

                    // This request shows no loading dialog, so an error only prints the stack
                    // trace and shows a generic failure toast.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        ToastUtil.showMessage("领取失败")
                    }

                })
    }
}
