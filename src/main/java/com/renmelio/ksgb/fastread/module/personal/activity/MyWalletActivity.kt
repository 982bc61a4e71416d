/*
 * Shows the user's wallet (balance, total withdrawn and a list of cash-back records) and runs
 * withdrawals from it. On creation it reads a starting balance from the intent, registers with
 * EventBus, builds the list with a header, and requests the wallet detail and the 30-day activity
 * join state. A withdrawal chains through asynchronous steps. The withdraw dialog sets
 * withdrawType, and the presenter returns bind info. Then either a fixed-amount withdrawal is
 * applied, or a bind dialog starts WeChat or Alipay binding, whose result returns through EventBus
 * handlers that bind through the presenter. withdrawType is the shared state each step of that
 * chain reads.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.common.view.MyCustomDialog
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager
import com.renmelio.ksgb.fastread.module.bookcity.view.BetterRecyclerView
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindAccountUtil
import com.renmelio.ksgb.fastread.module.pay.DrawSuccessEvent
import com.renmelio.ksgb.fastread.module.personal.adapter.WalletCashBackAdapter
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo
import com.renmelio.ksgb.fastread.module.personal.bean.MyWalletData
import com.renmelio.ksgb.fastread.module.punchcard.BindWithdrawAccountDialog
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService
import com.renmelio.ksgb.fastread.module.punchcard.SpannableStringUtil
import com.renmelio.ksgb.fastread.module.punchcard.WithdrawDialog
import com.renmelio.ksgb.fastread.module.punchcard.WithdrawSuccessDialog
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawApplyResultBean
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawBindInfoBean
import com.renmelio.ksgb.fastread.module.punchcard.presenter.PunchCardPresenter
import com.renmelio.ksgb.fastread.module.punchcard.view.IWithdrawBindView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyWalletActivity : BaseActivity(), IWithdrawBindView {
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter sees
     * the same instance.
     */
    val items: MutableList<MyWalletData.CashBackRecord> = mutableListOf()
    var mPresenter: PunchCardPresenter? = null
    /**
     * Starts from the intent extra, then is replaced by each wallet detail response as rmb_balance
     * divided by 100.
     */
    var accountMoney: Float = 0f
    var mAdapter: WalletCashBackAdapter? = null
    var actHintDialog: BindWithdrawAccountDialog? = null
    var withdrawType = 1//1:微信  2:支付宝

    companion object {
        val ACCOUNT_MONEY = "account_money"
        /**
         * Amount passed to every applyWithdraw call, whatever the current balance is.
         */
        val WITHDRAW_MONEY_ONCE = 4900
        fun actionStart(activity: Activity, moneyAmount: Float) {
            val intent = Intent(activity, MyWalletActivity::class.java)
            intent.putExtra(ACCOUNT_MONEY, moneyAmount)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的钱包")
        setContentView(R.layout.activity_my_wallet)

        if (null != intent) {
            // Missing extra gives 0, which sends a withdraw click to the activity check until the
            // wallet detail arrives.
            accountMoney = intent.getFloatExtra(ACCOUNT_MONEY, 0f)
        }

        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_HIDE)
        mPresenter = PunchCardPresenter(lifeCyclerSubject)
        mPresenter!!.setView(this)
        // initView must run before these calls, because the responses use mAdapter with a non-null
        // assertion.
        mPresenter!!.GetWalletDetail()
        get30AcIsJoined(false)
    }

    private fun initView() {
        findViewById<BetterRecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        mAdapter = WalletCashBackAdapter(activity, items)
        findViewById<BetterRecyclerView>(R.id.recycler_view).adapter = mAdapter

        val headView: View = View.inflate(activity, R.layout.layout_my_wallet_header, null)
        mAdapter!!.addHeaderView(headView)
        // Both pull gestures are disabled; data only reloads through presenter calls.
        findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh).setEnableRefresh(false)
        findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh).setEnableLoadmore(false)

        headView.findViewById<TextView>(R.id.tv_out).setOnClickListener {
            // A positive balance opens the withdraw dialog directly; otherwise the activity join
            // state decides between a toast, the activity dialog or the withdraw dialog.
            if (accountMoney > 0) {
                showWithdrawDialog()
            } else {
                get30AcIsJoined(true)
            }
        }

        headView.findViewById<TextView>(R.id.tv_out_record).setOnClickListener {
            MyWalletCashOutActivity.actionStart(getActivity())
        }

    }

    //提示是否参加0元全站免费看30天活动
    private fun showToActPageDialog() {
        // Colours the characters from index 0 up to 2 with #FF5A41.
        val cs = SpannableStringUtil.getSpannableColorString("0元全站免费看30天活动\n火热进行中", 0, 2, "#FF5A41")
        MyCustomDialog.show(getActivity(), cs, "", object : MyCustomDialog.Callback {
            override fun onSure(dialog: Dialog) {
                PunchCardActivity.actionStart(getActivity(), "zhijianwenxue_android_daka_weikaika_yonghu_tanceng")
                dialog.dismiss()
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }

        }, false, "取消", "去看看")
    }

    private fun showWithdrawDialog() {
        val dialog = WithdrawDialog(this)
        dialog.show()
        // The listener is attached after show(); the chosen type is stored before the bind info
        // request so showContent can match against it.
        dialog.setOnSubmitClickListener(object : WithdrawDialog.OnSubmitClickListener {
            override fun onSubmitClick(type: Int) {
                withdrawType = type
                mPresenter!!.getWithdrawBindInfo()
            }
        })
    }

    private fun showWithdrawSuccessDialog() {
        val dialog = WithdrawSuccessDialog(this)
        dialog.show()
    }


    override fun myWalletDetail(data: MyWalletData?) {
        if (data == null) return
        // For example, rmb_balance 4900 gives accountMoney 49.0, which is not below the 49
        // threshold in get30AcIsJoined's error path.
        accountMoney = data.rmb_balance.toFloat() / 100f
        findViewById<TextView>(R.id.tv_cash).text = Utils.doubleTrans(data.rmb_balance)
        findViewById<TextView>(R.id.tv_get_total).text = Utils.doubleTrans(data.rmb_extract)
        val list = data.cash_back_records
        // An empty or null list leaves the previous items in the adapter and only shows the empty
        // text.
        if (list != null && list.isNotEmpty()) {
            items.clear()
            items.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            DisplayUtils.gone(findViewById<TextView>(R.id.tv_empty))
        } else {
            DisplayUtils.visible(findViewById<TextView>(R.id.tv_empty))
        }
    }

    private fun showBindDialog() {
        val dialog = BindWithdrawAccountDialog(this)
        // The title follows withdrawType, so that field must be set before this dialog is built.
        dialog.setTitle(withdrawType)
        dialog.show()
        dialog.setOnClickOkListener(object : BindWithdrawAccountDialog.OnClickOkListener {
            override fun onClickOk() {
                dialog.dismiss()
                requestAuth()
            }
        })
    }

    private fun requestAuth() {
        // Values other than 1 and 2 start no binding.
        if (withdrawType == 1) {
            BindAccountUtil.bindWechat(this)
        } else if (withdrawType == 2) {
            BindAccountUtil.bindAlipay(this@MyWalletActivity)
        }
    }

    /**
     * Errors from the presenter are shown as a toast; a network error (-1) shows the standard tip.
     */
    override fun showError(errCode: Int, errDesc: String?) {
        ToastUtil.showMessage(if (errCode == -1) getString(R.string.standard_net_tip) else errDesc)
    }

    /**
     * Posts DrawSuccessEvent for other screens, then reloads the detail so the balance reflects
     * the withdrawal.
     */
    override fun getApplyWithdrawSuccess(result: WithdrawApplyResultBean?) {
        EventBus.getDefault().post(DrawSuccessEvent())
        mPresenter!!.GetWalletDetail()
        showWithdrawSuccessDialog()
    }

    override fun applyWithdrawFail(errCode: Int, errDesc: String?) {
        ToastUtil.showMessage(errDesc)
    }

    /**
     * Applies the fixed amount to type 1 once the WeChat withdraw binding is reported.
     */
    override fun bindWeixinSuccess() {
        mPresenter!!.applyWithdraw(WITHDRAW_MONEY_ONCE, 1)
    }

    override fun showContent(t: List<WithdrawBindInfoBean>?) {
        // A null list throws here instead of falling through to the bind dialog.
        if (t == null) throw NullPointerException()
        if (t.isNotEmpty()) {
            isBindApplyType(t)
        } else {
            showBindDialog()
        }
    }

    /**
     * Applies only when an entry of the chosen type has a non-empty authorization_id; the first
     * such entry wins and the loop stops. With no match, the user is asked to bind that account.
     */
    private fun isBindApplyType(t: List<WithdrawBindInfoBean>) {
        var flag = false
        for (bean in t) {
            if (bean.type == withdrawType) {
                if (bean.authorization_id.isNotEmpty()) {
                    mPresenter!!.applyWithdraw(WITHDRAW_MONEY_ONCE, bean.type)
                    flag = true
                    break
                }
            }
        }
        if (!flag) {
            showBindDialog()
        }
    }

    /**
     * Applies the fixed amount to type 2 once the Alipay withdraw binding is reported.
     */
    override fun bindAlipaySuccess() {
        mPresenter!!.applyWithdraw(WITHDRAW_MONEY_ONCE, 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded registration in onCreate so the activity no longer receives events
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindInfoEvent(bindInfo: BindInfo) {
        // Alipay hands on its auth code to bind here; the WeChat withdraw bind (BindHelper.bindWxWitdraw)
        // is already done when its BindInfo of type 1 comes.
        if (withdrawType == 2) {//绑定支付宝
            // While withdrawType is 2, every BindInfo forwards its authorization_id without
            // looking at its result or type.
            mPresenter!!.bindAlipayWithdraw(bindInfo.authorization_id)
        } else if (bindInfo.result && BindInfo.TYPE_WECHAT == bindInfo.type) {
            bindWeixinSuccess()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        // Only a WeChat withdrawal reacts; the event data goes to the presenter with an empty
        // second argument.
        if (withdrawType == 1) {
            mPresenter!!.bindWeixinWithdraw(event.data, "")
        }
    }

    //判断是否参加过30天活动
    fun get30AcIsJoined(isClick: Boolean) {
        // With isClick false this only toggles tv_free_text. With isClick true it decides what a
        // withdraw click does when the balance was not positive.
        RetrofitHelper.getInstance()
                .createService(PunchCardService::class.java)
                .getAcJoined("1")
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<SignJoinState>() {
                    override fun onResponse(result: BaseResult<SignJoinState>, data: SignJoinState?, disposable: Disposable) {
                        // A non-null join state means the activity check passed. A click then
                        // withdraws only with a positive balance, else it shows a toast.
                        if (data != null) {
                            if (isClick) {
                                if (accountMoney > 0) {
                                    showWithdrawDialog()
                                } else {
                                    ToastUtil.showMessage("余额不足无法提现")
                                }
                            } else {
                                DisplayUtils.invisible(findViewById<TextView>(R.id.tv_free_text))
                            }
                        }
                    }

                    override fun onError(code: Int, errDesc: String) {
                        super.onError(code, errDesc)
                        // Error 10403 on a click, with the free activity enabled, sends balances
                        // below 49 to the activity dialog and others to the withdraw dialog. With
                        // it disabled, nothing more happens.
                        if (code == 10403 && isClick) {
                            if (SettingManager.getInstance().isEnableFree_vip_0_30Act) {
                                if (accountMoney < 49) {//小于49 去参加活动
                                    showToActPageDialog()
                                } else {
                                    showWithdrawDialog()
                                }
                            }
                        }
                        // On the startup check any error, not only 10403, makes the free text
                        // visible.
                        if (!isClick) {
                            DisplayUtils.visible(findViewById<TextView>(R.id.tv_free_text))
                        }
                    }
                })
    }


}
