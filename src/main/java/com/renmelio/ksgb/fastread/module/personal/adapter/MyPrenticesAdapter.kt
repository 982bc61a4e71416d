/*
 * Binds each UserBean to an item_apprentice_layout row: the nickname, a whole-yuan total and the
 * registration time formatted as yyyy.MM.dd.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean

class MyPrenticesAdapter(val context: Context,
                         val list: List<UserBean>) : BaseQuickAdapter<UserBean>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_apprentice_layout
    }

    override fun convert(holder: BaseViewHolder?, item: UserBean?, position: Int) {
        holder?.run {
            setText(R.id.name, item?.nickname)
            // Stays 0 when the item or total_rmb is null; otherwise parseInt reads total_rmb, and
            // integer division by 100 drops the remainder, so 250 shows "2元" and 99 shows "0元".
            var money = 0
            item?.run {
                if (null != total_rmb) {
                    money = Integer.parseInt(total_rmb)
                }
            }
            setText(R.id.money, "${money / 100}元")
            setText(R.id.time, Utils.timeStampToDate(item?.reg_time_u, "yyyy.MM.dd"))
        }

    }
}
