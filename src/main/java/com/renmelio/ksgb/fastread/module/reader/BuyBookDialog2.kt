/*
 * Shows a bottom-anchored dialog where the reader buys either the whole book at its discounted
 * price or the current chapter, with prices, discount and coin balance shown. onCreate needs the
 * layout first, then sets the window and auto-buy toggle, formats the prices, wires the clicks and
 * loads the user. refreshInfo and refreshSate call each other, so a missing userData starts a
 * fetch that redraws on success. Each redraw rebinds the subscribe button: top up through a login
 * check when the balance is short, otherwise buy. EventBus events arrive only between attach and
 * detach and can reload the balance, close the dialog or resume an action after login.
 */
package com.renmelio.ksgb.fastread.module.reader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.net.INetCommCallback
import com.renmelio.ksgb.fastread.common.net.ResponseData
import com.renmelio.ksgb.fastread.common.net.SuperCallBack
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.renmelio.ksgb.fastread.module.reader.bean.AutoBuyEvent
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

import java.util.concurrent.Callable

/**
 *  购买本章或者整本
 */
class BuyBookDialog2(
    val mActivity: Activity,
    val bookId: String,
    val order: String,
    val all_book_price: Int,
    val all_book_disprice: Int,
    val discount: Double,
    val price: Int,
    val mContentId: String,
    val mNovelSource: String) : Dialog(mActivity, R.style.ReadSettingDialog){

    /**
     * Cached account data; null means not loaded yet, and it is the only state in which
     * refreshSate fetches.
     */
    var userData: UserData? = null
    /**
     * Set by the two option clicks and by turning auto-buy on; refreshInfo reads it to choose
     * between the whole-book discounted price and the chapter price.
     */
    var isBuyBook = true

    companion object {
        private val TAG: String = "BuyBookDialog1"
        /**
         * The currentChapterIndex argument becomes the order field, which is later passed to
         * buyBook and to the batch dialog.
         */
        fun show(activity: Activity, bookId: String,currentChapterIndex:String
                 ,all_book_price:Int,all_book_disprice:Int,discount:Double,price:Int, mContentId: String, mNovelSource: String) {
            BuyBookDialog2(activity,bookId,currentChapterIndex,all_book_price,all_book_disprice,discount,price, mContentId, mNovelSource).show()
        }
    }


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_book2)
        // setUpWindow looks up views, so it must run after setContentView.
        setUpWindow()
        initViews()
    }

    private fun initViews() {
        //全文价格
        val sPrice = all_book_price.toString() + ""
        val sDisPrice = all_book_disprice.toString() + ""
        // With all_book_price 300 and all_book_disprice 240 this is "300金币  240金币": the struck
        // span is 0..5 ("300金币"), the two small spans are 3..5 and the last two chars, and the
        // colour span 7..10 covers "240". The offset 4 skips the two unit chars and two spaces.
        val allPrice = all_book_price.toString() + "金币  " + all_book_disprice + "金币"
        val spannableString = SpannableStringBuilder(allPrice)
        spannableString.setSpan(
            StrikethroughSpan(),
            0,
            sPrice.length + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//删除线
        spannableString.setSpan(
            AbsoluteSizeSpan(8, true),
            sPrice.length,
            sPrice.length + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//字号
        spannableString.setSpan(
            AbsoluteSizeSpan(8, true),
            allPrice.length - 2,
            allPrice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )//字号
        spannableString.setSpan(
            ForegroundColorSpan(context!!.resources.getColor(R.color.book_discount_bg)),
            4 + sPrice.length,
            sPrice.length + sDisPrice.length + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tvPrice: TextView = findViewById(R.id.tvPrice)
        tvPrice.setText(spannableString)
        //折扣
        val tvDiscount: SuperTextView = findViewById(R.id.tvDiscount)
        // The discount is scaled and truncated, so 0.85 becomes 8.5, then 8, shown as "8折".
        tvDiscount.setText("" + (discount * 10).toInt() + "折")
        //本章价格
        val chapterPrice = "$price"
        val chapterPriceStr = "本章价格：${price}金币"
        val chapterPriceSpannableString = SpannableStringBuilder(chapterPriceStr)
        // Offset 5 is the length of "本章价格：", so for price 12 the colour covers indices 5..7, the
        // digits only.
        chapterPriceSpannableString.setSpan(
            ForegroundColorSpan(context!!.resources.getColor(R.color.theme)),
            5,
            5 + chapterPrice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val chapterTvPrice: TextView = findViewById(R.id.chapter_coin_v)
        chapterTvPrice.setText(chapterPriceSpannableString)

        // setClicks ends by clicking the whole-book option, which already runs refreshInfo before
        // refreshSate here.
        setClicks()
        refreshSate()
    }

    private fun setClicks() {
        // Whole-book option: hides the batch-purchase entry and redraws so the button and price
        // check use all_book_disprice.
        findViewById<RelativeLayout>(R.id.rlBuyBook).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isBuyBook = true
                findViewById<RelativeLayout>(R.id.rlBuyBook).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_selected))
                findViewById<LinearLayout>(R.id.llBuyChapter).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_unselected))
                findViewById<SuperTextView>(R.id.patch_buy_v).visibility = View.GONE
                refreshInfo()
            }

        })

        // Chapter option: shows the batch-purchase entry and redraws against the single-chapter
        // price.
        findViewById<LinearLayout>(R.id.llBuyChapter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isBuyBook = false
                findViewById<RelativeLayout>(R.id.rlBuyBook).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_unselected))
                findViewById<LinearLayout>(R.id.llBuyChapter).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_selected))
                findViewById<SuperTextView>(R.id.patch_buy_v).visibility = View.VISIBLE
                refreshInfo()
            }

        })

        findViewById<SuperTextView>(R.id.patch_buy_v).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                // Hands the same book, content id, order and source to the batch dialog. This one
                // closes first.
                BuyChaptersDialog.show(mActivity,bookId,mContentId, order, mNovelSource)

            }

        })
        //默认选择全本
        findViewById<RelativeLayout>(R.id.rlBuyBook).performClick()
    }

    /**
     * Holds the account-page action stored through checkLogin's Callable; the LoginEvent handler
     * runs it once and clears it, and detaching also clears it.
     */
    private var loginBackAction: Runnable? = null

    /**
     * Fetches user info when nothing is cached, otherwise just redraws from the cache.
     */
    private fun refreshSate() {
        if (userData == null) {
            UserUtils.getUserBaseInfo(object : INetCommCallback<UserData> {
                override fun onResponse(data: UserData?) {
                    userData = data
                    refreshInfo()
                }
                override fun onError(code: Int, errDesc: String?) {
                    ToastUtil.showMessage(R.string.standard_net_tip)
                }
            })
        } else{
            refreshInfo()
        }
    }

    private fun refreshInfo(){
        // Without user data nothing is drawn. A fetch starts instead and redraws on success; on
        // error a network tip is shown and the button and balance stay unset.
        if(userData == null){
            refreshSate()
            return
        }
        // This local shadows the constructor's chapter price for the rest of the method.
        val price = if(isBuyBook) all_book_disprice else price
        // If account info or balance is missing, neither the button nor the balance is updated.
        if (userData != null && userData!!.account_info != null && userData!!.account_info.account_balance != null) {
            // The balance string is parsed as an integer and compared strictly, so price 240 with
            // balance 240 counts as enough and leads to the plain subscribe branch.
            if (price > Integer.parseInt(userData!!.account_info.account_balance)) {
                findViewById<SuperTextView>(R.id.btnSubscribe).setText("充值并订阅")
                findViewById<SuperTextView>(R.id.btnSubscribe).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The same runnable is passed to checkLogin directly and through the
                        // Callable, which also stores it in loginBackAction for handleBindEvent.
                        val backRunnable = Runnable {
                            MyAccountActivity.actionStart(context, bookId)
                        }
                        UserUtils.checkLogin(mActivity, Callable<Runnable?> {
                            loginBackAction = backRunnable
                            loginBackAction
                        }, backRunnable, userData)
                    }

                })
            } else {
                findViewById<SuperTextView>(R.id.btnSubscribe).setText("订  阅")
                findViewById<SuperTextView>(R.id.btnSubscribe).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // A chapter purchase makes no request here; it posts a BuyEvent marked as
                        // starting from the chapter, and this dialog's own BuyEvent subscriber
                        // then dismisses it.
                        if(isBuyBook){
                            buyThisBook(bookId, order)
                        }else {
                            val buyEvent = BuyEvent(true)
                            buyEvent.isStartFromChapter = true
                            EventBus.getDefault().post(buyEvent)
                        }
                    }

                })
            }

            // Offset 6 is the length of "我的余额: ", so a balance "500" is coloured over 6..9.
            val balanceText = SpannableStringBuilder("我的余额: " + userData!!.account_info.account_balance + "金币");
            balanceText.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.theme)),6 ,6 +userData!!.account_info.account_balance.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvBalance).setText(balanceText)
        }

    }

    /**
     * On success a BuyEvent is posted before dismiss, so subscribers, including this dialog's
     * handler, react to the purchase; on failure the dialog stays open with the error message.
     */
    private fun buyThisBook(bookId: String, order: String) {
        RetrofitHelper.getInstance().createService(BookService::class.java).buyBook(bookId, order)
            .enqueue(object : SuperCallBack<String>() {
                override fun onSuccess(call: Call<ResponseData<String>>?, data: String?) {
                    ToastUtil.showMessage("订阅成功")
                    EventBus.getDefault().post(BuyEvent(true))
                    dismiss()
                }

                override fun onFailure(call: Call<ResponseData<String>>, t: Throwable) {
                    super.onFailure(call, t)
                    ToastUtil.showMessage("订阅失败：" + t.message)
                }
            })
    }

    private fun setUpWindow() {
        val window = window
        // The dialog's window is resized after creation to span the full width at the bottom of
        // the screen.
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        // The stored auto-buy flag for this book is read as an int where 1 means on.
        findViewById<TextView>(R.id.cbAutoBuy).setSelected(SettingManager.getInstance().isAutoBuy((bookId)) == 1)
        findViewById<TextView>(R.id.cbAutoBuy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var autoBuy: Int
                // The runnable is built and run at once on the click thread, so its steps happen
                // synchronously.
                Runnable {
                    findViewById<TextView>(R.id.cbAutoBuy).setSelected(!findViewById<TextView>(R.id.cbAutoBuy).isSelected())
                    // Turning auto-buy on also switches the dialog to the chapter option, the same
                    // as clicking it.
                    if(findViewById<TextView>(R.id.cbAutoBuy).isSelected){
                        isBuyBook = false
                        findViewById<RelativeLayout>(R.id.rlBuyBook).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_unselected))
                        findViewById<LinearLayout>(R.id.llBuyChapter).setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.buy_book_dialog_choice_selected))
                        findViewById<SuperTextView>(R.id.patch_buy_v).visibility = View.VISIBLE
                        refreshInfo()
                    }
                    // The new selection is stored as 1 or 0 for this book.
                    if (findViewById<TextView>(R.id.cbAutoBuy).isSelected()) {
                        autoBuy = 1
                        SettingManager.getInstance().setAutoBuy(autoBuy, bookId)
                    } else {
                        autoBuy = 0
                        SettingManager.getInstance().setAutoBuy(autoBuy, bookId)
                    }

                    // The broadcast value is read back from SettingManager, and this dialog's own
                    // AutoBuyEvent handler applies it to the toggle again.
                    val eventBusMessage = AutoBuyEvent()
                    eventBusMessage.autoBuy = SettingManager.getInstance().isAutoBuy(bookId)
                    EventBus.getDefault().post(eventBusMessage)
                }.run()


            }
        })

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to the window, so the subscriber methods below receive events only
        // while the dialog is shown.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        loginBackAction = null
    }


    /**
     * Both handlers below share a name; EventBus dispatches by parameter type, so PayActionEvent
     * and BuyEvent each reach one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(message: PayActionEvent) {
        // refreshSate fetches only while userData is null, so the cache is cleared to reload the
        // balance.
        userData = null
        refreshSate()
    }


    /**
     * Any BuyEvent closes the dialog, whether from buyThisBook, from the chapter subscribe click
     * or from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(message: BuyEvent) {
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAutoBuyEvent(message: AutoBuyEvent) {
        // Keeps the toggle in step with auto-buy changes, including the event this dialog posts
        // itself.
        findViewById<TextView>(R.id.cbAutoBuy).isSelected = message.autoBuy == 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(message: LoginEvent) {//用户登录成功，回调原先存在的Runnable
        // The stored action goes through getLoginBackRunner and is run only if a non-null runnable
        // comes back; clearing it afterwards stops a later login from running it again, and the
        // auto-buy toggle is reread.
        val runnable = UserUtils.getLoginBackRunner(loginBackAction)
        runnable?.run()
        loginBackAction = null
        findViewById<TextView>(R.id.cbAutoBuy).isSelected = SettingManager.getInstance().isAutoBuy((bookId)) == 1
    }

}
