package com.renmelio.ksgb.fastread.module.reader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

/**
 * Explains the reader's read-progress coin ring, shown when the ring is tapped. When today's limit
 * has been hit (SettingManager.hasHintDisableGetCoin) it says so instead of promising coins.
 */
public class CoinActDialog2 extends Dialog {

    public CoinActDialog2(@NonNull Activity activity) {
        super(activity, R.style.dialog_style);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_coin_act2);
        TextView tvContent = findViewById(R.id.tv_content);
        ReadCoinConfigBean config = SettingManager.getInstance().getReadCoinConfig();
        if (SettingManager.getInstance().hasHintDisableGetCoin()) {
            tvContent.setText("今天的阅读金币已领完，明天再来吧");
        } else if (config != null) {
            tvContent.setText("进度圈每转满一圈（阅读" + config.prepage + "页），即可获得" + config.coin + "金币");
        }
        findViewById(R.id.sure).setOnClickListener(v -> dismiss());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
