/*
 * Shows a bonus pool passed in the "data" extra and lets the user exchange beans from the pool's
 * account. onCreate fills the remaining amount and bean balance and wires the button. The button
 * checks the input and calls doChange, which tests it against the balance and posts exchangeBeans
 * through PersonCenterService. On status 0, switchSuccess swaps the form for the result. bonusPool
 * is set once in onCreate and is read by both later methods.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.personal.bean.BonusPool
import com.renmelio.ksgb.fastread.module.personal.bean.ExchangeResult
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BonusOpenActivity : BaseActivity() {
    /**
     * Read from the intent in onCreate; doChange and switchSuccess both use its account_info
     * balance as it was when the screen opened.
     */
    lateinit var bonusPool: BonusPool
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_open)
        ImageUtils.setRedBagViewBg(findViewById(R.id.tvRedBag))
        bonusPool = intent.getParcelableExtra("data")
        if (bonusPool == null) {
            finish()
        }
        title = "分红池"
        // A null residue_amount counts as 0, and formatYuan's total and unit go into two separate
        // views.
        val yuanColor = formatYuan(bonusPool.residue_amount?.toInt() ?: 0)
        findViewById<TextView>(R.id.countView).text = yuanColor.total
        findViewById<TextView>(R.id.txt2).text = yuanColor.unit
        findViewById<TextView>(R.id.beanCount).text = getString(R.string.left_bean_format).format(bonusPool.account_info?.beans_balance
                ?: "0")
        findViewById<SuperTextView>(R.id.btn_change).setOnClickListener {
            val input = findViewById<EditText>(R.id.input).text.toString()
            // The 8-character cap keeps an all-digit entry at 99,999,999 or less, which is within
            // Int range for toInt().
            if (TextUtils.isEmpty(input) || input.length > 8) {
                ToastUtil.showMessage("请输入有效兑换的数量")
            } else {
                doChange(input.toInt())
            }
        }
    }

    override fun initStatusbar() {
        super.initStatusbar()
        // Lets the immersive status bar layout react to the soft keyboard so the input field stays
        // reachable.
        mImmersionBar.keyboardEnable(true)
    }

    private fun doChange(beans: Int) {
        // This is a local check against the snapshot balance. For example, with a balance of 500,
        // entering 600 shows a toast and sends no request.
        val leftBeans = bonusPool.account_info.beans_balance.toInt()
        if (beans > leftBeans) {
            ToastUtil.showMessage("可兑换金豆小于输入数量")
            return
        }
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .exchangeBeans(beans.toString())
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<ExchangeResult>> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: BaseResult<ExchangeResult>?) {
                        // A missing result or status is treated as -1. Success needs both code 0
                        // and non-null data; anything else shows the server message, which may
                        // print as null.
                        val status = t?.result?.status?.code ?: -1
                        var result = t?.result?.data
                        if (status == 0 && result != null) {
                            switchSuccess(result)
                        } else {
                            ToastUtil.showMessage("兑换失败: ${t?.result?.status?.msg}")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastUtil.showMessage("兑换失败")
                        e?.printStackTrace()
                    }
                })
    }

    private fun switchSuccess(result: ExchangeResult) {
        findViewById<EditText>(R.id.input).visibility = View.GONE
        findViewById<SuperTextView>(R.id.btn_change).visibility = View.GONE
        findViewById<TextView>(R.id.title_count).setText(R.string.title_change_success)
        // The exchanged amount is divided by 100 with two decimals, so 250 shows as 2.50.
        findViewById<TextView>(R.id.countView).text = String.format("%1$.2f", (result.amount.toFloat() / 100))

        // The new balance is worked out locally rather than fetched again. For example, 500 - 200
        // exchanged leaves 300.
        val left = bonusPool.account_info.beans_balance.toInt() - result.beans
        findViewById<TextView>(R.id.beanCount).text = getString(R.string.left_bean_format).format(left.toString())

    }

    companion object {
        @JvmStatic
        fun aciontStart(activity: Activity, bonusPool: BonusPool?) {
            if (bonusPool == null) {
                return
            }
            val intent = Intent(activity, BonusOpenActivity::class.java)
            intent.putExtra("data", bonusPool)
            activity.startActivity(intent)
        }
    }

}
