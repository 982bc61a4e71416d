/*
 * Renders each SignRecord as an item_sign_dialog cell showing its sign_day_idx and a state icon
 * chosen from is_signed.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignCradContentData

class SignDialogAdapter(val context: Context,
                        val list: List<SignCradContentData.SignRecord>) : BaseQuickAdapter<SignCradContentData.SignRecord>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_sign_dialog
    }

    override fun convert(holder: BaseViewHolder?, item: SignCradContentData.SignRecord?, position: Int) {

        holder?.run {
            // The string template turns a null item into the text "null" instead of leaving the
            // day field empty.
            setText(R.id.tv_day, "${item?.sign_day_idx}")

            // Codes 0, 1 and 2 pick the none, success and pass icons; any other value, or a null
            // item, skips setImageResource, so iv_state keeps whatever image it last had.
            when (item?.is_signed) {
                0 -> {
                    setImageResource(R.id.iv_state, R.mipmap.daka_none)

                }
                1 -> {
                    setImageResource(R.id.iv_state, R.mipmap.daka_succ)

                }
                2 -> {
                    setImageResource(R.id.iv_state, R.mipmap.daka_pass)

                }
                else -> {
                }
            }

        }
    }
}
