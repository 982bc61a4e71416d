/*
 * Binds a phone number to the current user, or logs in with a phone number, from a single screen
 * whose mode comes from the "type" extra. The user requests an SMS code, which starts a 60-second
 * countdown on the code button, then submits the phone number, code and invite code. doSubmit
 * sends the request to doBindPhone or doLoginPhone depending on viewType. Those success paths save
 * the user id and post a BindEvent with code 1, and this activity also listens for that event to
 * close itself. mLoadingDialog is shared by every request, and it blocks a second request while
 * one is showing.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.view.CustomDialog
import com.renmelio.ksgb.fastread.common.view.LoadingDialog
import com.renmelio.ksgb.fastread.module.login.event.BindEvent
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent
import com.renmelio.ksgb.fastread.module.personal.bean.BindPhoneInfo
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindPhoneNumRequestParam
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_bind_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindPhoneActivity : BaseActivity(){
    /**
     * Chooses which request doSubmit sends, and whether initView builds the "已有账号" switch; any
     * value other than BIND_PHONE or LOGIN_PHONE makes submit do nothing.
     */
    var viewType = BIND_PHONE
    var loadingDialog:LoadingDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        // Read before initView because initView branches on it; a missing extra falls back to
        // BIND_PHONE.
        viewType = intent.getIntExtra("type",BIND_PHONE)
        initView()
        // Registered here and unregistered in onDestroy, so handleBindEvent only fires while this
        // screen exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initStatusbar() {
        // Any exception from ImmersionBar setup is swallowed, so the status-bar margin below is
        // still applied.
        try {
            mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.keyboardEnable(true)
            mImmersionBar.init()
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init()
            }
        } catch (e: Exception) {

        }
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        // The cast needs mTitle's parent to be a LinearLayout; the top margin equal to the status
        // bar height pushes the title below it.
        val params = mTitle.layoutParams as LinearLayout.LayoutParams
        params.topMargin = statusBarHeight
        mTitle.layoutParams = params
    }

    private fun initView(){
        if(viewType == BIND_PHONE){
            // Clicking this label closes the bind screen and reopens the activity in LOGIN_PHONE
            // mode.
            val rightText = TextView(this)
            rightText.text = "已有账号"
            rightText.setTextColor(resources.getColor(R.color.dlg_sure_color))
            rightText.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                    BindPhoneActivity.actionStart(this@BindPhoneActivity,LOGIN_PHONE)
                }
            })
        }
        mTitle.setTitle("绑定手机号")
        val phoneNum = intent.getStringExtra("phone")
        // A non-blank prefilled number locks the field; actionStart's default "" leaves it
        // editable.
        if(!phoneNum.isNullOrBlank()){
            phone_input.setText(phoneNum)
            phone_input.isEnabled = false
        }
        btn_commit.setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {
                val phoneNum = phone_input.text.toString()
                // The only checks are lengths: 11 characters for the phone and 4 for the code,
                // with no digit check; the invite code may be empty.
                if(TextUtils.isEmpty(phoneNum) || phoneNum.length != 11){
                    ToastUtil.showMessage("输入的手机号码格式不正确")
                } else {
                    val validateCode = validate_code.text.toString()
                    if(TextUtils.isEmpty(validateCode) || validateCode.length != 4){
                        ToastUtil.showMessage("输入的验证码不正确")
                    } else {
                        val inviteCode = invited_code.text.toString()
                        doSubmit(phoneNum,validateCode,inviteCode)
                    }
                }

            }
        })
        btn_get_code.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getValidateCode()
            }

        })
    }

    private fun getValidateCode(){
        // Ignores taps while a request's loading dialog is visible, so repeated taps cannot send
        // duplicate code requests.
        if(mLoadingDialog!=null && mLoadingDialog!!.isShowing){
            return
        }
        // The dialog is created before validation but only shown in onSubscribe, so an invalid
        // number just toasts.
        mLoadingDialog = LoadingDialog(this,"")
        val phoneNum = phone_input.text.toString()
        if(TextUtils.isEmpty(phoneNum) || phoneNum.length != 11){
            ToastUtil.showMessage("输入的手机号码格式不正确")
        } else {
            val personService: PersonCenterService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            // The button stays disabled until the countdown reaches zero or the request fails and
            // updateContDownView(0) restores it.
            btn_get_code.setTextColor(resources.getColor(R.color.btn_disable))
            btn_get_code.isEnabled = false
            personService.getValidateCode(phoneNum).compose(asyncRequest()).subscribe(object :
                Observer<BaseResult<String>> {
                override fun onComplete() {
                    mLoadingDialog?.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                    mLoadingDialog?.show()
                }

                override fun onNext(t: BaseResult<String>) {
                    // A missing result or status maps to -1 and is treated as a failure.
                    val code = t?.result?.status?.code?:-1
                    if(code == 0){
                        ToastUtil.showMessage("获取验证码成功")
                        startCountDown()
                    } else {
                        ToastUtil.showMessage("获取验证码失败,请稍后再试")
                        // re-enable the button so the user can retry
                        updateContDownView(0)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage("获取验证码失败,请稍后再试")
                    e.printStackTrace()
                    updateContDownView(0)
                    mLoadingDialog?.dismiss()
                }
            })
        }
    }

    private fun startCountDown(){
        // Emits 1 through 61, the first immediately and then one per second. The label shows 60 -
        // t, so it reads "59s" at once and reaches 0 (button re-enabled) after 60 seconds. The
        // final value gives -1, which takes the same re-enable branch. takeUntil stops the timer
        // once lifeCyclerSubject emits.
        Observable.intervalRange(1,VALIDATION_EXPIRE_TIME + 1,0,1,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(lifeCyclerSubject)
            .subscribe(object :Consumer<Long>{
                override fun accept(t: Long) {
                    updateContDownView(VALIDATION_EXPIRE_TIME-t)
                }

            })
    }

    private fun updateContDownView(timeLeft:Long){
        // Zero or below restores the idle label and enabled state; positive values only change the
        // text, because the disabled state was set when the request started.
        if(timeLeft <= 0){
            btn_get_code.isEnabled = true
            btn_get_code.text = "获取验证码"
            btn_get_code.setTextColor(resources.getColor(R.color.btn_enable))
        } else {
            btn_get_code.text = "${timeLeft}s"
        }
    }

    private fun doSubmit(phoneNum:String,validateCode:String, inviteCode:String){
        val params = BindPhoneNumRequestParam(phoneNum,validateCode,inviteCode)
        val personService = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        // Both modes send the same BindPhoneNumRequestParam; only the success handling differs.
        when(viewType){
            BIND_PHONE ->{
                doBindPhone(personService,params)
            }
            LOGIN_PHONE ->{
                doLoginPhone(personService,params)
            }
        }
    }

    private fun doBindPhone(personService: PersonCenterService,params:BindPhoneNumRequestParam){
        // Same guard as getValidateCode: a request already in flight swallows the submit.
        if(mLoadingDialog!=null && mLoadingDialog!!.isShowing){
            return
        }
        mLoadingDialog = LoadingDialog(this,"")
        personService.bindPhoneNum(params)
            .compose(asyncRequest())
            .subscribe(object :Observer<BaseResult<BindPhoneInfo>>{
                override fun onComplete() {
                    mLoadingDialog?.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                    mLoadingDialog?.show()
                }

                override fun onNext(t: BaseResult<BindPhoneInfo>) {
                    val code = t?.result?.status?.code?:-1
                    if(code == 0){
                        // Success with null data does nothing beyond onComplete dismissing the
                        // loading dialog, so the screen stays open.
                        doBindSuccess(t?.result?.data)
                    } else {
                        ToastUtil.showMessage("绑定失败:${t?.result?.status?.msg}")
                        // Only this status code opens the dialog saying the number is already
                        // registered; every failure code also gets the toast with the server
                        // message.
                        if(code == 81007){
                            doBindFail()
                        }
                    }
                }

                // A network error only dismisses the dialog; unlike the code request, no message
                // is shown.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mLoadingDialog?.dismiss()
                }
            })
    }

    private fun doBindFail(){
        val dialog = CustomDialog(this)
        dialog.goneTitle()
        // The cancel-side button clears all three inputs so another number can be entered; the
        // sure-side button only dismisses.
        dialog.setCancelBtnText("更换手机号")
        dialog.setSureBtnText("取消")
        dialog.setContent("手机号已注册")
        dialog.setCallback(object :CustomDialog.Callback{
            override fun onSure(dialog: Dialog?) {
                dialog?.dismiss()
            }

            override fun onCancel(dialog: Dialog?) {
                dialog?.dismiss()
                phone_input.setText("")
                validate_code.setText("")
                invited_code.setText("")
            }

        })
        dialog.show()
    }

    /**
     * Any BindEvent with code 1 closes this screen, including the one this activity posts itself
     * on success; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 99)
    fun handleBindEvent(event: BindEvent){
        when(event.code){
            1 ->{
                finish()
            }
            else ->{}
        }
    }

    private fun doBindSuccess(bindPhoneInfo: BindPhoneInfo?){
        if(bindPhoneInfo!=null){
            // The order is: save the user id, notify listeners, open the result screen, then
            // finish this one.
            UserUtils.saveUserId(bindPhoneInfo.user_id)
            // The BindEvent carries the bound phone in data so subscribers can show it.
            EventBus.getDefault().post(TaskEvent(0))
            EventBus.getDefault().post(BindEvent().apply {
                code = 1
                data = bindPhoneInfo.phone
            })
            BindResultActivity.actionStart(this,bindPhoneInfo)
            finish()
        }

    }

    private fun doLoginPhone(personService: PersonCenterService,params:BindPhoneNumRequestParam){
        if(mLoadingDialog!=null && mLoadingDialog!!.isShowing){
            return
        }
        mLoadingDialog = LoadingDialog(this,"")
        // Login reuses bindPhoneNum with the same parameters; here a success posts BindEvent
        // without data and closes the screen instead of opening BindResultActivity.
        personService.bindPhoneNum(params)
            .compose(asyncRequest())
            .subscribe(object :Observer<BaseResult<BindPhoneInfo>>{
                override fun onComplete() {
                    mLoadingDialog?.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                    mLoadingDialog?.show()
                }

                override fun onNext(t: BaseResult<BindPhoneInfo>) {
                    val code = t?.result?.status?.code?:-1
                    if(code == 0){
                        // data may be null here, in which case a null user id is passed to
                        // saveUserId.
                        UserUtils.saveUserId(t?.result?.data?.user_id)
                        EventBus.getDefault().post(BindEvent().apply {
                            this.code = 1
                        })
                        finish()
                    } else {
                        ToastUtil.showMessage("登陆失败:${t?.result?.status?.msg}")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mLoadingDialog?.dismiss()
                }

            })
    }

    companion object{
        const val BIND_PHONE = 1
        const val LOGIN_PHONE = 2
        /**
         * Length of the code-request countdown in seconds, used by startCountDown.
         */
        const val VALIDATION_EXPIRE_TIME = 60L

        @JvmStatic
        @JvmOverloads
        fun actionStart(activity: Activity, type:Int,phone:String=""){
            val intent = Intent(activity,BindPhoneActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("phone",phone)
            activity.startActivity(intent)
        }
    }

}
