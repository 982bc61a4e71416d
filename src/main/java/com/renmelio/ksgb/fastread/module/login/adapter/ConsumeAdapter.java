/*
 * Binds each ConsumeBean to one row of item_consume_layout, copying the chapter title, book title
 * and consume_time as they are and showing coin as a deduction.
 */
package com.renmelio.ksgb.fastread.module.login.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;

import java.util.List;

public class ConsumeAdapter extends BaseQuickAdapter<ConsumeBean> {

    public ConsumeAdapter(Context context) {
        super(context);
    }

    public ConsumeAdapter(Context context, List<ConsumeBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsumeBean info, int position) {
        // The coin value is shown as spent, so "10" becomes "-10金币". A null coin turns into
        // "-null金币" through string concatenation.
        holder.setText(R.id.chapter_title, info.chapter_title)
                .setText(R.id.coin_info, "-" + info.coin + "金币")
                .setText(R.id.book_title, info.book_title)
                .setText(R.id.date, info.consume_time);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_consume_layout;
    }
}
