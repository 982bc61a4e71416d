package com.renmelio.ksgb.fastread.module.login;

import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.AccountPasswordLoginActivity;
import com.renmelio.ksgb.fastread.module.login.activity.MobileNumberQuickLoginActivity;
import com.renmelio.ksgb.fastread.module.login.activity.SetPasswordActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;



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

import stubserver.StubServer;

/** Phone + SMS code login (#48) and account + password login (#49). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800000048";

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String deviceUserId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        deviceUserId = registerDevice(app, "860000000000048");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the quick login page by its route, asks for a code and logs in with the given one. */
    private ActivityController<MobileNumberQuickLoginActivity> quickLogin(String code) {
        JumpConfig.startQuickLoginActivity(app);
        Intent intent = nextStarted(app);
        assertEquals(MobileNumberQuickLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MobileNumberQuickLoginActivity> quick = Robolectric.buildActivity(MobileNumberQuickLoginActivity.class, intent).setup();
        Activity page = quick.get();
        type(page, R.id.phone_number, PHONE);
        page.findViewById(R.id.get_code).performClick();
        runUntil(() -> server.sentCode(PHONE) != null); // the SMS reaches the user
        runUntil(() -> ((TextView) page.findViewById(R.id.get_code)).getText().toString().endsWith("s"));
        type(page, R.id.verification_code, code == null ? server.sentCode(PHONE) : code);
        page.findViewById(R.id.login_in).performClick();
        return quick;
    }

    @Test
    public void firstPhoneLoginAsksForAPasswordAndMakesTheDeviceAccountThePhoneAccount() {
        try (ActivityController<MobileNumberQuickLoginActivity> quick = quickLogin(null)) {
            Intent setPassword = nextStarted(app); // the server answers 55555: this account has no password yet
            assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
            assertEquals(PHONE, setPassword.getStringExtra("KEY_PHONE"));
            try (ActivityController<SetPasswordActivity> set = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup()) {
                type(set.get(), R.id.new_password, "abc12345");
                set.get().findViewById(R.id.login_in).performClick();
                runUntil(() -> quick.get().isFinishing() && set.get().isFinishing());
            }
        }
        assertTrue(AppConfig.INSTANCE.isLogin());
        assertEquals(deviceUserId, UserUtils.getUserId());
        assertEquals(deviceUserId, server.phoneUserId(PHONE));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginSwitchesToThePhoneAccountAndTheMeTabShowsIt() {
        String phoneUserId = server.addPhoneAccount(PHONE, "abc12345");
        JumpConfig.startAccountPasswordLoginActivity(app, PHONE);
        Intent intent = nextStarted(app);
        assertEquals(AccountPasswordLoginActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<AccountPasswordLoginActivity> login = Robolectric.buildActivity(AccountPasswordLoginActivity.class, intent).setup()) {
            Activity page = login.get();
            assertEquals(PHONE, ((TextView) page.findViewById(R.id.phone_number)).getText().toString());
            type(page, R.id.enter_password, "abc12345");
            page.findViewById(R.id.login_in).performClick();
            // another account than the device's: the user confirms the switch
            runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            runUntil(page::isFinishing);
        }
        assertEquals(phoneUserId, UserUtils.getUserId());
        assertTrue(AppConfig.INSTANCE.isLogin());

        JumpConfig.startMainActivity(app);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, nextStarted(app)).setup()) {
            Activity activity = main.get();
            activity.findViewById(R.id.rb_person).performClick();
            runUntil(() -> activity.findViewById(R.id.user_id) != null
                    && ((TextView) activity.findViewById(R.id.user_id)).getText().toString().equals("指尖ID:" + phoneUserId));
            assertEquals("读者" + phoneUserId, ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        }
    }

    @Test
    public void aWrongCodeOrPasswordLeavesTheUserLoggedOut() {
        try (ActivityController<MobileNumberQuickLoginActivity> quick = quickLogin("12345x")) { // a code the server never sends
            runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(quick.get().isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        assertFalse(AppConfig.INSTANCE.isLogin());

        server.addPhoneAccount(PHONE, "abc12345");
        JumpConfig.startAccountPasswordLoginActivity(app, PHONE);
        try (ActivityController<AccountPasswordLoginActivity> login = Robolectric.buildActivity(AccountPasswordLoginActivity.class, nextStarted(app)).setup()) {
            type(login.get(), R.id.enter_password, "abc12346");
            login.get().findViewById(R.id.login_in).performClick();
            runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.get().isFinishing());
        }
        assertFalse(AppConfig.INSTANCE.isLogin());
        assertEquals(deviceUserId, UserUtils.getUserId());
    }
}
