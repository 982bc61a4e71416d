/*
 * Shows a transparent, untitled screen with one button that asks the server for coins through
 * PersonCenterService.receiveCoin. The request runs through the activity's asyncRequest
 * transformer and is handled by a BaseObserver. On success it clears AppConfig.isCanGetCoin, shows
 * a toast, posts UpdateInfoEvent on the default EventBus and closes. On error it shows the
 * server's description and closes. Enter and exit animations are suppressed in onCreate and
 * onPause.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.app.AppConfig
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class LoginReceiveGoldCoinsActivity: BaseActivity(){

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goneTitlebar(true)
        setContentView(R.layout.activity_login_receive_gold_coins)
        // 0x00000000 is fully transparent in ARGB, so whatever lies beneath the root layout shows
        // through.
        findViewById<FrameLayout>(R.id.root).setBackgroundColor(0x00000000)
        // Passing 0 for both animations turns off the enter transition.
        overridePendingTransition(0,0)
        findViewById<Button>(R.id.get).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SimpleRetrofit.getInstance()
                    .create(PersonCenterService::class.java)
                    .receiveCoin()
                    .compose(this@LoginReceiveGoldCoinsActivity.asyncRequest())
                    .subscribe(object : BaseObserver<String>(){
                        override fun onResponse(
                            tBaseResult: BaseResult<String?>?,
                            t: String?,
                            disposable: Disposable?
                        ) {
                            // The flag is cleared before the event is posted, so anything reacting
                            // to UpdateInfoEvent already sees coins as no longer available.
                            AppConfig.isCanGetCoin = false
                            ToastUtil.showMessage("金币领取成功")
                            EventBus.getDefault().post(UpdateInfoEvent())
                            finish()
                        }

                        override fun onError(code: Int, errDesc: String?) {
                            // 23003: the coins can no longer be received
                            if (code == 23003){
                                AppConfig.isCanGetCoin = false
                            }
                            ToastUtil.showMessage(errDesc)
                            // Every error closes the screen, whether or not the flag was cleared,
                            // so another attempt needs the screen to be opened again.
                            finish()
                        }
                    })
            }

        })

    }

    override fun onPause() {
        // Suppresses the exit transition as well, matching the override in onCreate.
        overridePendingTransition(0,0)
        super.onPause()
    }

    override fun onBeforeSetContentView() {
        // The window background is dropped only when isNeedRemoveWindowBackground is true.
        if(isNeedRemoveWindowBackground) {
            window.setBackgroundDrawable(null)
        }
    }

}
