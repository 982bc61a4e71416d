/*
 * Shows withdrawal messages in a list by binding each WithdrawMessageBean's time, title and
 * content straight into the item_message row layout, with no formatting or conditional logic.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;

import java.util.List;

public class WithdrawMsgAdapter extends BaseQuickAdapter<WithdrawMessageBean> {

    public WithdrawMsgAdapter(Context context) {
        super(context);
    }

    public WithdrawMsgAdapter(Context context, List<WithdrawMessageBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawMessageBean item, int position) {

        // Values are shown exactly as stored in the bean, so date_time must already be
        // display-ready text.
        holder.setText(R.id.tv_time, item.date_time);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_content, item.content);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_message;
    }
}
