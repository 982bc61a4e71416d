/*
 * A bottom-sheet dialog that lets a reader buy chapters of a book in one of several offered
 * bundles, or toggle per-book auto-buy. On creation the presenter loads purchase options for the
 * book and order and reports back through showContent or showError. showContent fills the grid
 * adapter and installs the subscribe click handler, and refreshInfo redraws price, balance and
 * bill for the selected option. EventBus events, received only while the dialog is attached to a
 * window, keep it in step with payment, login, purchase and auto-buy changes made elsewhere.
 */
package com.renmelio.ksgb.fastread.module.reader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.BuyChapterAdapter
import com.renmelio.ksgb.fastread.common.net.INetCommCallback
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.renmelio.ksgb.fastread.module.reader.bean.AutoBuyEvent
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean.AccountInfoBean
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean.ConfigListsBean
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent
import com.renmelio.ksgb.fastread.module.reader.utils.BuyChapterPresenter
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.Callable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the BuyContract.View for BuyChapterPresenter; order is passed unchanged to both
 * loadBuyInfo and buyChapters.
 */
class BuyChaptersDialog(val mActivity: Activity, val bookId: String, val content_ids: String, val order: String, val mSource: String) : Dialog(mActivity, R.style.ReadSettingDialog), BuyContract.View {

    override fun showError() {
    }

    override fun complete() {
    }

    var lifeCyclerSubject: Subject<Int> = PublishSubject.create()
    var mPresenter = BuyChapterPresenter(lifeCyclerSubject)
    lateinit var adapter: BuyChapterAdapter
    /**
     * Shared by reference with the adapter, so appending here and calling notifyDataSetChanged
     * updates the grid.
     */
    var data = mutableListOf<ConfigListsBean>()

    companion object {
        private val TAG = "BuyChaptersDialog"

        // The currentChapterIndex argument becomes the dialog's order field.
        fun show(activity: Activity, bookId: String, content_ids: String, currentChapterIndex: String, source: String) {
            BuyChaptersDialog(activity, bookId, content_ids, currentChapterIndex, source).show();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_chapters)
        setUpWindow()
        adapter = BuyChapterAdapter(data, mActivity, this, mSource)
        var choiceAdapter = findViewById<GridView>(R.id.gvChoices)
        choiceAdapter.adapter = adapter;

        // The view must be set before loadBuyInfo, since its results are delivered back to this
        // dialog.
        mPresenter.setView(this)
        mPresenter.loadBuyInfo(bookId, order)
    }

    var accountInfo: AccountInfoBean? = null

