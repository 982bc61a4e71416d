package com.renmelio.ksgb.fastread.module.login;

import static com.renmelio.ksgb.fastread.TestHost.installWeChat;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.weChatAnswersAuth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.renmelio.ksgb.fastread.module.login.activity.BindLoginAccountActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MobileNumberQuickLoginActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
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

/** Third-party login and bind (#51-#54), the bind-login-accounts page (#55) (more to come). */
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
    public void weChatLoginFromTheQuickLoginPageMakesTheDeviceAccountThatWeChatUsers() throws ReflectiveOperationException {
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
    public void theBindPageShowsEachAccountsStateAndBindsQqAndWeibo() {
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        JumpConfig.startBindLoginAccountActivity(app);
        Intent intent = nextStarted(app);
        assertEquals(BindLoginAccountActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<BindLoginAccountActivity> page = Robolectric.buildActivity(BindLoginAccountActivity.class, intent).setup()) {
            Activity a = page.get();
            runUntil(() -> a.findViewById(R.id.phone_number_state).getTag() != null);
            assertEquals("+绑定", text(a, R.id.qq_state));
            a.findViewById(R.id.qq_state).performClick();
            appAuthorizes(QQLogin.class, "openid", "qq033", "access_token", account.signIn("qq", "qq033"));
            runUntil(() -> "已绑定".equals(text(a, R.id.qq_state)));
            assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());

            a.findViewById(R.id.weibo_state).performClick();
            appAuthorizes(SinaLogin.class, "uid", "wb033", "access_token", account.signIn("weibo", "wb033"));
            runUntil(() -> "已绑定".equals(text(a, R.id.weibo_state)));
            assertFalse(a.findViewById(R.id.weibo_state).isEnabled());
            assertEquals("+绑定", text(a, R.id.weixin_state));
        }
        assertEquals(deviceUserId, account.userOf("qq", "qq033"));
        assertEquals(deviceUserId, account.userOf("weibo", "wb033"));
        assertEquals("微博用户wb033", StorageUtils.getPreference(app, "config", "nick_name", ""));
    }
}
