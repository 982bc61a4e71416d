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
 * Introduces the read-for-coins activity. The reader shows it once, on the first page event, and
 * records that in SettingManager.setHasShowCoinAct. The numbers come from the stored read-coin
 * config; without one a general text is kept.
 */
public class CoinActDialog extends Dialog {

    public CoinActDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_style);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_coin_act);
        ReadCoinConfigBean config = SettingManager.getInstance().getReadCoinConfig();
        if (config != null) {
            String content = "每阅读" + config.prepage + "页，即可获得" + config.coin + "金币";
            if (config.max_times > 0) {
                content += "，每天最多可领取" + config.max_times + "次";
            }
            ((TextView) findViewById(R.id.tv_content)).setText(content);
        }
        findViewById(R.id.sure).setOnClickListener(v -> dismiss());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
