/*
 * Shows a bottom sheet that offers the whole book at a discount. It shows the full price struck
 * through, the discounted price in colour and a discount label. It then loads the user's coin
 * balance to choose whether the button subscribes directly or leads to recharging. While the
 * dialog is attached it listens on EventBus: a PayActionEvent reloads the balance, a BuyEvent
 * closes the dialog, and a LoginEvent runs the pending recharge action kept in loginBackAction.
 */
package com.renmelio.ksgb.fastread.module.reader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.net.INetCommCallback
import com.renmelio.ksgb.fastread.common.net.ResponseData
import com.renmelio.ksgb.fastread.common.net.SuperCallBack
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.concurrent.Callable

/**
 * The order value is passed unchanged as the second argument of buyBook; show() fills it from its
 * currentChapterIndex parameter.
 */
class BuyBookDialog1(val mActivity: Activity, val bookId: String, val order: String, val all_book_price: Int, val all_book_disprice: Int, val discount: Double) : Dialog(mActivity, R.style.ReadSettingDialog) {


    companion object {
        private val TAG: String = "BuyBookDialog1"

        fun show(activity: Activity, bookId: String, currentChapterIndex: String, all_book_price: Int, all_book_disprice: Int, discount: Double) {
            BuyBookDialog1(activity, bookId, currentChapterIndex, all_book_price, all_book_disprice, discount).show()
        }
    }

    /**
     * Set only from inside the Callable handed to checkLogin, and cleared after a LoginEvent or on
     * detach, so a pending action lasts for one login at most.
     */
    private var loginBackAction: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_book1)
        setUpWindow()
        initViews()
    }

    private fun initViews() {
        val all_book_price_str = "" + all_book_price
        val all_book_disprice_str = "" + all_book_disprice
        // With price 100 and disprice 80 this gives "整本优惠：100金币  80金币". The span offsets below
        // rely on this exact layout: a 5-character prefix, "金币" after each number and two spaces
        // between the parts.
        val allBook = "整本优惠：" + all_book_price + "金币" + "  " + all_book_disprice + "金币"

        val priceBuilder = SpannableStringBuilder(allBook)
        // For price 100 the strike covers indices 5 to 9, that is "100金币". The end is 7 plus the
        // digit count because of the prefix and the two "金币" characters.
        priceBuilder.setSpan(StrikethroughSpan(), 5, 7 + all_book_price_str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//删除线
        // For the same example the colour starts at 9+3=12 and ends at 14, marking only the digits
        // "80".
        priceBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.book_discount_bg)), 9 + all_book_price_str.length, 9 + all_book_price_str.length + all_book_disprice_str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPrice).text = priceBuilder
        // Multiplying by ten and truncating turns 0.85 into 8.5 and then 8, giving "8折".
        findViewById<SuperTextView>(R.id.tvDiscount).text = (discount * 10).toInt().toString() + "折"
        refreshSate()
    }


    /**
     * Runs asynchronously and is called again after each payment event. On error, or when there is
     * no account info or balance, the button and balance text stay as the layout sets them.
     */
    private fun refreshSate() {
        UserUtils.getUserBaseInfo(object : INetCommCallback<UserData?> {
            override fun onError(code: Int, errDesc: String?) {
            }

            override fun onResponse(userData: UserData?) {
                if(userData != null) {
                    userData.account_info?.let {
                        val balance = it.account_balance
                        if(balance != null) {
                            // The balance arrives as text and is parsed for this check. For
                            // example, with disprice 80 and balance "50" the button becomes
                            // recharge-and-subscribe.
                            if (all_book_disprice > balance.toInt()) {
                                findViewById<SuperTextView>(R.id.btnSubscribe).text = "充值并订阅"
                                findViewById<SuperTextView>(R.id.btnSubscribe).setOnClickListener {
                                    val action = Runnable {
                                        MyAccountActivity.actionStart(context, bookId)
                                    }
                                    // The Callable stores the recharge action in loginBackAction,
                                    // so handleBindEvent can run it if a LoginEvent arrives later.
                                    UserUtils.checkLogin(mActivity, object : Callable<Runnable?> {
                                        override fun call(): Runnable? {
                                            loginBackAction = action
                                            return loginBackAction
                                        }
                                    }, action, userData)
                                }
                            } else {
                                findViewById<SuperTextView>(R.id.btnSubscribe).text = "订  阅"
                                findViewById<SuperTextView>(R.id.btnSubscribe).setOnClickListener {
                                    buyThisBook(bookId, order)
                                }
                            }

                            val accountStr = "我的金币余额: ${balance}金币"
                            val accountBuilder = SpannableStringBuilder(accountStr)
                            // "我的金币余额: " is 8 characters, so the span colours exactly the balance
                            // digits.
                            accountBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme)), 8, 8 + balance.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(R.id.tvBalance).text = accountBuilder
                        }
                    }
                }

            }


        })


    }

    internal fun buyThisBook(bookId: String, order: String) {
        val service = RetrofitHelper.getInstance().createService(BookService::class.java)
        // On success the BuyEvent reaches every registered subscriber, including this dialog's own
        // handler.
        service.buyBook(bookId, order).enqueue(object : SuperCallBack<String>() {
            public override fun onSuccess(call: Call<ResponseData<String>>?, data: String?) {
                ToastUtil.showMessage("订阅成功")
                EventBus.getDefault().post(BuyEvent(true))
                this@BuyBookDialog1.dismiss()
            }

            override fun onFailure(call: Call<ResponseData<String>>, t: Throwable) {
                // The base class handling runs first; the toast then shows the throwable's message
                // after the failure prefix.
                super.onFailure(call, t)
                ToastUtil.showMessage("订阅失败：" + t.message)
            }
        })
    }

    private fun setUpWindow() {
        // Called from onCreate after setContentView. It makes the dialog full width, sized to its
        // content and anchored to the bottom.
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach keeps subscriptions tied to the time the
        // dialog is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // Dropping the action keeps a later login from opening the recharge screen for a dialog
        // that is no longer shown.
        loginBackAction = null
    }

    /**
     * 支付事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(event: PayActionEvent) {
        // After a payment the balance is re-read, so the button may switch from recharge to direct
        // subscribe.
        refreshSate()
    }

    /**
     * 购买事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(event: BuyEvent) {
        dismiss()
    }

    /**
     * 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: LoginEvent) {
        // Runs whatever getLoginBackRunner returns for the stored action, if it is not null. The
        // field is then cleared so a second LoginEvent does not repeat it.
        UserUtils.getLoginBackRunner(loginBackAction)?.run()
        loginBackAction = null
    }



}
