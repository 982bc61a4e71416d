/*
 * Binds each ChargeBean to one row of item_charge_layout. convert chooses the payment icon from
 * the parsed pay_type, copies create_time, adds a 元 suffix to total_fee, and picks the coin_info
 * text from business_type. Both constructors only forward the context and the optional backing
 * list to BaseQuickAdapter.
 */
package com.renmelio.ksgb.fastread.module.login.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;

import java.util.List;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean>{
    public ChargeAdapter(Context context) {
        super(context);
    }

    public ChargeAdapter(Context context, List<ChargeBean> data) {
        super(context, data);
    }

    /**
     * Fills a single row from info. For example, pay_type "6", total_fee "30", business_type
     * TYPE_NORMAL and coin "50" give the Alipay icon, "30元" and "+50金币".
     */
    @Override
    protected void convert(BaseViewHolder holder, ChargeBean info, int position) {

        // pay_type must be a decimal string, since a null or non-numeric value throws
        // NumberFormatException here. Codes other than WeChat and Alipay clear the icon.
        switch (Integer.valueOf(info.pay_type)) {
            case ChargeBean.TYPE_SOURCE_WECHAT:
                holder.setImageResource(R.id.source_icon, R.mipmap.ic_wechat);
                break;
            case ChargeBean.TYPE_SOURCE_ALIPAY:
                holder.setImageResource(R.id.source_icon, R.mipmap.ic_alipay);
                break;
            default:
                holder.setImageResource(R.id.source_icon, 0);
                break;
        }
        holder.setText(R.id.date, info.create_time)
                .setText(R.id.rmb, info.total_fee + "元");

        // Each known business_type writes its own label, and TYPE_GIVE writes an empty one. Any
        // other value leaves coin_info unchanged.
        if (info.business_type == ChargeBean.TYPE_NORMAL) {
            holder.setText(R.id.coin_info, "+" + info.coin + "金币");
        } else if (info.business_type == ChargeBean.TYPE_DAY_PAYMENT) {
            holder.setText(R.id.coin_info, "包天");
        } else if (info.business_type == ChargeBean.TYPE_AD) {
            holder.setText(R.id.coin_info, "免广告");
        } else if (info.business_type == ChargeBean.TYPE_GIVE) {
            holder.setText(R.id.coin_info, "");
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_charge_layout;
    }
}
