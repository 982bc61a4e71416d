/*
 * Builds the help and feedback screen. It wires three entry points: a "我的反馈" text placed in the
 * header through addRightView opens MyFeedbackActivity, notescontact opens the custom service
 * dialog, and feedback opens FeedbackActivity. It also fetches the FAQ list through a Retrofit
 * PersonCenterService, running the request with asyncRequest. On response, it fills the issues
 * RecyclerView with a QuestionAdapter. Tapping a question's title passes that entry on to
 * CommonProblemActivity.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.home.fragment.PersonCenterFragment
import com.renmelio.ksgb.fastread.module.personal.bean.FAQBean
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.disposables.Disposable

class HelpFeedbackActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_feedback)
        title = "帮助与反馈"

        //添加右上角的view
        val rightView = TextView(this)
        // Wrap-content params let the header text size itself to its label; both the view and the
        // params go to addRightView from BaseActivity.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rightView.text = "我的反馈"
        rightView.setTextColor(Color.parseColor("#000000"))
        rightView.textSize = 15f
        rightView.setTextColor(Color.parseColor("#AFAFAF"))

        addRightView(rightView, params)
        rightView.setOnClickListener {
            // The feedback list is started with request code 1000.
            startActivityForResult(Intent(this, MyFeedbackActivity::class.java), 1000)
        }

        findViewById<TextView>(R.id.notescontact).setOnClickListener {
            PersonCenterFragment.showCustomServiceDialog(this)
        }
        findViewById<TextView>(R.id.feedback).setOnClickListener {
            FeedbackActivity.actionStart(this@HelpFeedbackActivity)
        }

        val presenter = SimpleRetrofit.getInstance().create(PersonCenterService::class.java)
        // The faq call is composed with asyncRequest before subscribing, and the result arrives in
        // onResponse of the BaseObserver.
        presenter.faq
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<List<FAQBean>>() {
                    override fun onResponse(tBaseResult: BaseResult<List<FAQBean>>?, t: List<FAQBean>?, disposable: Disposable?) {
                        // When Utils.isEmptyList reports the list as empty, no adapter is set and
                        // the issues list stays blank; past this check the list is dereferenced
                        // with !!.
                        if(Utils.isEmptyList(t)) return
                        findViewById<RecyclerView>(R.id.issues).adapter = QuestionAdapter(t!!)
                    }
                })
    }

    /**
     * Shows one FAQBean title per row and holds the list it was given; rows are counted from
     * data.size.
     */
    class QuestionAdapter(var data: List<FAQBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder is an anonymous subclass with no cached views, so every bind looks up the
            // title view again with findViewById.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_help_feedback_question, parent, false)){}
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.title).text = data[position].question
            // The click listener captures the position from this bind. It reads question, reply,
            // id and img_url from that entry when tapped.
            holder.itemView.findViewById<TextView>(R.id.title).setOnClickListener{
                CommonProblemActivity.actionStart(holder.itemView.context, data[position].question, data[position].reply, data[position].id, data[position].img_url)
            }
        }

    }


}
