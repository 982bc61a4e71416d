package com.renmelio.ksgb.fastread.module.pay;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Recharge and payment (jobs.md section 9): the coin recharge page, ad-free VIP, Alipay and WeChat pay, the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = registerDevice(app, "860000000000130");
        AppConfig.INSTANCE.setUserToken("logged-in"); // the user logged in by phone before (LoginTest)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Every text the screen shows, in the views' order. */
    static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) all.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** The Me tab's recharge entry opens the coin recharge page. */
    private ActivityController<MyAccountActivity> openAccountFromMeTab() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearNextStartedActivities();
            main.get().findViewById(R.id.lin_charge).performClick();
        }
        Intent intent = nextStarted(app);
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyAccountActivity> page = Robolectric.buildActivity(MyAccountActivity.class, intent).setup();
        runUntil(() -> tile(page.get(), 0) != null);
        return page;
    }

    private static View tile(Activity a, int i) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.recyler_view)).findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The reader's purchase of one chapter, as BuyChaptersDialog asks for it. */
    private void buyInReader(String contentId) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/app/chapterbatchbuy/batch_buy?user_id="
                + userId + "&content_ids=" + contentId).openStream()) {
            assertTrue(in.read() > 0);
        }
    }

    @Test
    public void rechargePageShowsTheTilesFirstPayOfferBalanceAndHistories() throws Exception {
        buyInReader("1001003"); // 12 of the new user's 30 coins
        try (ActivityController<MyAccountActivity> c = openAccountFromMeTab()) {
            MyAccountActivity page = c.get();
            runUntil(() -> texts(page).contains("我的金币：18 金币"));
            List<String> shown = texts(page);
            assertTrue(shown.toString(), shown.contains("600+0金币") && shown.contains("6元"));
            assertTrue(shown.toString(), shown.contains("3000+500金币") && shown.contains("30元"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.recharge_activity).getVisibility()); // first-pay offer

            ViewPager pager = page.findViewById(R.id.pager);
            pager.setCurrentItem(1);
            runUntil(() -> texts(page).contains("您还没有充值记录"));
            pager.setCurrentItem(2);
            runUntil(() -> texts(page).contains("第三章 潮汐表"));
            assertTrue(texts(page).contains("-12金币"));
            assertTrue(texts(page).contains("灯塔里的钟表匠"));
        }
    }

    @Test
    public void alipayAnswersUnpaidTheFailureIsShownAndTheBalanceStays() {
        try (ActivityController<MyAccountActivity> c = openAccountFromMeTab()) {
            MyAccountActivity page = c.get();
            tile(page, 1).performClick();
            Dialog payType = ShadowDialog.getLatestDialog();
            assertTrue(payType instanceof PayTypeSelectDialog);
            payType.findViewById(R.id.ali_container).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() != payType && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog()).contains("充值失败，请重新充值！"));
            assertEquals(30, server.coins(userId));
        }
    }
}
