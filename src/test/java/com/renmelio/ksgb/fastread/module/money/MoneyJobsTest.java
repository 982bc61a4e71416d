package com.renmelio.ksgb.fastread.module.money;

import static com.renmelio.ksgb.fastread.TestHost.installAlipay;
import static com.renmelio.ksgb.fastread.TestHost.installWeChat;
import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.weChatAnswersAuth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.module.book.activity.NewGiftsActivity;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.makemoney.activity.Face2FaceActivity;
import com.renmelio.ksgb.fastread.module.makemoney.fragment.EverydayFragment;
import com.renmelio.ksgb.fastread.module.signin.activity.NewSignInActivity;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.personal.activity.BindAccountActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.BonusOpenActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.EncashmentActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.EncashmentResultActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyWalletActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyWalletCashOutActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.ProfitActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.punchcard.BindWithdrawAccountDialog;
import com.renmelio.ksgb.fastread.module.punchcard.CoinActRuleDialog;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountArea;
import stubserver.MeArea;
import stubserver.MoneyArea;
import stubserver.StubServer;

/** Coins and money (jobs.md section 10): wallet and withdraw, the free-read card, sign-ins, gift, profit, tasks. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    private StubServer server;
    private MoneyArea money;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        money = MoneyArea.of(server);
        userId = registerDevice(app, "860000000000140");
        AppConfig.INSTANCE.setUserToken("token-" + userId); // logged in before (LoginTest shows how)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static Dialog latestDialog() {
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The main screen on the Me tab, loaded. */
    private ActivityController<AppMainActivity> meTab() {
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup();
        Activity activity = main.get();
        nextStarted(app); // the sign-in prompt of the launch, left unanswered
        activity.findViewById(R.id.rb_person).performClick();
        runUntil(() -> activity.findViewById(R.id.sign_text) != null && text(activity, R.id.sign_text).contains("天"));
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The Me tab's entry, clicked once the tab has loaded; the screen it starts. */
    private Intent fromMeTab(int entry) {
        try (ActivityController<AppMainActivity> main = meTab()) {
            main.get().findViewById(entry).performClick();
            return nextStarted(app);
        }
    }

    @Test
    public void walletShowsTheCashBackAndWithdraws49YuanToTheBoundAlipayAccount() {
        money.credited(userId, 4900, "0元免费看打卡满30天返现");
        money.bound(userId, 2, "alipay-user-1", "支付宝用户");
        Intent wallet = fromMeTab(R.id.wallet_count);
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        try (ActivityController<MyWalletActivity> page = Robolectric.buildActivity(MyWalletActivity.class, wallet).setup()) {
            Activity a = page.get();
            runUntil(() -> text(a, R.id.tv_cash).equals("49"));
            RecyclerView list = a.findViewById(R.id.recycler_view);
            runUntil(() -> list.getChildCount() > 1);
            assertEquals("0元免费看打卡满30天返现", text(list.getChildAt(1), R.id.tv_status));
            assertEquals("+49元", text(list.getChildAt(1), R.id.tv_money));

            a.findViewById(R.id.tv_out).performClick();
            Dialog choose = latestDialog();
            choose.findViewById(R.id.rl_alipay).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again
            choose.findViewById(R.id.tv_submit).performClick();
            runUntil(() -> money.rmbOf(userId) == 0);
            runUntil(() -> ShadowDialog.getLatestDialog() != choose && ShadowDialog.getLatestDialog().isShowing()); // the success dialog
            runUntil(() -> text(a, R.id.tv_get_total).equals("49"));

            shadowOf(app).clearNextStartedActivities();
            a.findViewById(R.id.tv_out_record).performClick();
            Intent records = nextStarted(app);
            assertEquals(MyWalletCashOutActivity.class.getName(), records.getComponent().getClassName());
            try (ActivityController<MyWalletCashOutActivity> out = Robolectric.buildActivity(MyWalletCashOutActivity.class, records).setup()) {
                RecyclerView rows = out.get().findViewById(R.id.recycler_view);
                runUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_money) != null);
                assertEquals("49元", text(rows.getChildAt(0), R.id.tv_money));
                assertEquals("提现中", text(rows.getChildAt(0), R.id.tv_status));
            }
        }
    }

    @Test
    public void freeReadEntryInvitesToTheCardPageWhereJoiningWaitsForPayment() {
        server.setConfig("free_vip_0_30", 1);
        Intent page;
        try (ActivityController<AppMainActivity> main = meTab()) {
            main.get().findViewById(R.id.free_read).performClick();
            Dialog invite = latestDialog(); // not joined: 10403
            assertEquals("去看看", text(invite, R.id.sure));
            invite.findViewById(R.id.sure).performClick();
            page = nextStarted(app);
        }
        assertEquals(PunchCardActivity.class.getName(), page.getComponent().getClassName());
        try (ActivityController<PunchCardActivity> card = Robolectric.buildActivity(PunchCardActivity.class, page).setup()) {
            Activity a = card.get();
            runUntil(() -> text(a, R.id.tv_ac_time).contains("至"));
            assertEquals("限时活动: 2026-01-01至2030-12-31", text(a, R.id.tv_ac_time));
            assertEquals("开通仅需49元", text(a, R.id.tv_open));

            a.findViewById(R.id.tv_rule_up).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinActRuleDialog);
            assertEquals("3. 打卡满30天，49元返还到钱包，可提现。", text(ShadowDialog.getLatestDialog(), R.id.rule3_content));
            ShadowDialog.getLatestDialog().dismiss();

            a.findViewById(R.id.tv_open).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTypeSelectDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.ali_container).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // the payment answers unpaid: the offer stays and the Me tab still invites
            assertEquals("开通仅需49元", text(a, R.id.tv_open));
        }
        ShadowDialog.reset(); // the card page's dialogs went with it
        try (ActivityController<AppMainActivity> main = meTab()) {
            main.get().findViewById(R.id.free_read).performClick();
            assertEquals("去看看", text(latestDialog(), R.id.sure));
        }
    }

    @Test
    public void joinedReadersCheckInOnceADayFromTheFreeReadEntry() throws ReflectiveOperationException {
        server.setConfig("free_vip_0_30", 1);
        money.joinedCard(userId, LocalDate.now().minusDays(2));
        try (ActivityController<AppMainActivity> main = meTab()) {
            main.get().findViewById(R.id.free_read).performClick();
            runUntil(() -> "今日打卡成功".equals(ShadowToast.getTextOfLatestToast()));
            DialogFragment sheet = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("sign");
            assertEquals("明日再来", text(sheet.getView(), R.id.tv_sign));
            assertEquals("已累计打卡1天", text(sheet.getView(), R.id.tv_total));
            sheet.getView().findViewById(R.id.tv_sign).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
            takeClicksAgain();
            main.get().findViewById(R.id.free_read).performClick(); // the same day: shown, not checked in again
            runUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("sign") != null
                    && main.get().getSupportFragmentManager().findFragmentByTag("sign").getView() != null
                    && text(main.get().getSupportFragmentManager().findFragmentByTag("sign").getView(), R.id.tv_total).endsWith("天"));
            assertEquals("已累计打卡1天", text(main.get().getSupportFragmentManager().findFragmentByTag("sign").getView(), R.id.tv_total));
            assertEquals(null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void joinedReadersCardPageShowsTheDaysLeftAndSendsThemToCheckIn() {
        money.joinedCard(userId, LocalDate.now().minusDays(2));
        JumpConfig.startPunchCardActivity(app, PunchCardActivity.BOOK_CITY);
        Intent page = nextStarted(app);
        try (ActivityController<PunchCardActivity> card = Robolectric.buildActivity(PunchCardActivity.class, page).setup()) {
            Activity a = card.get();
            runUntil(() -> text(a, R.id.tv_open).equals("已激活"));
            assertEquals("27", text(a, R.id.tv_day)); // 30 days from the day joined
            assertEquals("每天打卡一次，满30天返还49元", text(a, R.id.tv_sign_total));
            a.findViewById(R.id.tv_sign_hint).performClick();
            Intent me = nextStarted(app);
            assertEquals(AppMainActivity.class.getName(), me.getComponent().getClassName());
            assertEquals("3", me.getStringExtra(AppMainActivity.EXTRA_TAB_INDEX));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void legacySignInFromAMessageJumpSignsOnceADay() {
        int before = server.coins(userId);
        BookUtils.processJump(app, 5, "", ""); // a message of type 5 (sign in), as the message center opens it
        runUntil(() -> server.coins(userId) == before + 5);
        BookUtils.processJump(app, 5, "", "");
        runUntil(() -> "已经签到过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 5, server.coins(userId));
    }

    @Test
    public void profitOpensThePoolToSevenDaySignersWhoExchangeBeansForMoney() {
        server.setConfig("make_money_open", 1);
        money.signedWeekly(userId, 7);
        money.setBeans(userId, 300);
        Intent profit = fromMeTab(R.id.profit);
        assertEquals(ProfitActivity.class.getName(), profit.getComponent().getClassName());
        Intent open;
        try (ActivityController<ProfitActivity> page = Robolectric.buildActivity(ProfitActivity.class, profit).setup()) {
            runUntil(() -> text(page.get(), R.id.total).equals("10000.0"));
            page.get().findViewById(R.id.btn_open).performClick();
            open = nextStarted(app);
        }
        assertEquals(BonusOpenActivity.class.getName(), open.getComponent().getClassName());
        try (ActivityController<BonusOpenActivity> page = Robolectric.buildActivity(BonusOpenActivity.class, open).setup()) {
            Activity a = page.get();
            ((TextView) a.findViewById(R.id.input)).setText("200");
            a.findViewById(R.id.btn_change).performClick();
            runUntil(() -> text(a, R.id.countView).equals("2.00"));
            assertEquals(a.getString(R.string.left_bean_format, "100"), text(a, R.id.beanCount));
        }
        assertEquals(100, money.beansOf(userId));
        assertEquals(200, money.rmbOf(userId));
    }

    @Test
    public void profitPoolStaysClosedBeforeSevenSignInDays() {
        money.signedWeekly(userId, 6);
        try (ActivityController<ProfitActivity> page = Robolectric.buildActivity(ProfitActivity.class, fromMeTab(R.id.profit)).setup()) {
            runUntil(() -> text(page.get(), R.id.total).equals("10000.0"));
            page.get().findViewById(R.id.btn_open).performClick();
            assertEquals("签到次数未满足条件", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withdrawFromTheMeTabPassesTheSmsCheckAndShowsTheAmount() {
        String phone = "13800000140";
        userId = server.addPhoneAccount(phone, "abc12345");
        UserUtils.saveUserId(userId);
        AppConfig.INSTANCE.setUserToken("token-" + userId);
        money.credited(userId, 5000, "新手礼包第1次");
        money.bound(userId, 2, "alipay-user-2", "支付宝用户");
        Intent encash = fromMeTab(R.id.encashment);
        assertEquals(EncashmentActivity.class.getName(), encash.getComponent().getClassName());
        try (ActivityController<EncashmentActivity> page = Robolectric.buildActivity(EncashmentActivity.class, encash).setup()) {
            Activity a = page.get();
            assertEquals("50.00", text(a, R.id.total_amount));
            ((TextView) a.findViewById(R.id.input)).setText("30");
            for (String sms : new String[]{"wrong", "sent"}) { // first a wrong code, then the one the SMS brought
                Dialog before = ShadowDialog.getLatestDialog();
                a.findViewById(R.id.btn_allipay).performClick();
                runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.input_verification) != null);
                String typed = sms.equals("sent") ? server.sentCode(phone) : server.sentCode(phone).equals("0000") ? "1111" : "0000";
                ViewGroup code = ShadowDialog.getLatestDialog().findViewById(R.id.input_verification);
                for (int i = 0; i < 4; i++) ((TextView) code.getChildAt(i)).setText(typed.substring(i, i + 1));
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
                if (sms.equals("wrong")) {
                    runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                    assertEquals(5000, money.rmbOf(userId));
                }
            }
            Intent result = nextStarted(app);
            assertEquals(EncashmentResultActivity.class.getName(), result.getComponent().getClassName());
            try (ActivityController<EncashmentResultActivity> done = Robolectric.buildActivity(EncashmentResultActivity.class, result).setup()) {
                assertEquals("30.00", text(done.get(), R.id.total_amount));
            }
            runUntil(() -> text(a, R.id.total_amount).equals("20.00"));
        }
        assertEquals(2000, money.rmbOf(userId));
    }

    @Test
    public void weeklySignInSignsTodayForBeansWhenOpenedAndMakesUpAnEarlierDay() {
        int today = LocalDate.now().getDayOfWeek().getValue();
        int beans = new int[]{10, 10, 20, 20, 30, 30, 50}[today - 1];
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            shadowOf(app).clearNextStartedActivities();
            JumpConfig.startNewSignInActivity(main.get()); // the weekly task's sign-in button
            Intent sign = nextStarted(app);
            assertEquals(NewSignInActivity.class.getName(), sign.getComponent().getClassName());
            try (ActivityController<NewSignInActivity> page = Robolectric.buildActivity(NewSignInActivity.class, sign).setup()) {
                Activity a = page.get();
                runUntil(() -> text(a, R.id.sign_in_status).startsWith("签到成功"));
                assertEquals("签到成功 +" + beans, text(a, R.id.sign_in_status));
                assertEquals("已获得" + beans + "金豆", text(a, R.id.sign_in_profit));
                assertEquals("1", text(a, R.id.continue_day));
            }
            assertEquals(beans, money.beansOf(userId));
            if (today == 1) return; // a Monday has no earlier day in its week to make up
            JumpConfig.startNewSignInActivity(main.get());
            try (ActivityController<NewSignInActivity> page = Robolectric.buildActivity(NewSignInActivity.class, nextStarted(app)).setup()) {
                Activity a = page.get();
                runUntil(() -> text(a, R.id.sign_in_status).startsWith("签到成功")); // today's again: already signed (29998)
                a.findViewById(R.id.sign_monday_l).performClick(); // left unsigned before today: made up
                runUntil(() -> "周一补签成功".equals(ShadowToast.getTextOfLatestToast()));
            }
            assertEquals(beans + 10, money.beansOf(userId));
        }
    }

    @Test
    public void newUserGiftGoesToTheWalletAndCountsDownToTheNext() {
        Intent gift;
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            nextStarted(app); // the sign-in prompt of the launch, left unanswered
            main.get().findViewById(R.id.rb_make_money).performClick();
            runUntil(() -> main.get().findViewById(R.id.new_gifts) != null); // on the everyday tasks
            main.get().findViewById(R.id.new_gifts).performClick();
            gift = nextStarted(app);
        }
        assertEquals(NewGiftsActivity.class.getName(), gift.getComponent().getClassName());
        try (ActivityController<NewGiftsActivity> page = Robolectric.buildActivity(NewGiftsActivity.class, gift).setup()) {
            Activity a = page.get();
            runUntil(() -> a.findViewById(R.id.btn_get).getVisibility() == View.VISIBLE);
            a.findViewById(R.id.btn_get).performClick();
            runUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("1.00", text(a, R.id.total_amount));
            assertEquals("已自动存入零钱包", text(a, R.id.status));
            runUntil(() -> text(a, R.id.countDownView).startsWith("下次领取时间还剩：23: 59"));
        }
        assertEquals(100, money.rmbOf(userId));
    }

    @Test
    public void walletWithdrawBindsTheChosenWeChatAccountFirstThenWithdraws() throws ReflectiveOperationException {
        installWeChat(app);
        money.credited(userId, 4900, "0元免费看打卡满30天返现");
        money.bound(userId, 2, "alipay-user-3", "支付宝用户"); // Alipay only; WeChat is chosen
        try (ActivityController<MyWalletActivity> page = Robolectric.buildActivity(MyWalletActivity.class, fromMeTab(R.id.wallet_count)).setup()) {
            Activity a = page.get();
            runUntil(() -> text(a, R.id.tv_cash).equals("49"));
            a.findViewById(R.id.tv_out).performClick();
            latestDialog().findViewById(R.id.tv_submit).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof BindWithdrawAccountDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(4900, money.rmbOf(userId));
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            try (ActivityController<WXEntryActivity> entry = weChatAnswersAuth(app, AccountArea.of(server).signIn("weixin", "wx140"))) {
                runUntil(() -> money.rmbOf(userId) == 0); // bound, then the 49 yuan withdrawn to WeChat
            }
        }
    }

    @Test
    public void anEmptyWalletInvitesToTheFreeReadCardInsteadOfWithdrawing() {
        server.setConfig("free_vip_0_30", 1);
        try (ActivityController<MyWalletActivity> page = Robolectric.buildActivity(MyWalletActivity.class, fromMeTab(R.id.wallet_count)).setup()) {
            Activity a = page.get();
            runUntil(() -> text(a, R.id.tv_cash).equals("0"));
            a.findViewById(R.id.tv_out).performClick();
            assertEquals("去看看", text(latestDialog(), R.id.sure)); // not joined (10403), below 49 yuan
        }
    }

    @Test
    public void withdrawAccountPageShowsTheBindsAndKeepsAnAuthorizedAlipayAccount() throws ReflectiveOperationException {
        money.bound(userId, 1, "wx-openid-1", "微信读者");
        String code = AccountArea.of(server).signIn("zhifubao", "2088007788");
        installAlipay(app, code, "2088007788");
        Intent accounts = fromMeTab(R.id.bind_cash_account);
        assertEquals(BindAccountActivity.class.getName(), accounts.getComponent().getClassName());
        try (ActivityController<BindAccountActivity> page = Robolectric.buildActivity(BindAccountActivity.class, accounts).setup()) {
            Activity a = page.get();
            runUntil(() -> text(a, R.id.txt_wechat).equals("已绑定微信读者"));
            assertEquals(a.getString(R.string.unbind_alipay), text(a, R.id.txt_alipay));
            a.findViewById(R.id.btn_alipay).performClick(); // the user authorizes in the Alipay app
            runUntil(() -> text(a, R.id.txt_alipay).equals("已绑定支付宝用户" + code.substring(code.length() - 4)));
        }
    }

    @Test
    public void makeMoneyTabInvitesHelpersWithNoticesAndPaysADailyReadingTask() {
        server.setConfig("make_money_open", 1);
        String helper = server.area(MeArea.class).addHelper(userId, 1999);
        money.withdrew(userId, 4900);
        money.read(userId, 40);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            nextStarted(app); // the sign-in prompt of the launch, left unanswered
            activity.findViewById(R.id.rb_make_money).performClick();
            String code = Long.toString(Long.parseLong(userId) * 7 + 1000, 36).toUpperCase();
            runUntil(() -> activity.findViewById(R.id.invite_code) != null && text(activity, R.id.invite_code).equals(code));
            runUntil(() -> text(activity, R.id.scroll_text).contains("成功提现49.00元"));
            activity.findViewById(R.id.apprentice_explains).performClick();
            runUntil(() -> text(activity, R.id.apprentice_num).equals("我的徒弟 (1)"));
            assertEquals("19元", text(activity, R.id.money));
            assertEquals("读者" + helper, text(activity, R.id.nickname));
            activity.findViewById(R.id.share_view).performClick();
            latestDialog().findViewById(R.id.face).performClick();
            Intent face = nextStarted(app);
            assertEquals(Face2FaceActivity.class.getName(), face.getComponent().getClassName());
            try (ActivityController<Face2FaceActivity> page = Robolectric.buildActivity(Face2FaceActivity.class, face).setup()) {
                assertTrue(((ImageView) page.get().findViewById(R.id.ercode)).getDrawable() != null); // the invitation's QR picture
            }
            AppMainActivity.actionStart(activity, AppMainActivity.TAB_MAKE_MONEY, 1, false); // the everyday tasks
            main.newIntent(nextStarted(app));
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.make_money));
            View everyday = null;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof EverydayFragment) everyday = f.getView();
            View day = everyday;
            runUntil(() -> text(day, R.id.label3).equals("领取奖励"));
            day.findViewById(R.id.label3).performClick();
            runUntil(() -> text(day, R.id.label3).equals("已领取"));
        }
        assertEquals(2, money.beansOf(userId));
    }
}
