/*
 * A popup activity with no title bar and no swipe-back that claims a coin reward identified by its
 * intent extras. loadData requires network and both the COIN and ID extras. It then shows a
 * loading state and requests getCollarGoldCoinBean with the id. On success it preloads the
 * response's pop_up_box_image through Glide as a file, and posts UpdateInfoEvent on the default
 * EventBus. Whether that download succeeds or fails, the receive box is revealed with the coin
 * amount taken from the intent; only the image source differs. Error codes 50012 and 50015 switch
 * to the received box with the close button hidden. Other errors show a no-network state whose
 * retry calls loadData again.
 */
package com.renmelio.ksgb.fastread.module.home.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.Xutils
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.NetUtils
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.module.home.bean.CollarGoldCoinBean
import com.renmelio.ksgb.fastread.module.home.retrofit.ADsService
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_collar_gold_coin.*

import org.greenrobot.eventbus.EventBus

import java.io.File

/**
 * The coin label is built by string concatenation in setText.
 */
@SuppressLint("SetTextI18n")
class CollarGoldCoinActivity : BaseActivity() {
    /**
     * Intent extra keys; only COIN and ID are read in this class.
     */
    companion object {
        const val IMAGE = "image"
        const val URL = "url"
        const val NAME = "name"
        const val APP_ID = "app_id"
        const val ID = "id"
        const val COIN = "coin"
        const val SORT = "sort"
        const val POP_UP_BOX_IMAGE = "pop_up_box_image"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goneTitlebar(true)
        setContentView(R.layout.activity_collar_gold_coin)
        // Colour 0 is fully transparent ARGB, so the root view draws no background.
        root.setBackgroundColor(0)
        empty_layout.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                loadData()
            }
        })
        close.setOnClickListener { finish() }
        received_close.setOnClickListener { finish() }
        loadData()
        // Zero animations here and in onPause suppress the enter and exit transitions.
        overridePendingTransition(0, 0)
        CommonPresenter.instance.statistics(R.string.statistics_SignIn)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onBeforeSetContentView() {
        // Runs before setContentView, and clears the window background only when the base class
        // flag returns true.
        if (isNeedRemoveWindowBackground()) {
            window.setBackgroundDrawable(null)
        }
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    private fun loadData() {
        // Without network the activity closes immediately, and no request is made.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            ToastUtil.showMessage("网络不可用")
            finish()
            return
        }
        // A missing COIN or ID returns before the loading status is set, leaving the layout as
        // inflated.
        val coin = intent.getStringExtra(COIN) ?: return
        val id = intent.getStringExtra(ID) ?: return
        empty_layout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
        SimpleRetrofit.getInstance().create(ADsService::class.java).getCollarGoldCoinBean(id)
            .compose(asyncRequest())
            .subscribe(object : BaseObserver<CollarGoldCoinBean>() {
                override fun onResponse(
                    result: BaseResult<CollarGoldCoinBean>?,
                    bean: CollarGoldCoinBean?,
                    disposable: Disposable?
                ) {
                    // downloadOnly().preload() fetches the image into a File without a view
                    // target. The listener does all the UI work, and returning false lets Glide
                    // finish its own handling.
                    Glide.with(this@CollarGoldCoinActivity).downloadOnly()
                        .load(bean?.pop_up_box_image)
                        .listener(object : RequestListener<File> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Falls back to the bundled box drawable but still shows the same
                                // receive state.
                                image.setImageResource(R.drawable.ic_receive_gold_box)
                                empty_layout.hide()
                                close.visibility = View.VISIBLE
                                receive_box.visibility = View.VISIBLE
                                received_box.visibility = View.GONE
                                goldNumber.text = "$coin" + "金币"
                                return false
                            }

                            override fun onResourceReady(
                                resource: File?,
                                model: Any?,
                                target: Target<File>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                image.setImageURI(Uri.fromFile(resource))
                                empty_layout.hide()
                                close.visibility = View.VISIBLE
                                receive_box.visibility = View.VISIBLE
                                received_box.visibility = View.GONE
                                // The amount comes from the COIN extra, not from the response
                                // bean.
                                goldNumber.text = "$coin" + "金币"
                                return false
                            }
                        }).preload()
                    // Posted right after the preload starts, without waiting for it to finish.
                    EventBus.getDefault().post(UpdateInfoEvent())
                }

                override fun onError(code: Int, errDesc: String?) {
                    when {
                        // Both codes show received_box and hide close, so received_close is the
                        // only way out.
                        code == 50012 || code == 50015 -> {
                            received_box.visibility = View.VISIBLE
                            receive_box.visibility = View.GONE
                            close.visibility = View.GONE
                            empty_layout.hide()
                        }
                        else -> empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                    }
                }
            })
    }
}
