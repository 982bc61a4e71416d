/*
 * Binds ChapterBean rows into item_chapter_buy rows for choosing chapters to buy, and reports each
 * selection change to an optional IUpdateChapter listener. Priced rows show the price with only
 * its digits coloured, plus a visible selection button. Zero-price rows hide the button and show
 * either nothing or a purchased label. The row whose order equals chapterNum is tinted as the
 * current reading chapter, and getReadPosition locates it. Selection state is kept on each
 * ChapterBean, so it is redrawn correctly whenever rows are rebound.
 */
package com.renmelio.ksgb.fastread.module.book.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean

/**
 * Compared as a string with ChapterBean.is_chapter_free; a zero-price chapter whose flag matches
 * shows empty price text instead of the purchased label.
 */
const val FREE_CHAPTER = "1"

class ChapterMoreChoiceAdapter(
        val context: Context,
        private val chapterNum: Int,
        data: List<ChapterBean>) : BaseQuickAdapter<ChapterBean>(context, data) {

    /**
     * When unset, clicks still flip item.isSelected, but nothing is reported.
     */
    private var mUpdateChapter: IUpdateChapter? = null

    /** 字体正常颜色 */
    private val mNormalColor = Color.parseColor("#ff4a4a48")
    /** 读取历史后字体的颜色 */
    private val mReadColor = Color.parseColor("#ff5a4d")

    fun setChapterListener(updateChapter: IUpdateChapter) {
        mUpdateChapter = updateChapter
    }

    override fun convert(holder: BaseViewHolder?, item: ChapterBean?, position: Int) {
        if (item == null) {
            return
        }
        val tvDirName = holder?.getView(R.id.tv_dir_name) as TextView?
        val checkBox = holder?.getView(R.id.buy_chapter_btn) as Button?
        val tvButton = holder?.getView(R.id.chapter_price_tv) as TextView?
        if (item.price != 0) {
            val string: String = item.price.toString() + " 金币"
            val spannableString = SpannableString(string)
            // Only the number is coloured: a price of 30 gives "30 金币" with the span over indices
            // 0 until 2, covering "30".
            spannableString
                    .setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.theme)),
                            0,
                            item.price.toString().length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
            tvButton?.text = spannableString
            DisplayUtils.visible(checkBox)
        } else {
            // TextUtils.equals does not match a null flag against FREE_CHAPTER, so a null
            // is_chapter_free shows the purchased label.
            if (TextUtils.equals(item.is_chapter_free, FREE_CHAPTER)) {
                tvButton?.text = ""
            } else {
                tvButton?.text = "已购买"
            }
            DisplayUtils.invisible(checkBox)
        }
        tvDirName?.text = item.title
        // Matching is string equality with chapterNum's decimal form, so an order of "05" would
        // not match chapter 5.
        if (TextUtils.equals(item.order, chapterNum.toString())) {
            tvDirName?.setTextColor(mReadColor)
        } else {
            tvDirName?.setTextColor(mNormalColor)
        }
        checkBox?.isSelected = item.isSelected
        // Zero-price items ignore clicks. Otherwise the item's selection is flipped and the
        // listener gets the new state, price and content_id. notifyDataSetChanged then rebinds
        // every row so the button's isSelected reflects the change.
        holder?.setOnClickListener(
                R.id.chapter_dir
        ) {
            if (item.price == 0) {
                return@setOnClickListener
            }
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                mUpdateChapter?.updateChapter(true, item.price, item.content_id)
            } else {
                mUpdateChapter?.updateChapter(false, item.price, item.content_id)
            }
            notifyDataSetChanged()
        }
    }

    /** 当前阅读章节的位置,找不到时为第一个 */
    fun getReadPosition(): Int {
        // Stays 0 when no row matches, so the first data row is returned.
        var readIndex = 0
        for ((index, value) in mData.withIndex()) {
            if (TextUtils.equals(value.order, chapterNum.toString())) {
                readIndex = index
                break
            }
        }
        // Header views precede the data, so a match at data index 3 with one header returns
        // adapter position 4.
        return readIndex + headerViewsCount
    }

    override fun attachLayoutRes(): Int {
        return R.layout.item_chapter_buy
    }

    interface IUpdateChapter {
        fun updateChapter(isSelected: Boolean, coin: Int, contentId: String)
    }

}
