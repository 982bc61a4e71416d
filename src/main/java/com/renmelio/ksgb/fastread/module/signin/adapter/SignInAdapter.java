/*
 * Binds each SignInBean to one list row: it shows the title and the coin amount with a 金币 suffix,
 * then restyles the row as unsigned or signed depending on is_sign_in.
 */
package com.renmelio.ksgb.fastread.module.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;

import java.util.List;

/**
 * 描    述：签到列表适配器
 */

public class SignInAdapter extends CommonAdapter<SignInBean> {

    public SignInAdapter(Context context, int layoutId, List<SignInBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SignInBean bean, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(bean.title);
        TextView tvCoin = holder.getView(R.id.tv_coin);
        // coin is a String, so a value of "50" is shown as "50金币".
        tvCoin.setText(bean.coin + "金币");
        TextView tvIsSign = holder.getView(R.id.tv_is_sign);
        TextView tvSignYes = holder.getView(R.id.tv_sign_yes);
        LinearLayout linSignBg = holder.getView(R.id.lin_sign_bg);
        // Only 0 counts as not signed in; any other value, such as 1 or 2, takes the signed
        // branch.
        if (bean.is_sign_in == 0) {
            // Both branches set the same five properties, so a reused row view keeps none of the
            // previous item's styling.
            tvSignYes.setVisibility(View.GONE);
            tvIsSign.setBackgroundResource(R.mipmap.ic_sign_coin);
            linSignBg.setBackgroundColor(Color.parseColor("#f8f8f8"));
            tvTitle.setTextColor(Color.parseColor("#999999"));
            tvCoin.setTextColor(Color.parseColor("#666666"));
        } else {
            tvSignYes.setVisibility(View.VISIBLE);
            tvIsSign.setBackgroundResource(R.mipmap.ic_sign_coin_yes);
            // Signed rows use an image background, where unsigned rows get a flat colour.
            linSignBg.setBackgroundResource(R.mipmap.ic_sign_item_bg);
            tvTitle.setTextColor(Color.parseColor("#e5e5e5"));
            tvCoin.setTextColor(Color.parseColor("#e5e5e5"));
        }
    }
}
