/*
 * Shows which external sign-in methods are linked to the current user and starts linking for the
 * ones that are not. onCreate wires each row's click handler, registers on the default EventBus
 * and calls loadUserInfo, whose response labels every row. The QQ, Wx and Sina rows hand off to
 * their helpers, the Alipay row first fetches signed parameters from the server, and the phone row
 * picks its target screen from the UserData kept in its tag. A BindEvent with code 1 reloads the
 * data so the labels follow a finished binding.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.constants.JumpConfig
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.login.thirdlogin.AlipayLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxLogin
import com.renmelio.ksgb.fastread.module.personal.bean.LoginBindInfo
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindLoginAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_login_account)
        setTitle("绑定登陆账号")

        findViewById<TextView>(R.id.zhi_jian_id).text = UserUtils.getUserId()

        findViewById<TextView>(R.id.qq_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                QQLogin.bind(this@BindLoginAccountActivity)
            }

        })

        findViewById<TextView>(R.id.weixin_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               WxLogin.bind(this@BindLoginAccountActivity)
            }

        })

        findViewById<TextView>(R.id.weibo_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SinaLogin.bind(this@BindLoginAccountActivity)
            }

        })

        findViewById<TextView>(R.id.zhifubao_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bindAlipay()
            }
        })

        // Registering before the first load lets any BindEvent posted while this screen exists
        // reach onBindEvent; the matching unregister in onDestroy keeps the bus from holding this
        // activity after it is gone.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.phone_number_state).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The tag holds the UserData set by loadUserInfo; until that response arrives, or
                // if it had no login_bind_info, the tag is not a UserData and the click falls to
                // quick login with a null phone.
                findViewById<TextView>(R.id.phone_number_state).tag.apply {
                    if (this is UserData) {
                        // A user with a password goes to the change-number screen with the mobile
                        // binding's open_id, which is null if any link in that chain is null;
                        // otherwise quick login opens with the stored phone.
                        if (this.isSetPassword) {
                            JumpConfig.startChangeBindPhoneNumActivity(
                                this@BindLoginAccountActivity,
                                this.login_bind_info?.mobile_bind_info?.open_id
                            )
                        } else {
                            JumpConfig.startQuickLoginActivity(
                                this@BindLoginAccountActivity, this.phone, true
                            )
                        }
                    } else {
                        JumpConfig.startQuickLoginActivity(this@BindLoginAccountActivity, null, true)
                    }
                }
            }
        })

        loadUserInfo()
    }

    /**
     * Main thread is needed because loadUserInfo shows a loading view and updates TextViews; codes
     * other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(bind: BindEvent) {
        if (bind.code == 1) {
            loadUserInfo()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The loading view is dismissed on both success and error; an error only shows a toast with
     * the server's description.
     */
    private fun loadUserInfo() {
        showLoading("")
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .getUserBaseInfo(UserBaseInfoRequestParam("1", "1", "1", "1", "1"))
            .compose(asyncRequest())
            .subscribe(object : BaseObserver<UserData?>() {
                override fun onResponse(tBaseResult: BaseResult<UserData?>?, t: UserData?, disposable: Disposable?) {
                    dismissLoading()
                    t?.let {
                        // When the user data or its login_bind_info is null nothing changes, so
                        // rows keep earlier labels and the phone row keeps its old tag.
                        it.login_bind_info?.let {
                            findViewById<TextView>(R.id.phone_number_state).text =
                                if (t.isSetPassword) "更换" else "+绑定"
                            // Kept so the phone row's click handler can read isSetPassword, the
                            // phone and the mobile open_id without another request.
                            findViewById<TextView>(R.id.phone_number_state).setTag(t)
                            refreshBindState(findViewById(R.id.qq_state), it.qq_bind_info)
                            refreshBindState(findViewById(R.id.weixin_state), it.weixin_bind_info)
                            refreshBindState(findViewById(R.id.weibo_state), it.weibo_bind_info)
                            refreshBindState(findViewById(R.id.zhifubao_state), it.zhifubao_bind_info)
                        }
                    }
                }

                override fun onError(code: Int, errDesc: String?) {
                    dismissLoading()
                    ToastUtil.showMessage(errDesc)
                }
            })
    }

    /**
     * A null info means unbound: the row stays enabled with "+绑定". Any non-null info disables the
     * row, so tapping an already bound method does nothing.
     */
    private fun refreshBindState(view: TextView, info: LoginBindInfo.Info?) {
        view.isEnabled = info == null
        view.text = if (info == null) "+绑定" else "已绑定"
    }

    /**
     * Loading is shown on subscribe and hidden on error or completion; onNext passes the server's
     * sign and target_id to AlipayLogin.bindThird.
     */
    private fun bindAlipay() {
        if (!checkAliPayInstalled(this)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .getAliAuthParams()
            .compose(asyncRequest())
            .subscribe(object : Observer<BaseResult<AliAuthParams?>?> {
                override fun onSubscribe(d: Disposable) {
                    showLoading("")
                }

                override fun onNext(t: BaseResult<AliAuthParams?>?) {
                    val data = t?.result?.data
                    if (data != null) {
                        AlipayLogin(this@BindLoginAccountActivity).bindThird(
                            data.sign, data.target_id
                        )
                    } else {
                        // Without data only the status message is logged; no binding starts and no
                        // toast appears.
                        Log.i("test", "" + t?.result?.status?.msg)
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    dismissLoading()
                }

                override fun onComplete() {
                    dismissLoading()
                }
            })
    }

    /**
     * True when some activity resolves a VIEW intent for this alipays URI; resolveActivity returns
     * null when none does.
     */
    fun checkAliPayInstalled(context: Context) =
        Uri.parse("alipays://platformapi/startApp")
            .let {  Intent(Intent.ACTION_VIEW, it) }
            .let { it.resolveActivity(context.packageManager) } != null

}
