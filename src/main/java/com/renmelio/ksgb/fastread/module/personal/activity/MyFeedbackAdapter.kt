/*
 * Binds each FeedbackBean to an item_my_feedback row. convert writes the content and time, then
 * either shows the reply block or marks the item as awaiting a reply. When image_info holds
 * entries, convert builds a nested FeedBackAdapter over them and attaches it to the row's
 * recycler_feedback list. That inner adapter also takes FeedbackBean entries and reads only their
 * image field.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean

/**
 *Description   :我的反馈adapter
 */
class MyFeedbackAdapter(val context: Context, val list: List<FeedbackBean>) : BaseQuickAdapter<FeedbackBean>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_my_feedback
    }

    override fun convert(holder: BaseViewHolder?, item: FeedbackBean?, position: Int) {
        // A null holder or item returns before any view is touched, so the row keeps whatever it
        // showed before.
        holder ?: return
        item ?: return
            holder.setText(R.id.feedback_content, item.content)
            holder.setText(R.id.feedback_time, item.createtime)

            // With a reply, the label reads "回复" in other_word_color, and reply_content,
            // reply_time and split_line become visible. Without one, the label reads "待回复" in the
            // theme color and those three views are gone. Both branches set visibility explicitly,
            // so a recycled row cannot keep the previous item's reply block.
            if (item.suggest_reply != null) {
                holder.setText(R.id.reply_text, "回复")
                holder.setTextColor(R.id.reply_text, context.resources.getColor(R.color.other_word_color))
                holder.setText(R.id.reply_content, item.suggest_reply!!.content)
                holder.setText(R.id.reply_time, item.suggest_reply!!.createtime);
                DisplayUtils.visible(holder.getView(R.id.reply_content), holder.getView(R.id.reply_time), holder.getView(R.id.split_line))
            } else {
                holder.setText(R.id.reply_text, "待回复")
                holder.setTextColor(R.id.reply_text, context.resources.getColor(R.color.theme))
                DisplayUtils.gone(holder.getView(R.id.reply_content), holder.getView(R.id.reply_time), holder.getView(R.id.split_line))
            }
            val photoView = holder.getView<RecyclerView>(R.id.recycler_feedback)
            // The photo list's visibility is set on both paths for the same reason. A fresh
            // FeedBackAdapter is created and handed to RecyclerViewHelper.initRecyclerViewH on
            // every bind that has images.
            if(!Utils.isEmptyList(item.image_info)) {
                photoView.visibility = View.VISIBLE
                val imageList = item.image_info
                val imageAdapter = FeedBackAdapter(context, imageList!!)
                RecyclerViewHelper.initRecyclerViewH(mContext, photoView, imageAdapter)
            } else{
                photoView.visibility = View.GONE
            }
    }

    /**
     * Each entry yields one item_feedback_img cell whose image is loaded from the entry's image
     * field.
     */
    class FeedBackAdapter(context: Context, data: List<FeedbackBean>)
        : BaseQuickAdapter<FeedbackBean>(context, data) {

        override fun attachLayoutRes(): Int {
            return R.layout.item_feedback_img
        }

        override fun convert(holder: BaseViewHolder, item: FeedbackBean, position: Int) {
            // The image view id comes from com.mbg.library's R, not the app's R, so
            // item_feedback_img must contain a view with that library id.
            GlideImageLoader.load(item.image, holder.getView<ImageView>(com.mbg.library.R.id.image))
        }
    }
}
