/*
 * Shows one common question and its reply, with an optional zoomable image, and lets the user
 * report whether the answer helped. actionStart stores the values both in the companion fields and
 * as Intent extras, and onCreate reads the extras back before filling the views. If there is an
 * image URL, Glide downloads it to a file and the listener passes that file's path to the
 * subsampling image view. Either feedback button sends a "1" or "0" flag for the question id.
 * onResume and onPause pair the analytics page start and end calls.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable

import java.io.File

class CommonProblemActivity : BaseActivity(){
    companion object {
        /**
         * These fields are set by actionStart and also carried as Intent extras, from which onCreate
         * restores them; reading an unset lateinit throws. A later call overwrites the values.
         */
        lateinit var question:String
        lateinit var reply:String
        lateinit var id:String
        var img_url:String?=null
        /**
         * When img_url is left null, putExtra still adds the key with a null value, so onCreate's
         * hasExtra check passes and img_url is reset to null.
         */
        fun actionStart(context: Context,question:String,reply:String,id:String,img_url:String?=null){
            this.question=question
            this.reply=reply
            this.id=id
            this.img_url=img_url
            val intent=Intent(context,CommonProblemActivity::class.java)
            intent.putExtra("question",question)
            intent.putExtra("reply",reply)
            intent.putExtra("id",id)
            intent.putExtra("img_url",img_url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null for a missing key, so let leaves the value that actionStart
        // stored.
        intent.getStringExtra("question")?.let { question = it }
        intent.getStringExtra("reply")?.let { reply = it }
        intent.getStringExtra("id")?.let { id = it }
        // Checking hasExtra instead of null lets an explicit null extra clear a URL left over from
        // an earlier screen.
        if (intent.hasExtra("img_url")) img_url = intent.getStringExtra("img_url")
        setTitle(R.string.common_problem)
        setContentView(R.layout.activity_common_problem)
        findViewById<TextView>(R.id.tvQuestion).text=question
        findViewById<TextView>(R.id.tvAnswer).text=reply
        // TextUtils.isEmpty is true for both null and "", and in either case the image view is
        // hidden.
        if (!TextUtils.isEmpty(img_url)){
            // Both settings limit how far the user can zoom into the downloaded image.
            findViewById<SubsamplingScaleImageView>(R.id.ivImage).setMaximumDpi(160)
            findViewById<SubsamplingScaleImageView>(R.id.ivImage).setMaxScale(5.0f)
            loadImage()
        }
        else
            findViewById<SubsamplingScaleImageView>(R.id.ivImage).visibility=View.GONE
        // Disabling and greying the button after one click means the positive flag is sent at most
        // once while this screen is shown.
        findViewById<SuperTextView>(R.id.tvConfirm).setOnClickListener {
            isThisHelp(true)
            ToastUtil.showMessage("谢谢您的支持")
            findViewById<SuperTextView>(R.id.tvConfirm).isEnabled=false
            findViewById<SuperTextView>(R.id.tvConfirm).setSolid(Color.parseColor("#bebebe"))
        }
        // Sends "0", then swaps this screen for the feedback screen, so Back does not return here.
        findViewById<TextView>(R.id.tvNeedSolve).setOnClickListener {
            isThisHelp(false)
            FeedbackActivity.actionStart(this)
            finish()
        }
    }

    private fun loadImage() {
        // downloadOnly gives the cached File instead of a decoded bitmap, and preload starts the
        // request without a view target, so the listener is the only consumer.
        Glide.with(this@CommonProblemActivity).downloadOnly().load(img_url).listener(object : RequestListener<File> {
            override fun onResourceReady(resource:File?, model:Any?, target:Target<File>?, dataSource:DataSource?, isFirstResource:Boolean):Boolean {
                // The starting state is scale 1.0, centre at (0, 0) and orientation 0. Returning
                // false lets Glide finish the request normally.
                findViewById<SubsamplingScaleImageView>(R.id.ivImage).setImage(ImageSource.uri(resource!!.absolutePath),
                        ImageViewState(1.0f, PointF(0f, 0f), 0))
                return false
            }

            // On failure the image view simply stays blank.
            override fun onLoadFailed(e:GlideException?, model:Any?, target:Target<File>?, isFirstResource:Boolean):Boolean {
                return false
            }
        }).preload()

    }

    /**
     * Maps the Boolean to "1" or "0". The server reply is ignored because onResponse is empty.
     */
    private fun isThisHelp(isHelp:Boolean) {
        SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
                .isQuesttionHelp(id,if (isHelp){
                    "1"
                }else{
                    "0"
                }).compose(asyncRequest())
                .subscribe(object : BaseObserver<String>() {
                    override fun onResponse(tBaseResult:BaseResult<String>?, t:String?, disposable:Disposable?) {
                    }


                })
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(this::class.java.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(this::class.java.simpleName)
    }
}
