/*
 * Shows a seven-day sign-in reward dialog and signs the user in for today if that hasn't happened
 * yet. Its data comes either from the launching Intent or from a network fetch, and both paths
 * hide the empty layout, call refreshUi to paint the day cells, then call doSignIn. A successful
 * sign-in posts a TaskEvent and fetches again; that fetch's doSignIn returns at once when the
 * server reports today_is_complated as "1". The shared data field drives both the painting and the
 * click handler on each day cell.
 */
package com.renmelio.ksgb.fastread.module.signin.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.SignGoldInParams
import com.renmelio.ksgb.fastread.module.signin.bean.SignGoldBean

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

import sjj.alog.Log

import kotlin.math.min

class SignCollarGoldCoinActivity : BaseActivity() {
    var data: SignGoldBean? = null

    /**
     * Each entry pairs a reward cell with its day label, index 0 being the first day; refreshUi
     * indexes into this list, so it must be filled before refreshUi runs.
     */
    private lateinit var days: List<Pair<SuperTextView, TextView>>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_collar_gold_coin)
        goneTitlebar(true)
        findViewById<FrameLayout>(R.id.root).setBackgroundColor(resources.getColor(R.color.transparent))
        days = listOf(
                findViewById<SuperTextView>(R.id.day1_gold) to findViewById<TextView>(R.id.day1),
                findViewById<SuperTextView>(R.id.day2_gold) to findViewById<TextView>(R.id.day2),
                findViewById<SuperTextView>(R.id.day3_gold) to findViewById<TextView>(R.id.day3),
                findViewById<SuperTextView>(R.id.day4_gold) to findViewById<TextView>(R.id.day4),
                findViewById<SuperTextView>(R.id.day5_gold) to findViewById<TextView>(R.id.day5),
                findViewById<SuperTextView>(R.id.day6_gold) to findViewById<TextView>(R.id.day6),
                findViewById<SuperTextView>(R.id.day7_gold) to findViewById<TextView>(R.id.day7)
        )

        findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener(object :
            EmptyLayout.OnRetryListener {
            override fun onRetry() {
                loadData()
            }

        })
        // Data passed in by startActivity skips the first fetch; a null extra falls through to
        // loadData.
        val pdata = intent.getParcelableExtra<SignGoldBean>(DATA)
        if (pdata != null) {
            data = pdata
            findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_HIDE)
            refreshUi()
            doSignIn(data)
        } else {
            loadData()
        }
        days.forEachIndexed { index, item ->
            item.first.setOnClickListener {
                // A tap retries sign-in only while today is incomplete and the cell's zero-based
                // index, as a string, equals data.day; for example, day "2" matches the third
                // cell, at index 2.
                if (data?.today_is_complated == "0") {
                    if (index.toString() == data?.day) {
                        doSignIn(data)
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            finish()
        }
        // Giving the two backgrounds a click listener that does nothing makes them consume taps
        // instead of passing them on.
        findViewById<SuperTextView>(R.id.bg_1).setOnClickListener { }
        findViewById<SuperTextView>(R.id.bg_2).setOnClickListener { }
        // 取消默认的切换动画
        overridePendingTransition(0, 0)
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // On failure the no-net status is shown, and its retry listener set in onCreate calls this
        // method again.
        findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_LOADING)
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .signGoldData
            .compose(asyncRequest())
            .subscribe(Consumer<BaseResult<SignGoldBean>> {
                data = it.data()
                findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_HIDE)
                refreshUi()
                doSignIn(data)
            }, Consumer<Throwable> {
                Log.i("error", it)
                findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_NET)
            })

    }

    @SuppressLint("CheckResult")
    fun doSignIn(data: SignGoldBean?) {
        // Nothing is sent when there is no data or the server already marks today as "1".
        data ?: return
        if (data.today_is_complated == "1") {
            //已经签到了
            return
        }
        showLoading("")
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .doSignGoldIn(SignGoldInParams(data.task_sign, data.task_id))
            .compose(asyncRequest())
            .subscribe(Consumer<BaseResult<String>> {
                dismissLoading()
                val data = it.data()
                // After the event is posted, the data is refetched so the cells and tip show the
                // server's new state.
                EventBus.getDefault().post(TaskEvent(1))
                loadData() //重新更新数据
            }, Consumer<Throwable> {
                dismissLoading()
                // The loading dialog is closed on both outcomes, so the failure tip is the only
                // lasting result.
                findViewById<TextView>(R.id.sign_tip).text = "签到失败"
                Log.e("签到", it)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUi() {
        data ?: return
        // Unparsable or missing day counts as 0.
        val sign_days = data!!.day?.toIntOrNull() ?: 0
        findViewById<TextView>(R.id.lei_ji).text = "已累计签到${sign_days}天"
        // Maps the total onto the week: "9" gives 2, so two cells are lit; "7" gives 0, which
        // becomes 7, so all cells are lit; "0" stays 0, so none are.
        var day_index = (sign_days % 7)
        if (day_index == 0 && sign_days > 0) {
            day_index = 7
        }
        if (data!!.today_is_complated == "1") {
            //今天已经签到了
            findViewById<TextView>(R.id.sign_tip).text =
                "${data!!.task_gold_numbers?.getOrNull(minOf(day_index, data!!.task_gold_numbers?.size ?: 1) - 1)}金币已到账，请查收"
        }

        val grayColor = Color.parseColor("#999999")
        val grayColor2 = Color.parseColor("#666666")
        val grayColor3 = Color.parseColor("#C8C8C8")

        val goldColor = Color.parseColor("#35CBC5")
        val bgGrayColor = Color.parseColor("#FBF3CF")
        // Caps at seven cells and at the reward list length, so cells beyond a short list keep
        // their layout defaults.
        val globLen = min(data!!.task_gold_numbers?.size ?: 0, 7)
        for (i in 0 until globLen) {
            days[i].first.text = "+${data!!.task_gold_numbers[i]}"
            // Cells before day_index are drawn as already signed, and later cells as pending.
            if (i < day_index) {

                //已签过
                days[i].first.setTextColor(Color.WHITE)
                days[i].first.setSolid(goldColor)
                days[i].second.setTextColor(grayColor2)
            } else {
                days[i].first.setTextColor(grayColor)
                days[i].first.setSolid(bgGrayColor)
                days[i].second.setTextColor(grayColor3)
            }
        }
    }

    companion object {
        /**
         * Same key is written by startActivity and read in onCreate.
         */
        const val DATA = "Data"
        @JvmStatic
        fun startActivity(context: Context, bean: SignGoldBean?) {
            val intent = Intent(context, SignCollarGoldCoinActivity::class.java)
            intent.putExtra(DATA, bean)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Closes any open loading dialog when the screen is left by back or destroyed.
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }

    override fun onBeforeSetContentView() {
        if (isNeedRemoveWindowBackground()) {
            // 去除窗口背景
            window.setBackgroundDrawable(null)
        }
    }

    override fun initStatusbar() {
        // Any exception during status bar setup is printed and ignored; dark status bar text is
        // applied only where ImmersionBar reports support.
        try {
            mImmersionBar = ImmersionBar.with(this)
            mImmersionBar!!.keyboardEnable(true)
            mImmersionBar!!.init()
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar!!.statusBarDarkFont(true).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onPause() {
        // 取消默认的退出动画
        overridePendingTransition(0, 0)
        super.onPause()
    }
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

}
