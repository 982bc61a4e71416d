/*
 * LinearLayout that inflates message_header_layout into itself, binds its RecyclerView through
 * ButterKnife, and shows a list of WithdrawMessageBean items in it. Callers pass the list to
 * setDatas, which sets a vertical LinearLayoutManager and a new WithdrawMsgAdapter every time it
 * is called.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.personal.adapter.WithdrawMsgAdapter;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;

import java.util.List;

/**
 * 通知
 */

public class MessageHeaderLayout extends LinearLayout {

    @BindView(R.id.rl_msgs)
    RecyclerView rlMsgs;
    private Unbinder bind;

    public MessageHeaderLayout(Context context) {
        super(context);
        init();
    }

    public MessageHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.message_header_layout, this);
        // Inflating with this as root returns this layout, so ButterKnife binds rlMsgs on the view
        // itself. The returned Unbinder is kept in bind.
        bind = ButterKnife.bind(inflate);
    }

    public void setDatas(List<WithdrawMessageBean> messageBean) {
        // Each call replaces both the manager and the adapter, so the list is rebuilt rather than
        // updated.
        rlMsgs.setLayoutManager(new LinearLayoutManager(getContext()));
        rlMsgs.setAdapter(new WithdrawMsgAdapter(getContext(), messageBean));
    }
}
