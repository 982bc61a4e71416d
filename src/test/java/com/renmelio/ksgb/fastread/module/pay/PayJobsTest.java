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
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.TestHost;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity;
import com.renmelio.ksgb.fastread.module.pay.bean.PayResult;
import com.renmelio.ksgb.fastread.module.personal.activity.ChargeNoADActivity;
import com.renmelio.ksgb.fastread.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        AppConfig.INSTANCE.setUserToken("");
        server.stop();
    }

    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return TestHost.texts(a.getWindow().getDecorView());
    }

    static List<String> texts(Dialog d) {
        return TestHost.texts(d.getWindow().getDecorView());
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

    /** What the stand-in answers on a path for this user. */
    private String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + path
                + (path.contains("?") ? "&" : "?") + "user_id=" + userId).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The reader's purchase of one chapter, as BuyChaptersDialog asks for it. */
    private void buyInReader(String contentId) throws Exception {
        assertTrue(get("app/chapterbatchbuy/batch_buy?content_ids=" + contentId).contains("\"code\":0"));
    }

    /**
     * Test-only seam: Alipay's answer reads as paid (9000) for the stand-in's first order of the test, at the given
     * amount. (The served PayTask itself can't be shadowed: Robolectric can't instrument its bytecode.)
     */
    @Implements(PayResult.class)
    public static class PaidAlipay {
        static String amount;
        static String tradeNo;

        @Implementation
        protected String getResultStatus() {
            return "9000";
        }

        @Implementation
        protected String getResult() {
            return "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + tradeNo
                    + "\",\"total_amount\":\"" + amount + "\"}}";
        }
    }

    private void payWithAlipay(View tile, String amount) {
        PaidAlipay.tradeNo = "P" + userId + "00001";
        PaidAlipay.amount = amount;
        pay(tile, R.id.ali_container);
    }

    /** Picks a tile, then a pay type in the pay-type dialog. */
    private static void pay(View tile, int payType) {
        tile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayTypeSelectDialog);
        dialog.findViewById(payType).performClick();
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
            runUntil(() -> page.findViewById(R.id.recharge_activity).getVisibility() == View.VISIBLE); // first-pay offer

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
    public void alipayAnswersUnpaidTheFailureIsShownAndTheBalanceStays() throws ReflectiveOperationException {
        try (ActivityController<MyAccountActivity> c = openAccountFromMeTab()) {
            MyAccountActivity page = c.get();
            pay(tile(page, 1), R.id.ali_container);
            runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog()).contains("充值失败，请重新充值！"));
            Dialog failed = ShadowDialog.getLatestDialog();
            takeClicksAgain(); // the dialogs' butterknife clicks
            failed.findViewById(R.id.sure).performClick(); // "重新充值": the same order again, unpaid again
            runUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog()).contains("充值失败，请重新充值！"));
            assertEquals(30, server.coins(userId));
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.renmelio.ksgb.fastread.module.pay.bean")
    public void alipayPaidInTheTestCreditsTheOrderAndTheBalanceAndHistoryFollow() {
        try (ActivityController<MyAccountActivity> c = openAccountFromMeTab()) {
            MyAccountActivity page = c.get();
            payWithAlipay(tile(page, 1), "30.00");
            runUntil(() -> server.coins(userId) == 30 + 3500 && texts(page).contains("我的金币：3530 金币")
                    && page.findViewById(R.id.recharge_activity).getVisibility() == View.GONE); // the first-pay offer is used up
            ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
            runUntil(() -> texts(page).contains("+3500金币"));
            assertTrue(texts(page).contains("30元"));
        }
    }

    @Test
    public void wechatNotInstalledAnswersUnpaid() {
        try (ActivityController<MyAccountActivity> c = openAccountFromMeTab()) {
            pay(tile(c.get(), 0), R.id.wx_container);
            runUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("充值失败，请重新充值！"));
            assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
            assertEquals(30, server.coins(userId));
        }
    }

    /** The next screen started of this class, past the Me tab's own pop-ups, which may start too. */
    private Intent started(String className) {
        Intent[] found = {null};
        runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(className)) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** WeChat pays the order: its pay platform notifies the stand-in, and the WeChat app answers the app (test-played). */
    private void weChatPays(String orderNo, int fee) throws Exception {
        PayReq req = new PayReq();
        req.fromBundle(started(TestHost.WECHAT_PAY_SCREEN).getExtras());
        assertEquals("wx" + orderNo, req.prepayId);
        assertTrue(get("wxpay/notify?result_code=SUCCESS&out_trade_no=" + orderNo + "&total_fee=" + fee).contains("\"flag\":\"1\""));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = req.prepayId;
        TestHost.weChatAnswers(app, paid, WXPayEntryActivity.class.getName());
        try (ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class.getName())).setup()) {
            assertTrue(entry.get().isFinishing());
        }
    }

    @Test
    public void adFreeVipPaidByWeChatShowsTheExpiryTheServerGivesOnTheMeTab() throws Exception {
        TestHost.installWeChat(app);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity me = main.get();
            me.findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearNextStartedActivities();
            me.findViewById(R.id.charge).performClick();
            Intent intent = nextStarted(app);
            assertEquals(ChargeNoADActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<ChargeNoADActivity> c = Robolectric.buildActivity(ChargeNoADActivity.class, intent).setup()) {
                runUntil(() -> tile(c.get(), 0) != null);
                assertTrue(texts(c.get()).contains("免广告7天"));
                assertTrue(texts(c.get()).contains("6 元"));
                pay(tile(c.get(), 0), R.id.wx_container);
                weChatPays("P" + userId + "00001", 600);
                runUntil(() -> ShadowToast.showedToast("支付成功") && c.get().isFinishing());
            }
            long end = JSON.parseObject(get("yd/user/one")).getJSONObject("result").getJSONObject("data").getJSONObject("ad").getLongValue("ad_end_time");
            assertTrue(end > System.currentTimeMillis() / 1000 + 7 * 86400 - 60);
            runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog()).contains("免广告开通成功！"));
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("到期时间：" + new SimpleDateFormat("yyyy-M-d HH:mm").format(end * 1000L)));
            String expiry = "已开通至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end * 1000L);
            TextView status = me.findViewById(R.id.tv_ad_status); // the Me tab's ad-free entry
            runUntil(() -> status.getText().toString().equals(expiry));
            assertEquals(30, server.coins(userId));
        }
    }

    @Test
    public void messageOfTheRechargeTypeOpensTheH5RechargePageTheServerServes() throws Exception {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            BookUtils.processJump(c.get(), 3, "", "0"); // a message or banner of link type 3, tapped
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra("url");
            assertTrue(url, url.startsWith(app.getString(R.string.url_charge) + "?") && url.contains("user_id=" + userId));
            try (ActivityController<ChargeActivity> page = Robolectric.buildActivity(ChargeActivity.class, intent).setup()) {
                assertEquals(url, shadowOf(webView(page.get().getWindow().getDecorView())).getLastLoadedUrl());
                PayTypeSelectDialog.show(page.get(), 600, 600).findViewById(R.id.ali_container).performClick(); // the page's bridge.pay(600, 600)
                runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayErrorDialog && ShadowDialog.getLatestDialog().isShowing());
                Dialog retry = ShadowDialog.getLatestDialog();
                takeClicksAgain();
                retry.findViewById(R.id.tv_confirm).performClick();
                runUntil(() -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog() instanceof PayErrorDialog);
                assertEquals(30, server.coins(userId));
            }
            assertTrue(get(url.substring(url.indexOf("page/"))).contains("<title>充值中心</title>"));
        }
    }
}
