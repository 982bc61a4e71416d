/*
 * Shows whether WeChat and Alipay withdrawal accounts are bound and starts a bind for an unbound
 * one. onCreate wires both buttons, requests the bind list through loadBindInfo and registers on
 * EventBus; the buttons refuse to act until that first request has ended. On the Alipay path,
 * bindAlipay fetches auth parameters and hands them to AlipayLogin. Its BindInfo comes back
 * through handleBindEvent, which uploads the auth code in uploadAlipayInfo; a success there posts
 * UpdateInfoEvent and reloads the list. A WeChat BindInfo, type "1", updates its row directly from
 * the event.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams
import com.renmelio.ksgb.fastread.module.login.thirdlogin.AlipayLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxLogin
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindAccountActivity : BaseActivity() {
    companion object {
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, BindAccountActivity::class.java))
        }
    }

    /**
     * Null means no record of that type came from the bind-list load, so the button may start a
     * bind; a non-null value makes the button toast instead.
     */
    private var alipayInfo: BindInfo? = null
    private var wechatInfo: BindInfo? = null
    /**
     * Set by both onNext and onError of loadBindInfo, so a failed load still unblocks the buttons.
     */
    private var infoLoaded: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
        setTitle("绑定提现账号")
        findViewById<View>(R.id.btn_alipay).setOnClickListener {
            if (!infoLoaded) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }
            if (alipayInfo == null) {
                bindAlipay()
            } else {
                ToastUtil.showMessage("你已绑定")
            }
        }
        findViewById<View>(R.id.btn_wechat).setOnClickListener {
            if (!infoLoaded) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }
            if (wechatInfo == null) {
                bindWechat()
            } else {
                ToastUtil.showMessage("你已绑定")
            }
        }
        loadBindInfo()
        // Registration lets handleBindEvent receive the BindInfo that AlipayLogin posts; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun bindWechat() {
        WxLogin.bindWithdraw(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the bus would keep a reference to the destroyed Activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Same check as BindAccountUtil.checkAliPayInstalled: true when some installed activity
     * resolves the alipays URI.
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun bindAlipay() {
        if (!checkAliPayInstalled(this)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java).aliAuthParams
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<AliAuthParams>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    // The loading indicator shown here is dismissed in onComplete or onError.
                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onNext(baseResult: BaseResult<AliAuthParams>?) {
                        val params = baseResult?.result?.data
                        if (params != null) {
                            val mAlipayLogin = AlipayLogin(this@BindAccountActivity)
                            // The bind result does not come back here; it arrives later in
                            // handleBindEvent.
                            mAlipayLogin.bindAliPayUser(params.sign, params.target_id)
                        } else {
                            Log.i("test", "" + baseResult?.result?.status?.msg)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        dismissLoading()
                    }

                })
    }

    private fun updateAlipayView(alipay: String?) {
        // isEmpty treats null and "" alike; a nickname "abc" gives the text 已绑定abc, while anything
        // empty restores the unbound string.
        if (!TextUtils.isEmpty(alipay)) {
            findViewById<ImageView>(R.id.alipay_ic_binded).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_alipay).text = "已绑定${alipay}"
        } else {
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            findViewById<ImageView>(R.id.alipay_ic_binded).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_alipay).text = getString(R.string.unbind_alipay)
        }
    }

    private fun updateWechatView(wechat: String?) {
        if (!TextUtils.isEmpty(wechat)) {
            findViewById<ImageView>(R.id.wechat_ic_binded).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_wechat).text = "已绑定${wechat}"
        } else {
            findViewById<ImageView>(R.id.wechat_ic_binded).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_wechat).text = getString(R.string.unbind_wechat)
        }
    }

    /**
     * 获取绑定信息
     */
    private fun loadBindInfo() {
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java).accountBindInfo
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<List<BindInfo>?>> {
                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onNext(baseResult: BaseResult<List<BindInfo>?>?) {
                        // Set before parsing so the buttons unlock even when the list is empty.
                        infoLoaded = true
                        val infos = baseResult?.result?.data
                        // A null list and an empty list are treated the same: both rows show the
                        // unbound text.
                        if ((infos?.size ?: 0) == 0) {
                            updateAlipayView(null)
                            updateWechatView(null)
                        } else {
                            // Type "1" fills the WeChat row and field, type "2" fills the Alipay
                            // ones, and other types are only logged; a row whose type is absent
                            // from a non-empty list is left as it was.
                            baseResult?.result?.data?.forEach { info ->
                                when (info.type) {
                                    "1" -> {
                                        wechatInfo = info
                                        updateWechatView(info.nickname)

                                    }
                                    "2" -> {
                                        alipayInfo = info
                                        updateAlipayView(info.nickname)
                                    }
                                    else -> {
                                        Log.i("test", "code error ${info.type}")
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Marking loaded here lets the buttons work after a failed load; with both
                        // fields still null, either button starts a bind.
                        infoLoaded = true
                        dismissLoading()
                        e?.printStackTrace()
                    }

                })

    }

    /**
     * MAIN mode delivers on the UI thread even though AlipayLogin posts from an IO thread;
     * priority 100 puts this subscriber ahead of lower-priority ones in the same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: BindInfo) {
        // A BindInfo with result false, such as one from a failed Alipay authorization, only shows
        // a toast.
        if (!event.result) {
            ToastUtil.showMessage("绑定失败")
            return
        }
        // The Alipay BindInfo from AlipayLogin carries an auth code but no nickname, so it is
        // uploaded first and the row is refreshed only after the server accepts it.
        when (event.type) {
            "1" -> updateWechatView(event.nickname)
            "2" -> uploadAlipayInfo(event)
            else -> Log.i("test", "code error ${event.type}")
        }
    }

    /**
     * 把auth code上传至服务器
     */
    private fun uploadAlipayInfo(event: BindInfo) {
        SimpleRetrofit.getInstance()
                .create(PersonCenterService::class.java).postAlipayAuthCode(event.authorization_id)
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<String>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable?) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<String>?) {
                        var msg = "绑定成功"
                        // Only status code 0 counts as success. UpdateInfoEvent is then posted for
                        // other subscribers, and loadBindInfo reloads the list; once that list
                        // holds a type "2" entry, alipayInfo is set and a later click shows 你已绑定.
                        if (t?.result?.status?.code == 0) {
                            EventBus.getDefault().post(UpdateInfoEvent())
                            loadBindInfo()
                        } else {
                            msg = "绑定失败${t?.result?.status?.msg}"
                        }
                        ToastUtil.showMessage(msg)
                    }

                    // A request error always shows a failure toast after hiding the loading
                    // indicator.
                    override fun onError(e: Throwable?) {
                        dismissLoading()
                        e?.printStackTrace()
                        ToastUtil.showMessage("绑定失败")
                    }
                })

    }

}