    /**
     * Redraws the three summary labels for the option at position, which is expected to be a valid
     * index into data.
     */
    fun refreshInfo(position: Int) {
        // Skips until showContent has stored account info and filled data, which then holds at
        // least one real option plus the custom entry.
        if (accountInfo == null || data.size < 2) return;
        var curValue = data[position]
        var priceGreyStr = curValue.before_coin.toString() + ""
        var discountStr = curValue.discount
        var str = "原价：" + priceGreyStr + "金币  现 " + discountStr + " 折"
        val builder = SpannableStringBuilder(str)
        // The prefix before the price is three characters, so with before_coin 100 the span covers
        // indices 3 to 6.
        builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme)), 3, 3 + priceGreyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The text between price and discount ("金币", two spaces, "现", a space) is six characters,
        // so with price "100" and discount "8" the span covers 12 to 13.
        builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme)), 9 + priceGreyStr.length, 9 + priceGreyStr.length + discountStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPrice).text = builder

        if (accountInfo == null) return
        var str2: String
        var builder2: SpannableStringBuilder
        // A balance below the option's coin cost flips the button and needCharge into top-up mode;
        // equal balance counts as enough.
        if (curValue.coin > accountInfo!!.account_balance) {
            needCharge = true
            str2 = "我的余额: " + accountInfo!!.account_balance + "金币（余额不足，请立即充值）"
            builder2 = SpannableStringBuilder(str2)
            findViewById<SuperTextView>(R.id.btnSubscribe).setText("充值并订阅")
        } else {
            needCharge = false
            str2 = "我的余额: " + accountInfo!!.account_balance + "金币"
            builder2 = SpannableStringBuilder(str2)
            findViewById<SuperTextView>(R.id.btnSubscribe).setText("订  阅")
        }
        // The balance prefix is six characters long, so the span starts at 6 and covers just the
        // balance digits.
        builder2.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme)), 6, 6 + (accountInfo!!.account_balance.toString()).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvBalance).text = builder2

        var str3 = "实付: " + curValue.coin + "金币"
        var builder3 = SpannableStringBuilder(str3)
        // The bill prefix "实付: " is four characters, so the coin amount starts at 4.
        builder3.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme)), 4, 4 + (curValue.coin.toString() + "").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvBill).text = builder3
    }

    private fun setUpWindow() {
        var window = window!!
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        // The checkbox starts from the stored per-book auto-buy flag, where 1 means on.
        findViewById<TextView>(R.id.cbAutoBuy).isSelected = SettingManager.getInstance().isAutoBuy(bookId) == 1
        findViewById<TextView>(R.id.cbAutoBuy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                object : Runnable {
                    override fun run() {
                        // Toggles, persists 1 or 0 for this book, then broadcasts; the Runnable
                        // runs inline on the click thread.
                        findViewById<TextView>(R.id.cbAutoBuy).isSelected = !findViewById<TextView>(R.id.cbAutoBuy).isSelected
                        if (findViewById<TextView>(R.id.cbAutoBuy).isSelected) {
                            SettingManager.getInstance().setAutoBuy(1, bookId)
                        } else {
                            SettingManager.getInstance().setAutoBuy(0, bookId)
                        }
                        var event = AutoBuyEvent()
                        event.autoBuy = SettingManager.getInstance().isAutoBuy(bookId)
                        // This dialog also receives the event while attached and sets the checkbox
                        // to the same state.
                        EventBus.getDefault().post(event)
                    }
                }.run()
            }
        })
    }

    /**
     * Registration lasts only while attached; onDetachedFromWindow unregisters so a dismissed
     * dialog stops receiving events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAutoBuyEvent(event: AutoBuyEvent) {
        findViewById<TextView>(R.id.cbAutoBuy).isSelected = event.autoBuy == 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(event: PayActionEvent) {
        // After a payment action the balance is fetched again, but only once showContent has
        // supplied account info to update.
        if (accountInfo == null) return;
        UserUtils.getUserBaseInfo(object : INetCommCallback<UserData> {
            override fun onResponse(t: UserData?) {
                var acInfo = t?.account_info;
                if (acInfo != null && acInfo.account_balance != null) {
                    // The server returns the balance as a string, so it is parsed before the
                    // selected option is redrawn against it.
                    accountInfo!!.account_balance = Integer.parseInt(acInfo.account_balance!!)
                    refreshInfo(adapter.selected)
                }
            }

            override fun onError(code: Int, errDesc: String?) {
            }
        })
    }

    /**
     * A completed chapter purchase, including one posted by this dialog's own subscribe handler,
     * closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(event: BuyEvent) {
        this@BuyChaptersDialog.dismiss();
    }

    /**
     * Stores the action to resume after login; set inside the checkLogin callable and consumed
     * once by handleBindEvent.
     */
    private var loginBackAction: Runnable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: LoginEvent) {
        // Runs whatever UserUtils derives from the stored action, then clears it so a later login
        // does not repeat it, and resyncs auto-buy.
        UserUtils.getLoginBackRunner(loginBackAction)?.run();
        this.loginBackAction = null
        findViewById<TextView>(R.id.cbAutoBuy).isSelected = SettingManager.getInstance().isAutoBuy(bookId) == 1
    }

    /**
     * Installed only from showContent after options load, so the subscribe button has no handler
     * before that.
     */
    private fun initClick() {
        findViewById<SuperTextView>(R.id.btnSubscribe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In top-up mode the user goes to the account screen, passing through checkLogin
                // so a login step can defer it until LoginEvent.
                if (needCharge == true) {
                    var loginBackRunnable = object : Runnable {
                        override fun run() {
                            MyAccountActivity.actionStart(context, bookId)
                        }
                    }

                    UserUtils.checkLogin(mActivity, object : Callable<Runnable?> {
                        override fun call(): Runnable? {
                            this@BuyChaptersDialog.loginBackAction = loginBackRunnable
                            return this@BuyChaptersDialog.loginBackAction
                        }
                    }, loginBackRunnable);
                } else {
                    // The adapter's selected index picks the option; an out-of-range index, such
                    // as before any data, just returns.
                    var selectResult = data.getOrNull(adapter.selected)
                    if (selectResult == null) return;
                    mPresenter.buyChapters(bookId, content_ids, order, selectResult!!.id, object : INetCommCallback<String> {
                        override fun onResponse(t: String?) {
                            var buyEvent = BuyEvent(true)
                            // content_ids is a comma-separated list, so "12,13" becomes two ids in
                            // the event.
                            buyEvent.content_ids = content_ids.split(",")
                            EventBus.getDefault().post(buyEvent)
                        }

                        override fun onError(code: Int, errDesc: String?) {
                        }
                    })
                }
            }
        });
    }

    /**
     * account_info is stored even when there are no options, but the panel appears only for a
     * non-empty config list.
     */
    override fun showContent(t: BuyChapterBean?) {
        this.accountInfo = t?.account_info
        if (t?.config_lists != null && t.config_lists.size > 0) {
            findViewById<LinearLayout>(R.id.llPanel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
            data.addAll(t.config_lists);
            // trailing entry for a custom chapter count
            var customConfig = ConfigListsBean();
            customConfig.chapter_count_title = "自定义"
            // The custom entry is always last, after the server options, so position 0 is the
            // first real option shown by refreshInfo(0).
            data.add(customConfig)
            adapter.notifyDataSetChanged();
            refreshInfo(0);
            initClick();
        } else {
            findViewById<LinearLayout>(R.id.llPanel).visibility = View.GONE
            findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
        }
    }

    /**
     * Null until refreshInfo first runs; only an explicit true selects the top-up path.
     */
    var needCharge: Boolean? = null

    /**
     * Any load failure shows the info text in place of the purchase panel.
     */
    override fun showError(code: Int, desc: String?) {
        findViewById<LinearLayout>(R.id.llPanel).visibility = View.GONE
        findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
    }
}
