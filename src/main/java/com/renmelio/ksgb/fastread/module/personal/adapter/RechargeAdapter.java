/*
 * Binds each PayConfig into a pay option card. With type 2 the card shows an ad-free duration
 * priced from total_fee; any other type shows a coin package priced from pay_fee. When isOnSales
 * is set, the card also gets a multiplier badge and a background image from img_url, and getCoins
 * divides the bonus by that multiplier.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.ImageUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.PayConfig;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<PayConfig> {
    /**
     * Only the value 2 changes rendering; every other value renders coin packages.
     */
    int type = 1;
    boolean isOnSales;

    public RechargeAdapter(Context context, List<PayConfig> data, int type, boolean isOnSales) {
        super(context, data);
        this.type = type;
        this.isOnSales = isOnSales;
    }

    @Override
    protected void convert(BaseViewHolder holder, PayConfig item, int position) {
        String yuan;
        if (type == 2) {
            // total_fee is treated as fen and integer-divided, so 1990 shows "19 元".
            int sumFen = Integer.valueOf(item.total_fee);
            yuan = sumFen / 100 + " 元";
        } else {
            yuan = item.pay_fee + "元";
        }
        if (!isOnSales) {
            holder.getView(R.id.tvTimes).setVisibility(View.GONE);
            holder.setText(R.id.coin_info, type == 2 ? getNoAdText(item) : getCoinText(item));
            holder.setText(R.id.rmb, yuan);
        } else {
            // The badge is hidden when multiple is empty or "1"; "2" shows "x2".
            if (TextUtils.isEmpty(item.multiple) || "1".equals(item.multiple)) {
                holder.getView(R.id.tvTimes).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tvTimes).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.coin_info, getCoinText(item));
            holder.setText(R.id.rmb, yuan);
            holder.setText(R.id.tvTimes, "x" + item.multiple);
            ImageUtils.setViewBgByUrl(holder.getView(R.id.llItem), item.img_url);
        }
        // Long amounts get a smaller font: coins above 9999 or pay_fee over 99 set the text size
        // to 13.
        if (getCoins(item) > 9999 || Integer.parseInt(item.pay_fee) > 99)
            ((TextView) holder.getView(R.id.coin_info)).setTextSize(13);
    }

    private String getNoAdText(PayConfig payConfig) {
        // A pay_day of "-1" means permanent.
        if (TextUtils.equals("-1", payConfig.pay_day)) {
            return "永久免广告";
        } else {
            return "免广告" + payConfig.pay_day + "天";
        }
    }

    private SpannableStringBuilder getCoinText(PayConfig payConfig) {
        StringBuilder builder = new StringBuilder();
        // The text is base coins, a plus, then bonus coins: pay_fee 6 and pay_rate 100 give "600+"
        // followed by the bonus.
        String yuan = Integer.parseInt(payConfig.pay_fee) * Integer.parseInt(payConfig.pay_rate) + "";
        builder.append(yuan).append("+");

        String coin = getCoins(payConfig) + "";
        builder.append(coin + "金币");
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(builder);
        // The colour span starts just past the plus sign and covers only the bonus digits, so in
        // "600+200金币" it covers "200".
        spannableBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.book_discount_bg)), yuan.length() + 1, yuan.length() + 1 + coin.length(), 33);



        return spannableBuilder;
    }

    public int getCoins(PayConfig payConfig) {
        int multiple = 1;
        if (isOnSales) {
            try {
                multiple = Integer.parseInt(payConfig.multiple);
                // Zero is replaced by 1 so the division below cannot divide by zero.
                if (multiple == 0) {
                    multiple = 1;
                }
            } catch (NumberFormatException e) {
                // an unparsable multiple keeps the default of 1
            }
        }
        // Multiplies before dividing, with integer truncation: give_fee 3, pay_rate 100 and
        // multiple 2 give 150.
        return Integer.parseInt(payConfig.give_fee) * Integer.parseInt(payConfig.pay_rate) / multiple;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.layout_pay_config_item;
    }
}
