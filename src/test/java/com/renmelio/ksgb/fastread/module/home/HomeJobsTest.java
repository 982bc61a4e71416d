package com.renmelio.ksgb.fastread.module.home;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AdSplashActivity;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.SettingsActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start's jumps (#4, #5), the main screen's tabs and back key (#7), global config (#2), version update (#9), stats and the error log (#10, #11). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<AdSplashActivity> launch() {
        return Robolectric.buildActivity(AdSplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    @Test
    public void firstLaunchOpensMainThenTheUrlTheServerNames() {
        server.setConfig("reader_jump", "fastread://app/reader?book_id=1002&book_source=0");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000071");
        UserUtils.saveUserId("");
        AppConfig.INSTANCE.setFirstObtainReaderConfig(false);
        try (ActivityController<AdSplashActivity> splash = launch()) {
            Intent reader = nextStarted(app); // the latest screen, over the main one
            assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
            assertEquals("1002", reader.getStringExtra("book_id"));
            assertEquals(AppMainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
            assertTrue(AppConfig.INSTANCE.isFirstObtainReaderConfig());
        }
    }

    @Test
    public void theServersJumpAtFirstLaunchLeavesNoSplashToReturnTo() {
        server.setConfig("reader_jump", "fastread://app/reader?book_id=1002&book_source=0");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000078");
        UserUtils.saveUserId("");
        AppConfig.INSTANCE.setFirstObtainReaderConfig(false);
        try (ActivityController<AdSplashActivity> splash = launch()) {
            nextStarted(app);
            assertTrue(splash.get().isFinishing()); // back from the main screen must not land on the splash, which ignores back
        }
    }

    @Test
    public void tappingTheSplashAdOpensMainThenTheAdUrl() {
        registerDevice(app, "860000000000072");
        try (ActivityController<AdSplashActivity> splash = launch()) {
            runUntil(() -> splash.get().findViewById(R.id.skip_view).isShown());
            shadowOf(app).clearNextStartedActivities();
            splash.get().findViewById(R.id.splash_holder).performClick();
            Intent ad = nextStarted(app);
            assertEquals(BookDetailActivity.class.getName(), ad.getComponent().getClassName());
            assertEquals("1001", ad.getStringExtra("book_id"));
            assertEquals(AppMainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        }
    }

    private static void back(AppMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startTabFollowsTheSettingAndTheRouteAndBackReturnsToTheShelfThenAsksBeforeLeaving() throws Exception {
        registerDevice(app, "860000000000073");
        StorageUtils.setPreference(app, "config", "is_Show_BookCity", true);
        Intent route = mainRoute(app);
        // a route to the running main screen reaches it (onNewIntent), not a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(route.getComponent(), 0).launchMode);
        try (ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, route).setup()) {
            AppMainActivity main = controller.get();
            assertTrue(main.findViewById(R.id.rb_book_city).isSelected());

            controller.newIntent(new Intent(route).putExtra(AppMainActivity.EXTRA_TAB_INDEX, "3"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.findViewById(R.id.rb_person).isSelected());

            back(main);
            assertTrue(main.findViewById(R.id.rb_shelf).isSelected());
            assertFalse(main.isFinishing());
            back(main);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
            assertFalse(main.isFinishing());
            back(main);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void theServersSwitchesShowTheMeTabsEarningAndFreeReadEntries() {
        registerDevice(app, "860000000000074");
        server.setConfig("make_money_open", 1);
        server.setConfig("free_vip_0_30", 1);
        server.setConfig("customer_qq", "800054321");
        try (ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> SettingManager.getInstance().isEnableMakeMoneyModule() && SettingManager.getInstance().isEnableFree_vip_0_30Act()
                    && "800054321".equals(SettingManager.getInstance().getCustomerServiceQQ()));
            controller.get().findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int id : new int[]{R.id.profit, R.id.encashment, R.id.bind_cash_account, R.id.free_read})
                assertEquals(View.VISIBLE, controller.get().findViewById(id).getVisibility());
            runUntil(() -> server.stats.containsKey("yd/pvuv/apponepagepv#HomePage_Bottom5")); // the tab's click statistics
        }
        server.setConfig("make_money_open", 0);
        try (ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> !SettingManager.getInstance().isEnableMakeMoneyModule());
            controller.get().findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, controller.get().findViewById(R.id.profit).getVisibility());
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.free_read).getVisibility());
        }
    }

    @Test
    public void aNewerVersionAtStartIsDownloadedAndHandedToTheInstaller() throws Exception {
        registerDevice(app, "860000000000075");
        server.setConfig("app_version", com.alibaba.fastjson.JSON.parseObject(
                "{\"upgrade_number\":\"999\",\"upgrade_version\":\"9.9.9\",\"upgrade_desc\":\"新版：书架更快\"}"));
        // a phone with the package installer and no browser, so the app hands the file to the DownloadManager
        shadowOf(app).checkActivities(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);

        try (ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString().contains("新版：书架更快"));
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // on mobile data the app asks first
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the system's download service fetches the file and announces it
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        long id = (long) StorageUtils.getPreference(app, "download", "download_id", -1L);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDm.getRequest(id));
        File file = new File(request.getDestination().getPath());
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        try (InputStream in = new URL(request.getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        assertTrue(file.length() > 0);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = nextStarted(app);
        assertEquals(installer, install.getComponent());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void theManualCheckWithNoNewerVersionSaysSo() {
        registerDevice(app, "860000000000076");
        try (ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            settings.get().findViewById(R.id.version_update_control).performClick();
            runUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void pagesReportTheirViewsAndFailedRequestsReachTheLogWhileItsSwitchIsOn() {
        registerDevice(app, "860000000000077");
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(SettingManager.getInstance()::isHttpLogSwitch);
        }
        server.setConfig("down_paths", new JSONArray(Arrays.asList("app/zjbook/details")));
        Intent detail = new Intent(app, BookDetailActivity.class).putExtra("book_id", "1001").putExtra("book_source", "0");
        try (ActivityController<BookDetailActivity> page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup()) {
            runUntil(() -> server.stats.containsKey("yd/pvuv/apponepagepv#book_detail") && !server.errorLogs.isEmpty());
        }
        Map<String, String> log = server.errorLogs.get(0);
        assertTrue(log.get("api_url").contains("app/zjbook/details"));
        assertEquals("503", log.get("api_status"));

        server.setConfig("log_switch", 0);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> !SettingManager.getInstance().isHttpLogSwitch());
        }
        int reported = server.errorLogs.size();
        try (ActivityController<BookDetailActivity> page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup()) {
            runUntil(() -> server.stats.get("yd/pvuv/apponepagepv#book_detail") == 2);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(reported, server.errorLogs.size());
    }
}
