package com.renmelio.ksgb.fastread.app;

import static com.renmelio.ksgb.fastread.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.home.activity.AdSplashActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void applicationFromTheManifestRunsItsWholeStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Xutils);
        // onCreate went past the main-process check and on to the RxJava handlers, after MMKV
        assertSame(app, Xutils.getContext());
        assertNotNull(RxJavaPlugins.getErrorHandler());
        // the app's settings store (MMKV through its delegates) keeps a value
        AppConfig.INSTANCE.setFirstObtainReaderConfig(true);
        assertTrue(AppConfig.INSTANCE.isFirstObtainReaderConfig());
    }

    @Test
    public void splashRegistersTheDeviceShowsTheAdCountdownAndSkipsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AdSplashActivity.class.getName(), launch.getComponent().getClassName());

        try (ActivityController<AdSplashActivity> splash = Robolectric.buildActivity(AdSplashActivity.class, launch).setup()) {
            AdSplashActivity activity = splash.get();
            assertNotNull(((ImageView) activity.findViewById(R.id.app_logo)).getDrawable());

            TextView skip = activity.findViewById(R.id.skip_view);
            waitFor(skip::isShown);
            assertTrue(UserUtils.isLogin());
            assertTrue(skip.getText().toString().contains("3"));

            activity.findViewById(R.id.skip_layout).performClick();
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity",
                    main.resolveActivity(app.getPackageManager()).getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
