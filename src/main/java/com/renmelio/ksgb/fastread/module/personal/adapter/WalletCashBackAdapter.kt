/*
 * Displays cash-back records, reusing the withdrawal row layout item_wallet_anti_cash and its
 * tv_date, tv_status and tv_money views; convert takes the date and description straight from the
 * record and prefixes the amount with a plus sign.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.personal.bean.MyWalletData

class WalletCashBackAdapter(val context: Context,
                            val list: List<MyWalletData.CashBackRecord>) : BaseQuickAdapter<MyWalletData.CashBackRecord>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_wallet_anti_cash
    }

    override fun convert(holder: BaseViewHolder?, item: MyWalletData.CashBackRecord?, position: Int) {
        holder!!.run {
            setText(R.id.tv_date, item!!.create_date)
            setText(R.id.tv_status, item.short_descriptions)
            setText(R.id.tv_money, "+${Utils.doubleTrans(item.rmb)}元")
        }
    }

    fun getWithdrawStatus(status: Int): String {
        // Maps -1 and 1 through 4 to labels; 0 and any other code return an empty string.
        if (status == -1)
            return "审核不通过";
        else if (status == 1)
            return "提现进行中"
        else if (status == 2)
            return "提现成功"
        else if (status == 3)
            return "提现失败";
        else if (status == 4)
            return "待定";
        return "";
    }

    /**
     * Same rule as in WalletAntiCashAdapter: the text up to the first space, or the input
     * unchanged.
     */
    fun getFormatTime(time: String): String {
        if (time.isNotEmpty()) {
            if (time.contains(" ")) {
                return time.split(" ")[0]
            }
        }

        return time
    }

    /**
     * Integer division truncates, so 1999 becomes "+19元".
     */
    fun getMoneyAmount(amount: Int): String {
        return String.format("+%d元", amount / 100)
    }
}
