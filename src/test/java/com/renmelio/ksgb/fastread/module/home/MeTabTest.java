package com.renmelio.ksgb.fastread.module.home;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.SettingsActivity;
import com.renmelio.ksgb.fastread.module.signin.activity.SignCollarGoldCoinActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;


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

/** The Me tab (#60), daily sign-in (#72), the sign-in prompt on launch (#8) and settings (#63). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = registerDevice(app, "860000000000060");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabShowsTheIdCoinsAndSignDaysFromTheServer() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            activity.findViewById(R.id.rb_person).performClick();
            runUntil(() -> activity.findViewById(R.id.sign_text) != null && text(activity, R.id.sign_text).contains("天")
                    && !text(activity, R.id.user_name).isEmpty());

            assertEquals("ID:" + userId, text(activity, R.id.user_name));
            assertEquals(String.valueOf(server.coins(userId)), text(activity, R.id.balance));
            assertEquals("已累计签到0天", text(activity, R.id.sign_text));
        }
    }

    @Test
    public void signInFromTheMeTabAddsTheDaysCoins() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            nextStarted(app); // the launch prompt of #8, left unanswered
            activity.findViewById(R.id.rb_person).performClick();
            runUntil(() -> activity.findViewById(R.id.sign_text) != null && text(activity, R.id.sign_text).contains("天"));
            int before = server.coins(userId);

            activity.findViewById(R.id.sign).performClick();
            Intent sign = nextStarted(app);
            assertEquals(SignCollarGoldCoinActivity.class.getName(), sign.getComponent().getClassName());
            try (ActivityController<SignCollarGoldCoinActivity> page = Robolectric.buildActivity(SignCollarGoldCoinActivity.class, sign).setup()) {
                runUntil(() -> text(page.get(), R.id.sign_tip).contains("到账"));
                assertEquals(before + 5, server.coins(userId)); // day 1 of the week gives 5 coins
                assertEquals("5金币已到账，请查收", text(page.get(), R.id.sign_tip));
                assertEquals("已累计签到1天", text(page.get(), R.id.lei_ji));
            }
            // the Me tab hears of it and shows the new balance and day count
            runUntil(() -> text(activity, R.id.balance).equals(String.valueOf(before + 5)));
            runUntil(() -> text(activity, R.id.sign_text).equals("已累计签到1天")); // its own request, apart from the balance's
        }
    }

    @Test
    public void launchOpensTheSignInPageOnlyWhileTodayIsNotSigned() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            Intent prompt = nextStarted(app);
            assertEquals(SignCollarGoldCoinActivity.class.getName(), prompt.getComponent().getClassName());
            // the prompt signs in by itself
            try (ActivityController<SignCollarGoldCoinActivity> page = Robolectric.buildActivity(SignCollarGoldCoinActivity.class, prompt).setup()) {
                runUntil(() -> text(page.get(), R.id.sign_tip).contains("到账"));
            }
        }
        // next launch the same day: no prompt
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
    }

    @Test
    public void settingsClearTheCacheAndChooseTheStartPage() throws IOException {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearNextStartedActivities();
            main.get().findViewById(R.id.settings).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again
        }
        Intent settingsIntent = nextStarted(app);
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        File chapter = new File(CacheManager.getInstance().getPathDataTxt() + "7/1.txt");
        assertTrue(chapter.getParentFile().mkdirs() || chapter.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[4096]);
        }
        try (ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup()) {
            SettingsActivity activity = settings.get();
            // the chapter cache may hold other tests' chapters too: it is shown as a size above zero
            runUntil(() -> text(activity, R.id.cache_size).endsWith("KB") && !text(activity, R.id.cache_size).equals("0KB"));

            activity.findViewById(R.id.clear_cache).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            assertFalse(chapter.exists());
            assertEquals("0KB", text(activity, R.id.cache_size));

            shadowOf(Looper.getMainLooper()).idle();

            // start page: the book city from now on, kept where the main screen reads it at start
            activity.findViewById(R.id.start_switch).performClick();
            ImageView startSwitch = activity.findViewById(R.id.start_switch);
            assertEquals(R.mipmap.ic_start_bookcity, shadowOf(startSwitch.getDrawable()).getCreatedFromResId());
            assertTrue(StorageUtils.getPreference(app, "config", "is_Show_BookCity", false));
        }
    }
}
