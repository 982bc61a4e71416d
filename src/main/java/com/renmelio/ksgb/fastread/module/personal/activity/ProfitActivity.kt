/*
 * Shows a bonus pool screen. loadBonusPoolInfo fetches a BonusPool from PersonCenterService, shows
 * its residue amount through formatYuan and then calls startCountDown. startCountDown ticks once a
 * second from wait_seconds down to zero and writes days, hours and minutes into six single-digit
 * TextViews. The timeLeft and timeUnlock values that this sets, together with account_info.unlock,
 * decide what the open button does. onDestroy sets destroyed and emits on subject, which ends a
 * running countdown through takeUntil.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.personal.bean.BonusPool
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_profit.*

class ProfitActivity : BaseActivity() {
    companion object {
        @JvmStatic
        public fun actionStart(activity: Activity) {
            var intent = Intent(activity, ProfitActivity::class.java)
            activity.startActivity(intent)
        }

    }

    var bonusPool: BonusPool? = null
    private var lastTimeStr: String? = null
    private var destroyed = false
    var observable: Observable<Int>? = null
    var timeUnlock: Boolean = false
    val subject: PublishSubject<Int> = PublishSubject.create()
    // This is the value that onDestroy emits on subject; takeUntil stops on any emission, so the
    // number itself is never read.
    val ACTION_DESTROY = 8
    // -1 means no countdown is configured, either because no data has arrived or because
    // wait_seconds was null; the open button checks for this first.
    private var timeLeft: Long = -1
    // This pads a number with zeros to at least two digits, so days, hours and minutes each give
    // two characters.
    private val str2W = "%1$02d"
    private val secondesOfDay = 3600 * 24
    // The views are in display order, two digits each for days, hours and minutes.
    private val timeviews = arrayListOf(R.id.day1, R.id.day2, R.id.hour1, R.id.hour2, R.id.minute1, R.id.minute2)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit)
        setTitle("分红池")
        ImageUtils.setRedBagViewBg(tvRedBag)
        btn_open.setOnClickListener {
            if (timeLeft == -1L) {
                ToastUtil.showMessage("分红池未配置")
                return@setOnClickListener
            }
            if (bonusPool == null || !timeUnlock) {
                ToastUtil.showMessage("分红池未开启")
                return@setOnClickListener
            }
            // canOpen is true only when account_info.unlock equals 1; a null pool, a null
            // account_info or a null unlock all count as false.
            var canOpen = bonusPool?.let { it.account_info?.let { it.unlock ?: 0 == 1 } ?: false } ?: false
            if (canOpen) {
                BonusOpenActivity.aciontStart(this@ProfitActivity, bonusPool)
            } else {
                ToastUtil.showMessage("签到次数未满足条件")
            }
        }
        loadBonusPoolInfo()
    }

    private fun startCountDown() {
        bonusPool ?: return
        if (destroyed) return
        // A null wait_seconds leaves timeLeft at -1 and starts no countdown.
        timeLeft = bonusPool?.wait_seconds ?: -1
        if (timeLeft == -1L) {
            return
        }

        // A wait of zero unlocks at once and skips the timer.
        if (timeLeft == 0L) {
            unlockBonusPool()
            return
        }

        // This emits 1 through timeLeft+1, the first value with no delay. With timeLeft 3, the
        // values 1 to 4 show 2, 1, 0 and -1 seconds left, and timeUnlock becomes true at 0.
        Observable.intervalRange(1, timeLeft + 1, 0, 1, TimeUnit.SECONDS)
                .takeUntil(subject).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable?) {
            }


            override fun onNext(t: Long?) {
                // t counts up while timeLeft stays fixed, so timeLeft minus t is the number of
                // seconds remaining.
                updateCountDonwView(timeLeft - (t ?: 0L))
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
            }
        })

    }

    private fun updateCountDonwView(timeleft: Long) {
        // Minutes are rounded up
        var restSeconds = (timeleft + 59) / 60 * 60
        // With 90061 seconds, restTemp is 3720, so this gives 1 day, 1 hour and 2 minutes, shown
        // as "010102".
        var days: Long = restSeconds / secondesOfDay
        var restTemp = restSeconds % secondesOfDay
        var hourTemp = restTemp / (60 * 60)
        var hour: Long = if (hourTemp != 0L) {
            hourTemp
        } else {
            0
        }
        var minutesTemp = (restTemp % (60 * 60) / 60)
        var minutes = if (minutesTemp != 0L) {
            minutesTemp
        } else {
            0
        }
        var daysStr: String = String.format(str2W, days)
        var hourStr: String = String.format(str2W, hour)
        var minutesStr: String = String.format(str2W, minutes)
        // timeUnlock is set before the unchanged-text check, because 0 and -1 seconds both render
        // as 000000 and would otherwise return before it is updated.
        timeUnlock = if (timeleft <= 0) {
            true
        } else {
            false
        }
        // Because minutes are rounded up, the text changes at most once a minute, so most ticks
        // return here without touching the views.
        if (TextUtils.equals(lastTimeStr, daysStr + hourStr + minutesStr)) {
            return
        }
        lastTimeStr = daysStr + hourStr + minutesStr

        // One digit per view in timeviews
        val chars = (daysStr + hourStr + minutesStr).toCharArray()

        var index = 0
        chars.forEach { c ->
            val id = timeviews.getOrNull(index)
            id?.let {
                val textView = findViewById<TextView>(id)
                textView.text = "$c"
            }
            index++
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroyed stops startCountDown if the network result arrives after destruction, and the
        // subject emission ends a countdown that is already running.
        destroyed = true
        subject.onNext(ACTION_DESTROY)
    }

    private fun unlockBonusPool() {
        timeUnlock = true
    }

    private fun loadBonusPoolInfo() {
        // On a result that carries data, the pool is stored, its amount is rendered and the
        // countdown starts; a null result or null data leaves timeLeft at -1, and errors are only
        // printed.
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).bonuspools.compose(asyncRequest()).subscribe(object : Observer<BaseResult<BonusPool>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable?) {
            }

            override fun onNext(t: BaseResult<BonusPool>?) {
                t?.let {
                    t.result?.data?.let {
                        bonusPool = it
                        // residue_amount is converted to Int and treated as fen; a null amount
                        // shows as 0.0.
                        val yuan = formatYuan(bonusPool?.residue_amount?.toInt() ?: 0)
                        findViewById<TextView>(R.id.total).setText(yuan.total)
                        findViewById<TextView>(R.id.txt2).setText(yuan.unit)
                        startCountDown()
                    }

                }
            }


            override fun onError(e: Throwable?) {
                e?.printStackTrace()
            }

        })
    }
}
