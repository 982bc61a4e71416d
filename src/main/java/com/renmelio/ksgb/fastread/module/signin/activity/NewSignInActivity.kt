/*
 * Shows a weekly sign-in card with one cell per weekday, using SignInData passed in the launching
 * Intent or fetched through PersonCenterPresenter. initData must run before anything else that
 * reads signInData: it works out today's weekday, normalizes each day's status, draws every cell
 * through setSignStatus, and then calls doSign for today automatically. Cell clicks call doSign as
 * a normal or make-up sign-in. A successful response updates the counters and the cell, flips the
 * two cards for make-ups, and posts TaskEvent(1). Weekdays are numbered 1 (Monday) to 7 (Sunday)
 * throughout, and the matching cell is dayViews[week - 1].
 */
package com.renmelio.ksgb.fastread.module.signin.activity

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent
import com.renmelio.ksgb.fastread.module.personal.activity.ProfitActivity
import com.renmelio.ksgb.fastread.module.personal.bean.SignInData
import com.renmelio.ksgb.fastread.module.personal.bean.SignInResult
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter

import io.reactivex.disposables.Disposable

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

/**
 * 签到页面
 */
class NewSignInActivity : BaseActivity() {

    /**
     * Set in initData from the device calendar via daysInWeek; doSign refuses any day greater than
     * this.
     */
    var toDayInWeek: Int = 0 //1-7 即（周一 --周日）
    lateinit var presenter: PersonCenterPresenter
    /**
     * Assigned only in initData, so doSign's error path throws if it runs before initData.
     */
    lateinit var signInData: SignInData
    /**
     * Updated only from a successful sign response; when it equals 7, setSignStatus turns the
     * Sunday cell into a link to ProfitActivity.
     */
    var signCount: Int = 0//已签到天数
    /**
     * Unsigned days with a week value below this become make-up days (-1) in initData.
     */
    var mLastSignWeek: Int = 0 // 最后一次签到，周id
    var mMaxSupplementCount: Int = 0//最多可补签次数
    /**
     * Incremented on each successful make-up sign-in.
     */
    var mSupplementCount: Int = 0//当前补签次数
    /**
     * Card-flip animator sets, inflated again on every setAnimators call.
     */
    private var mRightOutSet: AnimatorSet? = null
    private var mLeftInSet: AnimatorSet? = null
    /**
     * Seven cells, Monday to Sunday, in the order built in onCreate.
     */
    lateinit var dayViews: Array<out LinearLayout>
    var signedToday: Boolean = false

