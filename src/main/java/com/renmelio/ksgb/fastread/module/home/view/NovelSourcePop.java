/*
 * Popup with one TextView that shows the current source and switches it when tapped. initData
 * reads the saved choice from SettingManager. A tap flips the choice, saves it, updates the label,
 * reports "1" or "0" to the listener and closes the popup.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

/**
 * 书城弹窗选择渠道
 */
public class NovelSourcePop extends BasePop {
    private OnItemViewClickListener listener;
    private TextView tvChannel;
    /**
     * Mirrors SettingManager's stored choice: true shows sources[0] and reports "1".
     */
    private boolean isSelectYw;

    /**
     * Labels for tvChannel: index 0 when isSelectYw is true, index 1 otherwise.
     */
    private static String [] sources = new String[]{
            "\u6307\u5c16\u4e66\u5e932",
            "\u6307\u5c16\u4e66\u5e931"
    };


    public NovelSourcePop(Activity context, View anchorView, Object data) {
        super(context, anchorView, data);
    }

    @Override
    protected void initView(View view) {
        tvChannel = (TextView) view.findViewById(R.id.tv_channel);
    }

    @Override
    protected void initData() {
        isSelectYw = SettingManager.getInstance().isSelectYw();
        tvChannel.setText(isSelectYw ? sources[0] : sources[1]);
    }

    @Override
    protected void initListeners() {
        tvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, so the choice is neither switched nor
                // saved. Register one with setOnItemViewClickListener after construction.
                if (listener != null) {
                    isSelectYw = !isSelectYw;
                    // 更新sp存储
                    SettingManager.getInstance().setIsSelectYw(isSelectYw);
                    tvChannel.setText(isSelectYw ? sources[0] : sources[1]);
                    listener.onChannelClick(isSelectYw ? "1" : "0");
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.pop_novel_source;
    }


    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    /*-------------- Listener ---------------*/
    public interface OnItemViewClickListener {
        void onChannelClick(String source);
    }
}
