package com.renmelio.ksgb.fastread.common.urlrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.wxapi.TempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String route(int routeRes) {
        return app.getString(R.string.base_jump_url) + app.getString(routeRes);
    }

    private String target(Intent started) {
        return started.resolveActivity(app.getPackageManager()).getClassName();
    }

    @Test
    public void routeOpensItsScreenWithTheQueryAsStringExtras() {
        JumpConfig.startMainActivity(app, 2, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity", target(started));
        assertEquals("2", started.getStringExtra("tab_index"));
        assertEquals("1", started.getStringExtra("sub_tab_index"));
    }

    @Test
    public void everyRouteReachesTheScreenTheManifestDeclares() {
        String pkg = "com.renmelio.ksgb.fastread.";
        Object[][] routes = {
                {R.string.main, "module.home.activity.AppMainActivity"},
                {R.string.reader, "module.reader.BookReaderActivity"},
                {R.string.comm_url, "base.baseui.CommonH5Activity"},
                {R.string.book_detail, "module.book.activity.BookDetailActivity"},
                {R.string.quick_login, "module.login.activity.MobileNumberQuickLoginActivity"},
                {R.string.account_password_path, "module.login.activity.AccountPasswordLoginActivity"},
                {R.string.set_password, "module.login.activity.SetPasswordActivity"},
                {R.string.bind_login_account, "module.login.activity.BindLoginAccountActivity"},
                {R.string.help_feedback, "module.personal.activity.HelpFeedbackActivity"},
                {R.string.change_phone, "module.login.activity.ChangeBindPhoneNumActivity"},
                {R.string.punch_card, "module.punchcard.PunchCardActivity"},
                {R.string.collar_gold_coin_login, "module.login.activity.LoginReceiveGoldCoinsActivity"},
                {R.string.sign_in_page, "wxapi.TempActivity"},
                {R.string.collar_gold_coin, "wxapi.TempActivity"},
        };
        for (Object[] r : routes) {
            assertTrue(UrlRouter.from(app).jump(route((Integer) r[0]) + "?book_id=7"));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(pkg + r[1], target(started));
            assertEquals("7", started.getStringExtra("book_id"));
        }
    }

    @Test
    public void webUrlOpensTheH5Page() {
        String url = "http://127.0.0.1:18321/page/url_select.html";
        assertTrue(UrlRouter.from(app).jump(url));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity", started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }

    @Test
    public void unknownRouteStartsNothing() {
        assertFalse(UrlRouter.from(app).jump(app.getString(R.string.base_jump_url) + "/no_such_page"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tempActivityForwardsSignInAndStopsOnAnUnknownPath() {
        Intent signIn = new Intent(Intent.ACTION_VIEW, Uri.parse(route(R.string.sign_in_page))).putExtra("id", "3");
        try (ActivityController<TempActivity> temp = Robolectric.buildActivity(TempActivity.class, signIn).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(temp.get()).getNextStartedActivity();
            assertEquals("com.renmelio.ksgb.fastread.module.signin.activity.SignCollarGoldCoinActivity",
                    started.getComponent().getClassName());
            assertEquals("3", started.getStringExtra("id"));
        }

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.base_jump_url) + "/no_such_page"));
        try (ActivityController<TempActivity> temp = Robolectric.buildActivity(TempActivity.class, unknown).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(temp.get()).getNextStartedActivity());
            assertTrue(temp.get().isFinishing());
        }
    }
}