    companion object {
        /**
         * Maps Calendar.DAY_OF_WEEK minus one (Sunday = 1 in Calendar) to 1..7 starting Monday:
         * Sunday gives index 0 and maps to 7, Wednesday (4) gives index 3 and maps to 3.
         */
        @JvmStatic
        val daysInWeek = intArrayOf(7, 1, 2, 3, 4, 5, 6) //周一得第一号

        /**
         * Indexed by week - 1 to build the make-up toast text.
         */
        @JvmStatic
        val daysInWeekStr = mutableListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

        @JvmStatic
        fun actionStart(context: Context) {
            actionStart(context, null)
        }

        @JvmStatic
        fun actionStart(context: Context, signInData: SignInData?) {
            // The "data" extra is read back in onCreate; without it the screen loads the data
            // itself.
            var intent = Intent(context, NewSignInActivity::class.java)
            if (signInData != null)
                intent.putExtra("data", signInData)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(0, 0)
        }
    }


    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before loadSignData or doSign, which both call through it.
        presenter = PersonCenterPresenter(lifeCyclerSubject)
        goneTitlebar(true)
        setContentView(R.layout.layout_new_dialog_sign_in)
        findViewById<ImageView>(R.id.front_close).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.behind_close).setOnClickListener { finish() }
        dayViews = arrayOf<LinearLayout>(
                findViewById<LinearLayout>(R.id.sign_monday_l),
                findViewById<LinearLayout>(R.id.sign_tuesday_l),
                findViewById<LinearLayout>(R.id.sign_wednesday_l),
                findViewById<LinearLayout>(R.id.sign_thursday_l),
                findViewById<LinearLayout>(R.id.sign_friday_l),
                findViewById<LinearLayout>(R.id.sign_saturday_l),
                findViewById<LinearLayout>(R.id.sign_sunday_l))
        findViewById<FrameLayout>(R.id.root).setBackgroundColor(resources.getColor(R.color.transparent))
        // Any touch outside both the front and back cards closes the screen. A null event's
        // coordinates fall back to 0. Returning false leaves the touch unconsumed.
        findViewById<FrameLayout>(R.id.sign_in_root).setOnTouchListener { _, event ->
            if (!Utils.isTouchPointInView(findViewById<CardView>(R.id.front), event?.x?.toInt() ?: 0, event?.y?.toInt() ?: 0)
                    && !Utils.isTouchPointInView(findViewById<CardView>(R.id.behind), event?.x?.toInt() ?: 0, event?.y?.toInt() ?: 0))
                finish()
            return@setOnTouchListener false
        }
        // Passed-in data is drawn directly, skipping the network request.
        val data = intent.getParcelableExtra<SignInData>("data")
        if (data == null) {
            loadSignData()
        } else {
            initData(data)
        }
    }

    override fun onBeforeSetContentView() {
        if (this.isNeedRemoveWindowBackground()) {
            window.setBackgroundDrawable(null)
        }
    }

    @SuppressLint("ResourceType")
    private fun setAnimators(dayInWeek: Int, first: View, second: View, loadAd: Boolean) {
        // Camera distance is scaled by screen density so the 3D rotation of the flip stays the
        // same on every screen.
        var scale = getActivity().resources.displayMetrics.density * 18000
        first.cameraDistance = scale
        second.cameraDistance = scale
        mRightOutSet = AnimatorInflater.loadAnimator(getActivity(), R.anim.card_flip_anim_out) as AnimatorSet
        mLeftInSet = AnimatorInflater.loadAnimator(getActivity(), R.anim.card_filp_anim_in) as AnimatorSet
        // Hides the outgoing face when its animation ends, so only the incoming face stays
        // visible.
        mRightOutSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                first.visibility = View.INVISIBLE
            }
        })
        // The incoming face is made visible before both sets start, so its entrance can be seen.
        second.visibility = View.VISIBLE
        mRightOutSet?.setTarget(first)
        mLeftInSet?.setTarget(second)
        mRightOutSet?.start()
        mLeftInSet?.start()
    }


    private fun initData(data: SignInData) {
        signInData = data
        val today = Calendar.getInstance()
        // current_time is multiplied by 1000 to get the millisecond time that Calendar expects.
        today.timeInMillis = signInData.other.current_time * 1000.toLong()
        mMaxSupplementCount = signInData.other.max_supplement_num
        mLastSignWeek = signInData.other.week //注意后侧是从1到日开始
        var dayOfWeek = today.get(Calendar.DAY_OF_WEEK)
        toDayInWeek = daysInWeek[dayOfWeek - 1]
        // Today counts as signed when the list entry for its weekday has signin == 1.
        signInData.lists?.forEach {
            if (it.signin == 1
                    && toDayInWeek == it.week) {
                signedToday = true
            }
        }
        mMaxSupplementCount = signInData.other.max_supplement_num
        // The digits-only check keeps toFloat from throwing. The value is divided by 100 and shown
        // to one decimal: "12345" displays as 123.5.
        if (!TextUtils.isEmpty(signInData.other.residue_amount) && TextUtils.isDigitsOnly(signInData.other.residue_amount))
            findViewById<TextView>(R.id.pool_balance).text = "当前分红池金额：${"%1$.1f".format(signInData.other.residue_amount.toFloat() / 100)}元"
        // Normalization runs in this order. An unsigned day before mLastSignWeek becomes -1
        // (make-up). A -1 after today goes back to 0. A 2 is shown as 1. Example with today 5 and
        // mLastSignWeek 3: day 2 with 0 becomes -1, and day 6 with -1 becomes 0.
        for (sibn in signInData.lists!!) {
            if (sibn.week < mLastSignWeek && sibn.signin == 0)
                sibn.signin = -1
            if (sibn.signin == -1 && sibn.week > toDayInWeek)
                sibn.signin = 0
            if (sibn.signin == 2)
                sibn.signin = 1
            setSignStatus(sibn.week, sibn.signin)
        }
        findViewById<TextView>(R.id.continue_day).text = signInData.other.num
        // Sign-in for today is attempted every time data is drawn; if today was already signed,
        // the server's reply decides which path runs.
        doSign(toDayInWeek, false)
    }


    private fun loadSignData() {
        presenter.getSignData(object : BaseObserver<SignInData>() {
            override fun onError(code: Int, errDesc: String) {
                // Only the base handling runs, so the cells stay undrawn.
                super.onError(code, errDesc)
            }

            override fun onResponse(listBaseResult: BaseResult<SignInData>, signInData: SignInData, disposable: Disposable) {
                initData(signInData)
            }
        })
    }


    override fun onBackPressed() {
        // Closes the screen directly, without any base-class back handling.
        finish()
    }

    override fun initStatusbar() {
        try {
            // Exceptions from status-bar setup are printed, not rethrown; dark font is applied
            // only where the library reports support.
            mImmersionBar = ImmersionBar.with(this as Activity?)
            mImmersionBar!!.keyboardEnable(true)
            mImmersionBar!!.init()
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar!!.statusBarDarkFont(true).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 对指定日期签到或补签
     */
    private fun doSign(dayInWeek: Int, isSupplement: Boolean) {
        // Days after today are ignored: with toDayInWeek 3, a tap on day 5 sends no request.
        if (toDayInWeek < dayInWeek)//不能在今天之后
            return
        presenter.doSign(dayInWeek, object : BaseObserver<SignInResult>() {

            override fun onError(code: Int, errDesc: String) {
                super.onError(code, errDesc)
                // Totals are rebuilt from the cached list. lastBeans is the beans of the last
                // signed day up to today, in list order, and totalBeans is their sum: days 1 to 3
                // signed with 10, 20 and 30 give 30 and 60.
                var signInData = this@NewSignInActivity.signInData
                var lastBeans = 0
                var totalBeans = 0
                signInData.lists!!.forEach {
                    if (it.week <= toDayInWeek&&it.signin>=1) {
                        lastBeans = it.beans
                        totalBeans+=it.beans
                    }
                }
                // Error code 29998 still shows the success text, using lastBeans; any other code
                // shows failure.
                if (code == 29998) {
                    findViewById<TextView>(R.id.sign_in_status).text = "签到成功 +$lastBeans"
                } else {
                    findViewById<TextView>(R.id.sign_in_status).text = "签到失败"
                }
                findViewById<TextView>(R.id.sign_in_profit).text = "已获得${totalBeans}金豆"
            }

            override fun onResponse(stringBaseResult: BaseResult<SignInResult>, s: SignInResult, disposable: Disposable) {
                // Only status code 0 counts as success; other codes leave the screen unchanged.
                if (stringBaseResult.result.status.code == 0) {
                    signedToday = true
                    signCount = s.num
                    findViewById<TextView>(R.id.continue_day).text = signCount.toString()
                    findViewById<TextView>(R.id.sign_in_status).text = "签到成功 +${s.beans}"
                    if (isSupplement) {
                        ToastUtil.showMessage("${daysInWeekStr[dayInWeek - 1]}补签成功")
                        // A make-up flips the back card out and the front card in.
                        var card1 = findViewById<CardView>(R.id.behind)
                        var card2 = findViewById<CardView>(R.id.front)
                        setAnimators(dayInWeek, card1, card2, false)
                        mSupplementCount++
                    }
                    findViewById<TextView>(R.id.sign_in_profit).text = "已获得${s.all_beans}金豆"
                    // Marks the day done, which also removes its click listener.
                    setSignStatus(dayInWeek, 1)
                    // Posted on the default EventBus after every successful sign-in, including
                    // make-ups.
                    EventBus.getDefault().post(TaskEvent(1))//签到变更
                }
            }
        })
    }

    /**
     * 设置签到状态
     * @param signIned -1 未完成，可补签
     * 0可签到
     * 1 已签到完成
     */
    private fun setSignStatus(dayInWeek: Int, signIned: Int) {

        // dayInWeek must be 1..7. The casts expect each cell to hold a FrameLayout (ImageView,
        // then status view) followed by a TextView.
        val linearLayout = dayViews.get(dayInWeek - 1)
        val frameLayout = linearLayout.getChildAt(0) as FrameLayout //取得帧布局
        val iv = frameLayout.getChildAt(0) as ImageView
        val signStatusTxt = frameLayout.getChildAt(1)//补签
        val tv = linearLayout.getChildAt(1) as TextView
        val white = resources.getColor(R.color.white)  //白色
        val theme = resources.getColor(R.color.theme)
        when (signIned) {
            -1 -> {//补签
                linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_unfinished)
                // The Sunday cell uses the long backgrounds, here and in the other branches.
                if (dayInWeek == 7)
                    linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_unfinish_long)
                signStatusTxt.visibility = View.VISIBLE
                iv.visibility = View.VISIBLE
                linearLayout.setOnClickListener { doSign(dayInWeek, true) }
                tv.setTextColor(theme)
            }
            // Open day: the icon is hidden; a tap signs normally, and doSign drops days after
            // today.
            0 -> {//可签到
                linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_unfinished)
                if (dayInWeek == 7)
                    linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_unfinish_long)
                signStatusTxt.visibility = View.VISIBLE
                iv.visibility = View.GONE
                linearLayout.setOnClickListener { doSign(dayInWeek, false) }
                tv.setTextColor(theme)
            }
            // Done day: the listener is cleared so the cell can't sign again.
            1 -> {//完成任务
                signStatusTxt.visibility = View.GONE
                iv.visibility = View.VISIBLE
                linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_success)
                if (dayInWeek == 7)
                    linearLayout.setBackgroundResource(R.mipmap.ic_sign_in_success_long)
                iv.setImageResource(R.mipmap.ic_sign_in_completed)
                linearLayout.setOnClickListener(null)
                tv.setTextColor(white)
            }


        }

        // Checked after every status change, so a seventh sign-in overrides whatever Sunday's
        // branch set.
        if (signCount == 7) {
            findViewById<TextView>(R.id.sign_sunday_tip).text = "解锁分红资格"
            dayViews[6].setBackgroundResource(R.mipmap.ic_sign_in_success_long)
            dayViews[6].setOnClickListener { ProfitActivity.actionStart(getActivity()) }
        }
    }

    private fun doSupplement(dayInWeek: Int) {
        // The reverse flip of the make-up success path: the front card goes out and the back card
        // comes in.
        var card1 = findViewById<CardView>(R.id.front)
        var card2 = findViewById<CardView>(R.id.behind)
        setAnimators(dayInWeek, card1, card2, true)
    }

    override fun onPause() {
        // Also suppresses the transition animation when the screen leaves.
        overridePendingTransition(0, 0)
        super.onPause()
    }
}
