/*
 * Lets the user pick chapters of one book from a paged list and buy them all in one request. Pages
 * of 100 chapters are fetched through BookPresenter, starting at the page that holds the chapter
 * number passed in. Pull-down steps back a page at a time and load-more steps forward, and
 * showContent prepends or appends each result to the list it shares with the adapter. The adapter
 * reports each tick through updateChapter, which keeps the coin total and selected ids and
 * compares the total with the balance from getUserInfo to choose between buying and sending the
 * user to recharge. EventBus is registered in onCreate and unregistered in onDestroy; payment
 * events reload the balance, and login events run a pending action and re-read the auto-buy
 * setting.
 */
package com.renmelio.ksgb.fastread.module.book.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.dl7.recycler.helper.RecyclerViewHelper
import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.INetCommCallback
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.UITaskRunner
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.module.book.adapter.ChapterMoreChoiceAdapter
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.renmelio.ksgb.fastread.module.reader.bean.AutoBuyEvent
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.Callable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择更多章节式订阅
 */
class ChapterMoreChoiceActivity : BaseActivity(), IGenrialMvpView<BaseResult<List<ChapterBean>>>,
    SwipeRefreshLayout.OnRefreshListener, ChapterMoreChoiceAdapter.IUpdateChapter {

    /**
     * Reused for every chapter-list request and for the purchase: page changes on each fetch, and
     * content_ids is set only when buying.
     */
    internal var mRequestParams = BookPageParams()
    internal var mPresenter = BookPresenter(mNovelSource, lifeCyclerSubject)
    private var mAdapter: ChapterMoreChoiceAdapter? = null
    /**
     * The adapter gets this same list in initData, so changing it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private var mList = ArrayList<ChapterBean>()
    /**
     * Page that holds the starting chapter; showContent treats a response for this page as the
     * first load.
     */
    private var mCurrentPage = 0
    private var mChapterNum = 0
    internal var mBookId: String? = null
    /**
     * mUpPage and mNextPage are the lowest and highest pages requested so far; refresh moves the
     * first down, load-more moves the second up.
     */
    private var mUpPage = 0
    private var mNextPage = 0
    private var mChoiceChapterNum = 0
    /**
     * Sum of the coin values of the selected chapters, compared with mMyCoin to set mNeedCharge.
     */
    private var mTotalCoin = 0
    private var mMyCoin = 0
    /**
     * When true, the buy button opens the account screen after a login check instead of sending a
     * purchase.
     */
    internal var mNeedCharge = false
    internal var mChapterIds = ArrayList<String>()
    /**
     * Set by the last list request, so showContent knows whether to prepend (refresh) or append
     * (load-more).
     */
    private var isRefresh = false
    /**
     * Starts at Int.MAX_VALUE and takes the first item's price from each non-empty page.
     */
    private var price = Integer.MAX_VALUE
    internal var userData: UserData? = null
    /**
     * Action saved during the login check and run by handleBindEvent once a LoginEvent arrives.
     */
    internal var loginBackAction: Runnable? = null

    /**
     * parseIntent must run before initData, which reads mBookId and mChapterNum. Registering with
     * EventBus first means payment and login events are received from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = BookPresenter(mNovelSource, lifeCyclerSubject)
        setContentView(R.layout.activity_chapter_more_choice)
        EventBus.getDefault().register(this)

        parseIntent()
        getUserInfo()
        initData()
    }

    private fun parseIntent() {
        mBookId = intent.getStringExtra("book_id")
        mChapterNum = intent.getIntExtra("chapter_num", 0)
    }

    /**
     * 初始化其他控件
     */
    private fun initData() {

        SwipeRefreshHelper.init(findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), this)
        mPresenter.setChapterListView(this)

        mAdapter = ChapterMoreChoiceAdapter(this, mChapterNum, mList)
        RecyclerViewHelper.initRecyclerViewV(
            this, findViewById(R.id.recyler_view),
            false, mAdapter
        )

        mRequestParams.book_id = mBookId
        // Rounds up to a 100-chapter page: chapter 250 gives 250 % 100 = 50, so page 3; chapter
        // 200 gives page 2; chapter 0 gives page 0.
        mCurrentPage = if (mChapterNum % 100 == 0) mChapterNum / 100 else mChapterNum / 100 + 1
        mRequestParams.page = mCurrentPage
        // Both cursors start at the first page, so the first refresh asks for the page before it
        // and the first load-more for the page after it.
        mUpPage = mCurrentPage
        mNextPage = mCurrentPage
        mRequestParams.num = 100

        mPresenter.getChapterList(mRequestParams)

        val buyTv = findViewById<TextView>(R.id.actual_pay_tv)
        buyTv.text = "0"

        mAdapter?.setChapterListener(this)

        mTitle.setTitle("选择章节")

        mAdapter?.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                isRefresh = false
                // Pre-increment asks for the next unseen page; showError steps mNextPage back if
                // that request fails.
                mRequestParams.page = ++mNextPage
                mPresenter.getChapterList(mRequestParams)
            }
        })

        // The switch shows as on only when the stored value for this book is 1.
        findViewById<Button>(R.id.auto_buy_switch_btn).isSelected =
            SettingManager.getInstance().isAutoBuy(mBookId) == 1
        findViewById<Button>(R.id.auto_buy_switch_btn).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                setAutoSwitch()
            }
        })
        findViewById<TextView>(R.id.auto_buy_switch_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setAutoSwitch()
            }
        })

        findViewById<SuperTextView>(R.id.buy_chapter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Short on coins: the Callable saves backAction in loginBackAction, so it can
                // still run from handleBindEvent if a login has to happen first.
                if (mNeedCharge) {
                    val backAction = object : Runnable {
                        override fun run() {
                            MyAccountActivity.actionStart(this@ChapterMoreChoiceActivity, mBookId)
                        }
                    }
                    UserUtils.checkLogin(this@ChapterMoreChoiceActivity, object : Callable<Runnable> {
                        override fun call(): Runnable? {
                            loginBackAction = backAction
                            return loginBackAction
                        }
                    }, backAction, userData)

                } else {
                    // Joins the selected ids with commas, e.g. "a", "b" gives "a,b,"; the trailing
                    // comma is cut off before the request.
                    val builder = StringBuilder()
                    for (id in mChapterIds) {
                        builder.append(id).append(",")
                    }
                    if (builder.isEmpty()) {
                        ToastUtil.showMessage("请选择章节")
                    } else {
                        // The non-cancelable dialog and the disabled button keep a second purchase
                        // from starting while this one is pending.
                        showLoadingDialog("")
                        mLoadingDialog.setCancelable(false)
                        mLoadingDialog.setCanceledOnTouchOutside(false)
                        val buyBtn = findViewById<SuperTextView>(R.id.buy_chapter)
                        buyBtn.isEnabled = false
                        mRequestParams.content_ids = builder.substring(
                            0,
                            builder.length - 1
                        )

                        mPresenter.buyCustomChapters(mRequestParams,object:BaseObserver<String>(){
                            override fun onResponse(
                                t: BaseResult<String>?,
                                s: String?,
                                disposable: Disposable?
                            ) {
                                // Splits the joined ids back into a list for BuyEvent, then closes
                                // the screen once the event is posted.
                                val event = BuyEvent(true)
                                event.content_ids = mRequestParams.content_ids.split(",")
                                dismissLoadingDialog()
                                EventBus.getDefault().post(event)
                                finish()
                            }


                            override fun onError(code: Int, errDesc: String?) {
                                super.onError(code, errDesc)
                                dismissLoadingDialog()
                            }
                        })
                    }
                }
            }
        })


    }

    /**
     * Flips the switch, stores 1 or 0 for this book, then posts an AutoBuyEvent carrying the value
     * read back from SettingManager.
     */
    private fun setAutoSwitch() {
        object : Runnable {
            override fun run() {
                dismissLoading()
                findViewById<Button>(R.id.auto_buy_switch_btn).isSelected =
                    !findViewById<Button>(R.id.auto_buy_switch_btn).isSelected
                if (findViewById<Button>(R.id.auto_buy_switch_btn).isSelected) {
                    SettingManager.getInstance().setAutoBuy(1, mBookId)
                } else {
                    SettingManager.getInstance().setAutoBuy(0, mBookId)
                }
                val event = AutoBuyEvent()
                event.autoBuy = SettingManager.getInstance().isAutoBuy(mBookId)
                EventBus.getDefault().post(event)
            }
        }.run()
    }

    /**
     * Moves back one page but never below 1: mUpPage 3 requests page 2, while at 1 it asks for
     * page 1 again.
     */
    override fun onRefresh() {
        if (mUpPage > 1) {
            --mUpPage
        } else {
            mUpPage = 1
        }
        isRefresh = true
        mRequestParams.page = mUpPage
        mPresenter.getChapterList(mRequestParams)
    }

    private fun getUserInfo() {

        // Loads the balance, shows it with only the number coloured, and works out mNeedCharge
        // again against the current coin total.
        UserUtils.getUserBaseInfo(object :INetCommCallback<UserData>{
            override fun onResponse(_userData: UserData?) {
                userData = _userData
                if(userData?.account_info?.account_balance != null) {
                    mMyCoin = java.lang.Integer.parseInt(userData!!.account_info.account_balance)
                    val balance = "我的余额：" + userData!!.account_info.account_balance + " 金币"
                    val style = SpannableString(balance)
                    // lastIndexOf finds the number after the prefix: for "我的余额：120 金币" the prefix
                    // is 5 characters, so characters 5 to 8 (exclusive) are coloured.
                    val index =
                        balance.lastIndexOf(userData!!.account_info.account_balance)
                    style.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.theme)),
                        index,
                        index + userData!!.account_info.account_balance.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(R.id.my_balance_tv).text = style

                    // Same check as in updateChapter, so reloading the balance after a recharge
                    // can turn the button back to a plain subscribe.
                    if (mMyCoin < mTotalCoin) {
                        mNeedCharge = true
                        findViewById<TextView>(R.id.balance_deficiency_tv).visibility =
                            View.VISIBLE
                        findViewById<SuperTextView>(R.id.buy_chapter).text = "充值并订阅"
                    } else {
                        mNeedCharge = false
                        findViewById<TextView>(R.id.balance_deficiency_tv).visibility =
                            View.INVISIBLE
                        findViewById<SuperTextView>(R.id.buy_chapter).text = "订阅"
                    }
                }
            }

            // Errors are ignored, so mMyCoin keeps its last value, which is 0 if no load has
            // succeeded.
            override fun onError(code: Int, errDesc: String?) {

            }
        })
    }

    /**
     * A response without data changes nothing. Page 1 with no results while the list is empty
     * shows the no-data state. Otherwise, reaching page 1 turns pull-down off, since no earlier
     * page exists.
     */
    override fun showContent(chapterBeen: BaseResult<List<ChapterBean>>?) {
        val data = chapterBeen?.result?.data
        if (data != null) {

            if (mRequestParams.page == 1) {
                if (Utils.isEmptyList(data) && mList.size <= 0) {
                    findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                    SwipeRefreshHelper.swipeRefreshCompleted(findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), mAdapter)
                    return
                } else {
                    findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh).setEnableRefresh(false)
                }
            }

            // An empty page leaves the previous price in place.
            price = data.getOrNull(0)?.price ?: price

            if (findViewById<EmptyLayout>(R.id.empty_layout) != null) {
                findViewById<EmptyLayout>(R.id.empty_layout).hide()
            }
            val layoutManager = findViewById<RecyclerView>(R.id.recyler_view).layoutManager as LinearLayoutManager
            val i_position = layoutManager.findLastVisibleItemPosition()
            // Chooses where the page goes: the starting page is appended and scrolled to the read
            // position, a refresh goes in at the top, and load-more goes at the bottom.
            if (mRequestParams.page == mCurrentPage) {
                mList.addAll(data)   //第一次加载

                Utils.MoveToPosition(
                    layoutManager, findViewById(R.id.recyler_view),
                    mAdapter?.getReadPosition() ?: 0
                )
            } else if (isRefresh) {
                mList.addAll(0, data)//顶部刷新加载
                // Prepending pushes every row down by the page size, so the view scrolls past it;
                // a last visible row of 5 scrolls to position 102.
                findViewById<RecyclerView>(R.id.recyler_view).scrollToPosition(i_position + 97)
            } else {
                mList.addAll(data)//底部刷新加载
            }
            SwipeRefreshHelper.swipeRefreshCompleted(findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), mAdapter)
            mAdapter?.notifyDataSetChanged()

            // A page shorter than 100 is treated as the last one, and noMoreData stops further
            // load-more calls.
            if (100 > data.size) {
                mAdapter?.noMoreData()
            }
        }
    }

    override fun showError(errCode: Int, errDesc: String?) {
        ToastUtil.showMessage(this, getString(R.string.standard_net_tip))
        // Rolls back mNextPage only when the failed request was the latest load-more, so retrying
        // asks for the same page: a failing page 4 takes it back to 3. mUpPage is not rolled back.
        if (!isRefresh && mNextPage > mCurrentPage && mRequestParams.page == mNextPage) {
            --mNextPage
        }
        SwipeRefreshHelper.swipeRefreshCompleted(findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), mAdapter)
        // The error state replaces the list only when nothing has loaded yet; code -11282 shows
        // no-data instead of no-network.
        if (Utils.isEmptyList(mList)) {
            if (errCode == -11282) {
                findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
            } else {
                findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_NET)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Hides the keyboard 200 ms after each resume.
        UITaskRunner.getHandler().postDelayed(Runnable { Utils.hideSoftKeyboard(this@ChapterMoreChoiceActivity) }, 200)
    }

    /**
     * Adds or removes one chapter from the selection. Removing never takes the total below zero:
     * with a total of 30, deselecting a 50-coin chapter gives 0. Ids are kept without duplicates,
     * but the count changes on every call.
     */
    override fun updateChapter(isSelected: Boolean, coin: Int, contentId: String) {
        if (isSelected) {
            mChoiceChapterNum++
            mTotalCoin += coin
            if (!mChapterIds.contains(contentId)) {
                mChapterIds.add(contentId)
            }
        } else {
            mChoiceChapterNum--
            if (coin < mTotalCoin) {
                mTotalCoin -= coin
            } else {
                mTotalCoin = 0
            }
            if (mChapterIds.contains(contentId)) {
                mChapterIds.remove(contentId)
            }
        }
        // After each change, decides again whether the balance covers the total, and updates the
        // pay amount and the title count.
        if (mMyCoin < mTotalCoin) {
            mNeedCharge = true
            findViewById<TextView>(R.id.balance_deficiency_tv).visibility = View.VISIBLE
            findViewById<SuperTextView>(R.id.buy_chapter).text = "充值并订阅"
        } else {
            mNeedCharge = false
            findViewById<TextView>(R.id.balance_deficiency_tv).visibility = View.INVISIBLE
            findViewById<SuperTextView>(R.id.buy_chapter).text = "订阅"
        }
        findViewById<TextView>(R.id.actual_pay_tv).text = mTotalCoin.toString()
        mTitle.setTitle("已选 $mChoiceChapterNum 章")
    }

    /**
     * 充值成功后刷新余额
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBuySuccessEvent(event: PayActionEvent) {
        // Only successful payments reload the balance.
        if (event.isSuccess) {
            getUserInfo()
        }
    }

    /**
     * 登录事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: LoginEvent) {
        // UserUtils builds the runner from the saved action; clearing it afterwards means it runs
        // at most once.
        val action = UserUtils.getLoginBackRunner(loginBackAction)
        if (action != null) {
            action.run()
        }
        loginBackAction = null

        // The switch is read again from the stored auto-buy setting for this book.
        findViewById<Button>(R.id.auto_buy_switch_btn).isSelected =
            SettingManager.getInstance().isAutoBuy(mBookId) == 1
    }

    override fun onDestroy() {
        // Drops any pending post-login action before the activity goes away.
        loginBackAction = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Extra keys match those read in parseIntent; book_source is also written.
         */
        @JvmStatic
        fun actionStart(context: Context, bookId: String, chapterNum: Int, source: String) {

            val intent = Intent(context, ChapterMoreChoiceActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("chapter_num", chapterNum)
            intent.putExtra("book_source", source)
            context.startActivity(intent)
        }
    }
}

/**
 * These match the extra keys and the page size of 100 used as literals above.
 */
const val EXTRA_CHAPTER_NUM = "chapter_num"
const val EXTRA_BOOK_ID = "book_id"
const val MAX_PAGE_NUM = 100
