/*
 * Hosts the punch-card screen: it reads a source string from the launching intent and hands it to
 * a PunchCardFragment added to punch_card_container. While started, it marks the pay focus in
 * SettingManager as "sign_pay", and it resets the mark to "none" on destroy. The fragment skips
 * payment results while that mark is "corn_pay", so the value set here lets them through.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

public class PunchCardActivity extends BaseActivity {

    /**
     * Source codes passed as the SOURCE extra. The fragment uses a non-empty one as the code sent
     * with each statistics report.
     */
    public static final String MY_WALLET = "10";
    public static final String BOOK_CITY = "zhijianwenxue_android_daka_shucheng_toptip_rukou";
    public static final String BOOK_DETAIL = "zhijianwenxue_android_daka_shuji_xiangqing_rukou";
    public static final String BOOK_READER = "zhijianwenxue_android_daka_yueduqi_rukou";
    public static final String SHELF = "zhijianwenxue_android_daka_shujia_top_banner";
    public static final String BOOK_READER_CARD_EXPIRED = "11";
    public static final String CHARGE_BANNER = "zhijianwenxue_android_daka_chongzhi_lunbotu_2";
    public static final String NOT_OPEN_CARD_DIALOG = "zhijianwenxue_android_daka_weikaika_yonghu_tanceng";
    public static final String NAN_PIN_BANNER = "zhijianwenxue_android_daka_nanpin_lunbotu_1";
    public static final String NV_PIN_BANNER = "zhijianwenxue_android_daka_nvpin_lunbotu_1";
    public static final String JING_PIN_BANNER = "zhijianwenxue_android_daka_jingpin_lunbotu_1";

    /**
     * Intent extra key under which the caller passes one of the source codes above.
     */
    public static final String SOURCE = "source";

    private String source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_card);
        setTitle("0元免费看");

        if (getIntent() != null) {
            source = getIntent().getStringExtra(SOURCE);
        }

        // The fragment is added only on a fresh create. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.punch_card_container, PunchCardFragment.getInstance(source))
                    .commit();
        }
    }

    public static void actionStart(Context context, String source) {
        JumpConfig.startPunchCardActivity(context, source);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mark is set on each start, so it reads "sign_pay" whenever this screen is shown. It
        // is cleared only in onDestroy, so it stays set while the screen is stopped in the
        // background.
        SettingManager.getInstance().savePayFocusActivity("sign_pay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingManager.getInstance().savePayFocusActivity("none");
    }
}
