/*
 * Recharge screen fragment with two modes chosen by the "charge_type" argument: coin recharge
 * (TYPE_CHARGE) and ad removal (TYPE_REMOVE_AD). Each onResume reloads the price grid, the coin
 * balance (recharge mode only) and a first-pay banner. Grid taps go to doPay or doNoADs. Both go
 * through UserUtils.checkLogin and keep a retry in loginBackAction, which handleBindEvent replays
 * after a LoginEvent. Payment outcomes arrive as PayActionEvent over EventBus, registered from
 * onAttach to onDetach; a failure offers rePay, which rebuilds the last order from the saved pay
 * info string.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dl7.recycler.divider.GridDivider
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.Xutils
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.common.util.ImageUtils
import com.renmelio.ksgb.fastread.common.util.StorageUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.onEvent
import com.renmelio.ksgb.fastread.common.view.CustomDialog
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.bookcity.view.BetterRecyclerView
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent
import com.renmelio.ksgb.fastread.module.pay.AliPayHelper
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog
import com.renmelio.ksgb.fastread.module.pay.WxPayHelper
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent
import com.renmelio.ksgb.fastread.module.pay.event.PaySuccessEvent
import com.renmelio.ksgb.fastread.module.personal.adapter.RechargeAdapter
import com.renmelio.ksgb.fastread.module.personal.bean.AccountInfo
import com.renmelio.ksgb.fastread.module.personal.bean.FirstPayConfBean
import com.renmelio.ksgb.fastread.module.personal.bean.PayConfig
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Argument keys. onCreate and newInstance use the same values as literal strings, so a change here
 * must be made there too.
 */
const val KEY_BOOK_ID = "key_book_id"
const val KEY_TYPE = "charge_type"

