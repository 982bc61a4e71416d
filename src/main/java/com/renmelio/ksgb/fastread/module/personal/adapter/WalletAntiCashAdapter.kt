/*
 * Displays WithdrawRecordBean entries in item_wallet_anti_cash rows, deriving the date, status
 * label and amount text through the helper methods below and Utils.doubleTrans.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawRecordBean

class WalletAntiCashAdapter(val context: Context,
                            val list: List<WithdrawRecordBean>) : BaseQuickAdapter<WithdrawRecordBean>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_wallet_anti_cash
    }

    override fun convert(holder: BaseViewHolder?, item: WithdrawRecordBean?, position: Int) {
        holder!!.run {
            setText(R.id.tv_date, getFormatTime(item!!.add_time))
            setText(R.id.tv_status, getWithdrawStatus(item.status))
            setText(R.id.tv_money, "${Utils.doubleTrans(item.rmb)}元")
            // Codes 2 and 3 get the grey C_999999 colour; every other code, pending 0 and 1
            // included, is shown in orange.
            if (item.status == 2||item.status ==3) {
                setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.C_999999))
            } else {
                setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.orange))
            }
        }
    }

    fun getWithdrawStatus(status: Int): String {

        // 0 and 1 share one label; any code outside 0 to 3 falls through to the final return.
        when (status) {
            0, 1 -> {
                return "提现中"
            }
            2 -> {
                return "已提现"
            }
            3 -> {
                return "提现失败"
            }
        }
        return "已拒绝"
    }

    fun getFormatTime(time: String): String {
        // Keeps only the text before the first space, so "A B C" becomes "A"; empty text or text
        // without a space comes back unchanged.
        if (time.isNotEmpty()) {
            if (time.contains(" ")) {
                return time.split(" ")[0]
            }
        }

        return time
    }

    fun getMoneyAmount(amount: Int): String {
        return String.format("+%d元", amount / 100)
    }
}
