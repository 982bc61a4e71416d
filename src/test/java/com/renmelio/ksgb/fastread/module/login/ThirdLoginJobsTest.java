package com.renmelio.ksgb.fastread.module.login;

import static com.renmelio.ksgb.fastread.TestHost.installAlipay;
import static com.renmelio.ksgb.fastread.TestHost.installWeChat;
import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.text;
import static com.renmelio.ksgb.fastread.TestHost.texts;
import static com.renmelio.ksgb.fastread.TestHost.weChatAnswersAuth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.BindLoginAccountActivity;
import com.renmelio.ksgb.fastread.module.login.activity.ChangeBindPhoneNumActivity;
import com.renmelio.ksgb.fastread.module.login.activity.LoginReceiveGoldCoinsActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MobileNumberQuickLoginActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin;
import com.renmelio.ksgb.fastread.module.personal.activity.BindPhoneActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.BindResultActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountArea;
import stubserver.StubServer;

import java.util.Collections;

/** Third-party login and bind (#51-#54), the bind-login-accounts page (#55), phone binds (#56, #57), login coins (#58), the login gate (#59). */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobsTest {

    private StubServer server;
    private AccountArea account;
    private final Application app = RuntimeEnvironment.getApplication();
    private String deviceUserId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        account = AccountArea.of(server);
        deviceUserId = registerDevice(app, "860000000000033");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The app opens its QQ or Weibo screen, which asks that app; the user agrees and it answers with the given extras. */
    private void appAuthorizes(Class<? extends Activity> screen, String... extras) {
        Intent intent = nextStarted(app);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowActivity asking = shadowOf(controller.get());
        Intent answer = new Intent().putExtra("expires_in", "7200");
        for (int i = 0; i < extras.length; i += 2) answer.putExtra(extras[i], extras[i + 1]);
        asking.receiveResult(asking.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        runUntil(controller.get()::isFinishing);
        controller.close();
    }

    @Test
    public void weChatLoginFromTheQuickLoginPageLogsTheDeviceAccountInAsTheWeChatUser() throws ReflectiveOperationException {
        installWeChat(app);
        JumpConfig.startQuickLoginActivity(app);
        try (ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, nextStarted(app)).setup()) {
            quick.get().findViewById(R.id.login_weixin).performClick();
            try (ActivityController<WXEntryActivity> entry = weChatAnswersAuth(app, account.signIn("weixin", "wx033"))) {
                runUntil(() -> quick.get().isFinishing() && entry.get().isFinishing());
            }
        }
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.INSTANCE.isLogin());
        assertEquals(deviceUserId, UserUtils.getUserId());
        assertEquals(deviceUserId, account.userOf("weixin", "wx033"));
        assertEquals("微信用户wx033", StorageUtils.getPreference(app, "config", "nick_name", ""));
    }

    @Test
    public void alipayLoginFromTheQuickLoginPageLogsTheDeviceAccountInAsTheAlipayUser() throws ReflectiveOperationException {
        installAlipay(app, account.signIn("zhifubao", "2088033"), "2088033");
        JumpConfig.startQuickLoginActivity(app);
        try (ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, nextStarted(app)).setup()) {
            quick.get().findViewById(R.id.login_zfb).performClick();
            runUntil(quick.get()::isFinishing);
        }
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.INSTANCE.isLogin());
        assertEquals(deviceUserId, UserUtils.getUserId());
        assertEquals(deviceUserId, account.userOf("zhifubao", "2088033"));
    }

    @Test
    public void aRefusedWeChatAuthorizationLeavesTheGuestOnTheLoginPage() throws ReflectiveOperationException {
        installWeChat(app);
        JumpConfig.startQuickLoginActivity(app);
        try (ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, nextStarted(app)).setup()) {
            quick.get().findViewById(R.id.login_weixin).performClick();
            try (ActivityController<WXEntryActivity> entry = weChatAnswersAuth(app, null)) {
                runUntil(entry.get()::isFinishing);
            }
            assertFalse(quick.get().isFinishing());
        }
        assertFalse(AppConfig.INSTANCE.isLogin());
    }

    @Test
    public void theBindPageShowsEachAccountsStateAndBindsQqWeiboAndWeChat() throws ReflectiveOperationException, InterruptedException {
        installWeChat(app);
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        JumpConfig.startBindLoginAccountActivity(app);
        Intent intent = nextStarted(app);
        assertEquals(BindLoginAccountActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<BindLoginAccountActivity> page = Robolectric.buildActivity(BindLoginAccountActivity.class, intent).setup()) {
            Activity a = page.get();
            runUntil(() -> a.findViewById(R.id.phone_number_state).getTag() != null);
            assertEquals("+绑定", text(a, R.id.qq_state));
            Thread.sleep(500); // the sign-in screens take a tap within 500 ms of the last jump as the same tap
            a.findViewById(R.id.qq_state).performClick();
            appAuthorizes(QQLogin.class, "openid", "qq033", "access_token", account.signIn("qq", "qq033"));
            runUntil(() -> "已绑定".equals(text(a, R.id.qq_state)));
            assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());

            Thread.sleep(500);
            a.findViewById(R.id.weibo_state).performClick();
            appAuthorizes(SinaLogin.class, "uid", "wb033", "access_token", account.signIn("weibo", "wb033"));
            runUntil(() -> "已绑定".equals(text(a, R.id.weibo_state)));
            assertFalse(a.findViewById(R.id.weibo_state).isEnabled());
            assertEquals("+绑定", text(a, R.id.weixin_state));

            a.findViewById(R.id.weixin_state).performClick();
            try (ActivityController<WXEntryActivity> entry = weChatAnswersAuth(app, account.signIn("weixin", "wx055"))) {
                runUntil(entry.get()::isFinishing);
            }
            runUntil(() -> "已绑定".equals(text(a, R.id.weixin_state)));
        }
        assertEquals(deviceUserId, account.userOf("weixin", "wx055"));
        assertEquals(deviceUserId, account.userOf("qq", "qq033"));
        assertEquals(deviceUserId, account.userOf("weibo", "wb033"));
        assertEquals("微信用户wx055", StorageUtils.getPreference(app, "config", "nick_name", "")); // the last one bound
    }

    @Test
    public void aWeiboBindWhoseProfileRequestFailsClosesTheWeiboScreenWithAMessage() throws InterruptedException {
        install("com.sina.weibo");
        JumpConfig.startBindLoginAccountActivity(app);
        try (ActivityController<BindLoginAccountActivity> page = Robolectric.buildActivity(BindLoginAccountActivity.class, nextStarted(app)).setup()) {
            runUntil(() -> page.get().findViewById(R.id.phone_number_state).getTag() != null);
            Thread.sleep(500); // the page drops a tap within 500 ms of the jump that opened it
            page.get().findViewById(R.id.weibo_state).performClick();
            String token = account.signIn("weibo", "wb033");
            server.stop(); // the network goes down before the profile request
            appAuthorizes(SinaLogin.class, "uid", "wb033", "access_token", token);
        }
        assertEquals("微博授权失败", ShadowToast.getTextOfLatestToast());
    }

    /** The screen of this class the app starts next, passing over others (the launch's sign-in prompt). */
    private Intent started(Class<? extends Activity> screen) {
        Intent next = nextStarted(app);
        while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) next = nextStarted(app);
        return next;
    }

    /** Asks for a code for this phone and sends it with the code the SMS brings, or with another one. */
    private void sendCode(Activity page, int phoneField, int codeField, int getCode, int send, String phone, boolean right) throws InterruptedException {
        ((TextView) page.findViewById(phoneField)).setText(phone);
        page.findViewById(getCode).performClick();
        runUntil(() -> server.sentCode(phone) != null && text(page, getCode).endsWith("s")); // the countdown: the app has the answer
        int sent = Integer.parseInt(server.sentCode(phone));
        ((TextView) page.findViewById(codeField)).setText(String.format("%04d", right ? sent : (sent + 1) % 10000));
        Thread.sleep(600); // the user types it in (FastClick takes no second tap within 500 ms of real time)
        page.findViewById(send).performClick();
    }

    @Test
    public void loginCoinsAreClaimedOnceFromTheMeTab() {
        install("com.tencent.mobileqq");
        JumpConfig.startQuickLoginActivity(app);
        try (ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, nextStarted(app)).setup()) {
            quick.get().findViewById(R.id.login_qq).performClick();
            appAuthorizes(QQLogin.class, "openid", "qq058", "access_token", account.signIn("qq", "qq058"));
            runUntil(quick.get()::isFinishing);
        }
        int coins = server.coins(deviceUserId);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            try (ActivityController<LoginReceiveGoldCoinsActivity> claim = Robolectric.buildActivity(LoginReceiveGoldCoinsActivity.class, started(LoginReceiveGoldCoinsActivity.class)).setup()) {
                claim.get().findViewById(R.id.get).performClick();
                runUntil(claim.get()::isFinishing);
            }
        }
        assertEquals("金币领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 100, server.coins(deviceUserId));
        assertFalse(AppConfig.INSTANCE.isCanGetCoin());

        JumpConfig.startLoginReceiveGoldCoinsActivity(app); // a second claim
        try (ActivityController<LoginReceiveGoldCoinsActivity> claim = Robolectric.buildActivity(LoginReceiveGoldCoinsActivity.class, nextStarted(app)).setup()) {
            claim.get().findViewById(R.id.get).performClick();
            runUntil(claim.get()::isFinishing);
        }
        assertEquals("金币已领取过了", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 100, server.coins(deviceUserId));
    }

    @Test
    public void changingTheBoundPhoneChecksTheOldPhoneThenBindsTheNewOne() throws InterruptedException {
        String userId = server.addPhoneAccount("13800000056", "abc12345");
        UserUtils.saveUserId(userId); // the account logged in on this phone before
        JumpConfig.startBindLoginAccountActivity(app);
        try (ActivityController<BindLoginAccountActivity> page = Robolectric.buildActivity(BindLoginAccountActivity.class, nextStarted(app)).setup()) {
            runUntil(() -> "更换".equals(text(page.get(), R.id.phone_number_state)));
            page.get().findViewById(R.id.phone_number_state).performClick();
            Intent intent = nextStarted(app);
            assertEquals(ChangeBindPhoneNumActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<ChangeBindPhoneNumActivity> change = Robolectric.buildActivity(ChangeBindPhoneNumActivity.class, intent).setup()) {
                Activity c = change.get();
                sendCode(c, R.id.phone_number, R.id.verification_code, R.id.get_code, R.id.login_in, "13800000056", true);
                runUntil(() -> "绑定".equals(text(c, R.id.login_in)));
                sendCode(c, R.id.phone_number, R.id.verification_code, R.id.get_code, R.id.login_in, "13900000056", true);
                runUntil(c::isFinishing);
            }
        }
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, server.phoneUserId("13900000056"));
        assertNull(server.phoneUserId("13800000056"));
    }

    @Test
    public void bindingAPhoneFromTheMeTabTakesTheRightCodeAndPaysTheReward() throws InterruptedException {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            runUntil(() -> main.get().findViewById(R.id.bind_phone) != null);
            main.get().findViewById(R.id.bind_phone).performClick();
            try (ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, started(BindPhoneActivity.class)).setup()) {
                BindPhoneActivity b = bind.get();
                b.findViewById(R.id.btn_commit).performClick(); // an empty phone
                assertEquals("输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
                sendCode(b, R.id.phone_input, R.id.validate_code, R.id.btn_get_code, R.id.btn_commit, "13800000057", false);
                runUntil(() -> "绑定失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                ((TextView) b.findViewById(R.id.validate_code)).setText(server.sentCode("13800000057"));
                b.findViewById(R.id.btn_commit).performClick();
                runUntil(b::isFinishing);
            }
            runUntil(() -> text(main.get(), R.id.wallet_count).equals("2")); // the reward in 零钱, as the Me tab reloads on the bind
        }
        try (ActivityController<BindResultActivity> result = Robolectric.buildActivity(BindResultActivity.class, started(BindResultActivity.class)).setup()) {
            assertEquals("2.00", text(result.get(), R.id.total_amount));
            assertEquals("手机号：13800000057", text(result.get(), R.id.phoneText));
            TitlebarView title = result.get().findViewById(com.mbg.library.R.id.title);
            assertEquals(Collections.singletonList("切换账户"), texts(title.getRightContainer()));
            title.getRightContainer().getChildAt(0).performClick(); // 切换账户: bind another phone
            assertTrue(result.get().isFinishing());
            assertEquals(2, started(BindPhoneActivity.class).getIntExtra("type", 0));
        }
        assertEquals(deviceUserId, server.phoneUserId("13800000057"));
    }

    @Test
    public void aGuestsRechargeAtThePayWallGoesOnAfterTheLogin() {
        install("com.tencent.mobileqq");
        server.setCoins(deviceUserId, 5);
        CacheManager.getInstance().deleteBookDir("1001"); // no chapter files kept from an earlier test's reading
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = "1001";
        params.content_id = "1001003";
        params.order = "3";
        JumpConfig.INSTANCE.setSClickTime(0L);
        JumpConfig.startReaderActivity(app, params);
        try (ActivityController<BookReaderActivity> c = Robolectric.buildActivity(BookReaderActivity.class, nextStarted(app)).setup()) {
            TextView charge = c.get().findViewById(R.id.charge_v);
            runUntil(() -> c.get().findViewById(R.id.read_to_be_pay).isShown() && "充值并订阅".equals(charge.getText().toString()));
            charge.performClick();
            runUntil(() -> "登陆后才能进行购买、充值".equals(ShadowToast.getTextOfLatestToast()));
            try (ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, started(MobileNumberQuickLoginActivity.class)).setup()) {
                quick.get().findViewById(R.id.login_qq).performClick();
                appAuthorizes(QQLogin.class, "openid", "qq059", "access_token", account.signIn("qq", "qq059"));
                runUntil(quick.get()::isFinishing);
            }
            Intent recharge = started(MyAccountActivity.class); // the recharge the guest asked for, now logged in
            assertEquals("1001", recharge.getStringExtra("bookId"));
        }
        assertTrue(AppConfig.INSTANCE.isLogin());
    }
}