class ChargeFragment : BaseFragment() {
    /**
     * Set from is_activity in loadPayConfig just before initPayConfigs, which hands it to
     * RechargeAdapter.
     */
    var isOnSales = false
    var isRecharge = false
    private var type = TYPE_CHARGE
    private var mBookId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Without arguments the fragment falls back to recharge mode with an empty book id.
            type = getInt("charge_type", TYPE_CHARGE)
            mBookId = getString("key_book_id", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_charge, container, false)
    }

    /**
     * Everything reloads on each resume, so coming back from a payment screen refreshes the grid,
     * balance and banner.
     */
    override fun onResume() {
        super.onResume()
        // Ad-removal mode sets its own tips. loadPayConfig may still replace them with the last
        // config's description.
        if (type == TYPE_REMOVE_AD) {
            requireView().findViewById<TextView>(R.id.tips_title).text = context?.getString(R.string.tips_title_remove_ad)
            requireView().findViewById<TextView>(R.id.tips).text = context?.getString(R.string.tips_remove_ad)
        }
        ImageUtils.setRedBagViewBg(requireView().findViewById(R.id.vRedBag))
        loadPayConfig()
        loadUserInfo()
        loadFirstPayConf()
        if (SettingManager.getInstance().isEnableFree_vip_0_30Act()){
            DisplayUtils.visible(requireView().findViewById(R.id.tv_punch_card))
            requireView().findViewById<TextView>(R.id.tv_punch_card).setOnClickListener {
                PunchCardActivity.actionStart(mContext,"zhijianwenxue_android_daka_chongzhi_lunbotu_2")
            }
        }else {
            // invisible rather than gone, so the entry's space stays in the layout.
            DisplayUtils.invisible(requireView().findViewById(R.id.tv_punch_card))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so the @Subscribe handlers receive events only
        // while the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Added once per view creation. The adapter is replaced on every resume, so adding the
        // divider there would stack one more decoration each time.
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).addItemDecoration(
                GridDivider(DisplayUtils.dip2px(context, 11f), DisplayUtils.dip2px(context, 9f), 2, false))
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending post-login retry so it cannot be replayed once the fragment is
        // detached.
        loginBackAction = null
        EventBus.getDefault().unregister(this)
    }

    private fun loadFirstPayConf() {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .firstPayConf
            .compose(asyncRequest())
            .subscribe(object : BaseObserver<List<FirstPayConfBean>?>() {
                override fun onResponse(tBaseResult: BaseResult<List<FirstPayConfBean>?>?, t: List<FirstPayConfBean>?, disposable: Disposable?) {
                    // Only the first config entry is used for the banner. Showing it hides
                    // recharge_activity2, so at most one of the two promo images is visible from
                    // this path.
                    if (!t.isNullOrEmpty()) {
                        val bean = t[0]
                        GlideImageLoader.load(bean.img_url, requireView().findViewById<ImageView>(R.id.recharge_activity), GlideImageLoader.getSimpleConfig())
                        requireView().findViewById<ImageView>(R.id.recharge_activity).setOnClickListener {
                            onEvent(R.string.six_yuan_recharge)
                            val runnable = Runnable {
                                // pay_fee is multiplied by 100 before it is passed, so 6 becomes
                                // 600. coin and the trailing 3 are passed as they are.
                                PayTypeSelectDialog.show(activity, bean.pay_fee.toInt() * 100, bean.coin.toInt(), 3)
                            }
                            // The Callable stores the same runnable in loginBackAction and returns
                            // it, so handleBindEvent can replay it after a LoginEvent.
                            UserUtils.checkLogin(activity, Callable{
                                loginBackAction = runnable
                                loginBackAction
                            }, runnable)
                        }
                        requireView().findViewById<ImageView>(R.id.recharge_activity).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.recharge_activity).requestLayout()
                        requireView().findViewById<ImageView>(R.id.recharge_activity2).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.recharge_activity2).requestLayout()
                    }else {
                        // With no entries the banner is hidden; whether recharge_activity2 shows
                        // is left to loadPayConfig.
                        requireView().findViewById<ImageView>(R.id.recharge_activity).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.recharge_activity).requestLayout()
                    }
                }
            })
    }

    private fun loadPayConfig() {
        val service = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        // Ad-removal mode loads its prices from noADPayConfig instead of payConfig.
        val payConfig = if (type == TYPE_REMOVE_AD) {
            service.noADPayConfig
        } else {
            service.payConfig
        }
        payConfig
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<List<PayConfig>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseResult<List<PayConfig>>?) {
                    // Anything other than 0, including a null result, counts as on sale. For a
                    // null response, null == 0 is false, so isOnSales becomes true.
                    isOnSales = if (t?.result?.is_activity == 0) false else true
                    val list = t?.result?.data
                    if (list.isNullOrEmpty()) {
                        ToastUtil.showMessage("获取充值配置信息失败:${t?.result?.status?.msg}")
                    } else {
                        // When the last config has a non-blank description, it acts as an activity
                        // entry: its description replaces the tips, and it is cut from the grid
                        // further down.
                        val last = list?.last()
                        if (last?.description.isNullOrBlank()) {
                            requireView().findViewById<ImageView>(R.id.recharge_activity2).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.recharge_activity2).requestLayout()
                        } else {
                            requireView().findViewById<TextView>(R.id.tips).text = last?.description
                            requireView().findViewById<TextView>(R.id.tips_title).text = "活动说明"
                            // This reads the first-pay banner's visibility at the moment this
                            // response arrives. The outcome therefore depends on whether
                            // loadFirstPayConf has already answered and shown or hidden that
                            // banner.
                            if (requireView().findViewById<View>(R.id.recharge_activity).visibility == View.GONE){
                                if (last?.img_url?.isNotBlank() == true){
                                    GlideImageLoader.load(last.img_url, requireView().findViewById<ImageView>(R.id.recharge_activity2), GlideImageLoader.getSimpleConfig())
                                    requireView().findViewById<ImageView>(R.id.recharge_activity2).visibility = View.VISIBLE
                                    requireView().findViewById<ImageView>(R.id.recharge_activity2).requestLayout()
                                    requireView().findViewById<ImageView>(R.id.recharge_activity2).setOnClickListener {
                                        //活动说明点击，直接充值
                                        last?.let { it1 -> doPay(it1) }
                                    }
                                }else {
                                    requireView().findViewById<ImageView>(R.id.recharge_activity2).visibility = View.GONE
                                    requireView().findViewById<ImageView>(R.id.recharge_activity2).requestLayout()
                                }
                            }
                        }
                        if (last?.description.isNullOrBlank()) {
                            initPayConfigs(list)
                        }else {
                            // For example, with 7 configs and a described last entry, the grid
                            // shows only the first 6.
                            initPayConfigs(list.take(list.size-1))
                        }
                    }

                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    ToastUtil.showMessage("获取充值配置信息失败")
                }

                override fun onComplete() {

                }
            })
    }

    fun initPayConfigs(payConfigs: List<PayConfig>?) {
        // A new adapter is built on each load with the current mode and isOnSales.
        val rechargeAdapter = RechargeAdapter(context, payConfigs, type, isOnSales)
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).adapter = rechargeAdapter
        requireView().findViewById<BetterRecyclerView>(R.id.recyler_view).layoutManager = layoutManager
        rechargeAdapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // i indexes the same list that was given to the adapter, so a tapped position maps
                // straight to its config.
                val payConfig = payConfigs!![i]
                if (type == TYPE_REMOVE_AD) doNoADs(payConfig) else doPay(payConfig)
            }
        })
    }

    fun doNoADs(payConfig: PayConfig) {
        UserUtils.checkLogin(activity, Callable {
            loginBackAction = Runnable { doNoADs(payConfig) }
            loginBackAction
        }, Runnable {
            // Unlike doPay, total_fee is passed unscaled, with coin 0, pay_day and a trailing 2.
            PayTypeSelectDialog.show(activity, payConfig.total_fee.toInt(), 0, payConfig.pay_day.toInt(), 2)
        })
    }

    /**
     * Holds at most one pending action. Each checkLogin call overwrites it, and it is cleared
     * after handleBindEvent and in onDetach.
     */
    var loginBackAction: Runnable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        // While the stored payFocusActivity is "sign_pay", this fragment shows no toast, refresh
        // or retry dialog for payment events.
        if (SettingManager.getInstance().payFocusActivity == "sign_pay") {
            return
        }
        if (event.errCode == 8188889) {
            return
        }
        if (event.isSuccess) {
            Toast.makeText(Xutils.getContext(), R.string.ali_pay_result_success, Toast.LENGTH_SHORT).show()
            // As ChargeActivity's TYPE_PERSONAL flow: the Me tab shows the new ad-free expiry.
            if (type == TYPE_REMOVE_AD) {
                EventBus.getDefault().post(PaySuccessEvent())
                activity?.finish()
            }
            // In ad-removal mode these still run after finish(); loadUserInfo returns early there
            // because the mode is not TYPE_CHARGE.
            loadUserInfo()
            loadFirstPayConf()
            onEvent(R.string.six_yuan_recharge, "result" to "success")
        } else {
            onEvent(R.string.six_yuan_recharge, "result" to "cancel")
            // The sure button retries through rePay with the saved order. Cancel logs a second
            // cancel event before dismissing.
            CustomDialog.show(activity, "失败", "充值失败，请重新充值！", object : CustomDialog.Callback {
                override fun onSure(dialog: Dialog) {
                    rePay()
                    dialog.dismiss()
                }

                override fun onCancel(dialog: Dialog) {
                    onEvent(R.string.six_yuan_recharge, "result" to "cancel")
                    dialog.dismiss()
                }
            }, false).setCancelBtnText("知道了").setSureBtnText("重新充值")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: LoginEvent) {
        // Runs whatever getLoginBackRunner returns for the stored action, if non-null, then clears
        // it so the retry happens only once.
        UserUtils.getLoginBackRunner(loginBackAction)?.run()
        loginBackAction = null
    }

    private fun rePay() {
        val payInfo = SettingManager.getInstance().payInfo
        if (TextUtils.isEmpty(payInfo)) {
            return
        }
        // payInfo is "#"-separated: coin#fee#type with an optional business field. For example,
        // "100#600#6" gives coin 100, fee 600, type 6 and business 0. dropLastWhile removes
        // trailing empty fields, so "100#600#6#" still yields 3 parts.
        val split = payInfo.split("#".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        val coin = split[0].toInt()
        val fee = split[1].toInt()
        // This local type shadows the fragment's mode field and holds the payment channel that the
        // branch below checks.
        val type = split[2].toInt()
        val business = if (split.size > 3) split[3].toInt() else 0
        val params = OrderRequestParams()
        params.coin = coin
        params.total_fee = fee
        params.pay_type = type
        params.business_type = business
        // The book id comes from the "config" preference "charge_book_id", not from mBookId.
        params.book_id = StorageUtils.getPreference(context, "config", "charge_book_id", "")
        // 6: Alipay, 5: WeChat Pay
        if (type == 6) {
            AliPayHelper(activity).payAction(params)
        } else if (type == 5) {
            WxPayHelper(activity).payAction(params)
        }
    }

    fun doPay(payConfig: PayConfig) {
        UserUtils.checkLogin(activity, Callable {
            loginBackAction = Runnable { doPay(payConfig) }
            loginBackAction
        }, Runnable {
            // Same scaling as the banner: pay_fee times 100, so a config with pay_fee 30 opens the
            // dialog with 3000.
            PayTypeSelectDialog.show(activity, payConfig.pay_fee.toInt() * 100, payConfig.coin.toInt())
        })
    }

    private var userData: UserData? = null
    private fun loadUserInfo() {
        // The balance row is only shown and loaded in recharge mode.
        if (type != TYPE_CHARGE){
            return
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_top_total).visibility = View.VISIBLE
        val service = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        service.getUserBaseInfo(UserBaseInfoRequestParam("0", "1", "0", null, "1"))
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<UserData>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseResult<UserData>?) {
                    // The whole response data is kept in userData; only its account_info drives
                    // the view.
                    userData = t?.result?.data
                    val accountInfo = t?.result?.data?.account_info
                    if (accountInfo != null) {
                        updateTotalAmountView(accountInfo)
                    }
                }

                // Errors are ignored, so the balance view keeps its previous text.
                override fun onError(e: Throwable?) {
                }
            })
    }

    private fun updateTotalAmountView(account_info: AccountInfo) {
        val accountBalance = account_info.account_balance
        val ssb = SpannableStringBuilder()
        ssb.append("我的金币：" + accountBalance + " 金币")
        val color = mContext.resources.getColor(R.color.color_my_coin)
        // The span starts at 5, the length of the prefix "我的金币：", so only the number is colored.
        // For example, a balance of "120" colors characters 5 to 8.
        ssb.setSpan(ForegroundColorSpan(color), 5, 5 + accountBalance.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//字体变色
        requireView().findViewById<TextView>(R.id.total_view).text = ssb
    }

    companion object {
        /**
         * ChargeNoADActivity passes the literal 2 rather than TYPE_REMOVE_AD, so both must stay
         * equal.
         */
        const val TYPE_CHARGE = 1
        const val TYPE_REMOVE_AD = 2

        @JvmStatic
        fun newInstance(type: Int, bookId: String): ChargeFragment {
            // The mode and book id travel as fragment arguments, so onCreate can read them again
            // after the fragment is recreated.
            return ChargeFragment().apply {
                arguments = Bundle().apply {
                    putInt("charge_type", type)
                    putString("key_book_id", bookId)
                }
            }
        }
    }

}
