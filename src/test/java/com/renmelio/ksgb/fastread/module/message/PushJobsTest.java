package com.renmelio.ksgb.fastread.module.message;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.MessageActivity;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.AccountPasswordLoginActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MessageArea;
import stubserver.StubServer;

/** Push (#12-#14) and the message center (#15). The push service's part is done by sending its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        userId = registerDevice(app, "860000000000150");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The push service hands the app a broadcast, as its client does. */
    private void push(String action, String key, String value) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String notify(String linkType, String url, String id) {
        return "{\"notify_theme\":\"新书上架\",\"notify_content\":\"快来读\",\"notify_link_type\":\"" + linkType
                + "\",\"notify_url\":\"" + url + "\",\"notify_book_id\":\"" + url + "\",\"book_source\":\"0\",\"notify_id\":\"" + id + "\"}";
    }

    @Test
    public void customMessageBecomesANotificationWhoseTapOpensTheBookAndIsCounted() throws Exception {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-150");
        assertEquals("reg-150", StorageUtils.getPreference(app, "config", "jpush_reg_id", ""));

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE",
                "{\"style_type\":\"4\",\"notify\":" + notify("4", "1002", "42") + "}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(42);
        assertEquals("新书上架", shown.extras.getString(Notification.EXTRA_TITLE));

        shown.contentIntent.send(); // the user taps it
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = nextStarted(app);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
        // the app was not running: the main screen was started first, to be under it (the newest start comes first)
        assertEquals(AppMainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        runUntil(() -> MessageArea.of(server).clicks("42") == 1);
    }

    @Test
    public void openedNotificationOpensTheReaderAboveTheMainScreen() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"notify\":" + notify("1", "1001", "43") + "}");
        Intent reader = nextStarted(app);
        assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra(BookReaderActivity.EXTRA_BOOK_ID));
        assertEquals(AppMainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void vendorChannelLinkOpensTheNamedPage() {
        String page = "http://127.0.0.1:18321/page/charge.html";
        Intent vendor = new Intent(app, CommonH5Activity.class)
                .setData(Uri.parse("{\"msg_id\":\"44\",\"n_extras\":{\"notify\":" + notify("2", page, "44") + "}}"));
        try (ActivityController<CommonH5Activity> h5 = Robolectric.buildActivity(CommonH5Activity.class, vendor).setup()) {
            View web = h5.get().findViewById(R.id.container);
            assertEquals(page, shadowOf((WebView) ((ViewGroup) web).getChildAt(0)).getLastLoadedUrl());
        }
    }

    @Test
    public void anotherAccountHasItsOwnMessages() {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE",
                "{\"style_type\":\"1\",\"message_id\":\"m8\",\"title\":\"给设备账号\",\"link_type\":\"4\",\"url\":\"1002\"}");
        String other = server.addPhoneAccount("13800000015", "abc12345");
        try (ActivityController<MessageActivity> page = Robolectric.buildActivity(MessageActivity.class).setup()) {
            runUntil(() -> page.get().findViewById(R.id.big_desc) != null);
            // the user logs in to another account while the message center is open
            JumpConfig.startAccountPasswordLoginActivity(app, "13800000015");
            try (ActivityController<AccountPasswordLoginActivity> login = Robolectric.buildActivity(AccountPasswordLoginActivity.class, nextStarted(app)).setup()) {
                ((TextView) login.get().findViewById(R.id.enter_password)).setText("abc12345");
                login.get().findViewById(R.id.login_in).performClick();
                runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick(); // switch accounts
                runUntil(login.get()::isFinishing);
            }
            assertEquals(other, UserUtils.getUserId());
            TextView empty = page.get().findViewById(R.id.empty_layout).findViewById(R.id.empty_text);
            runUntil(() -> empty.isShown() && "暂无数据".equals(empty.getText().toString()));
            assertNull(page.get().findViewById(R.id.big_desc));
        }
    }

    /** The view under root showing this image. */
    private static View withImage(View root, int resId) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == resId) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withImage(((ViewGroup) root).getChildAt(i), resId);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void messageCenterListsTheUsersMessagesAndNoticesAndOpensATappedOne() {
        MessageArea.of(server).addWithdrawNotice(userId, "提现成功", "1元已到账");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE",
                "{\"style_type\":\"1\",\"message_id\":\"m7\",\"title\":\"山城面馆连载中\",\"link_type\":\"4\",\"url\":\"1002\","
                        + "\"book_source\":\"0\",\"createtime\":1700000000000}");
        Intent messages;
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> withImage(main.get().getWindow().getDecorView(), R.mipmap.ic_shelf_msg_btn) != null);
            shadowOf(app).clearNextStartedActivities();
            withImage(main.get().getWindow().getDecorView(), R.mipmap.ic_shelf_msg_btn).performClick();
            messages = nextStarted(app);
        }
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        try (ActivityController<MessageActivity> page = Robolectric.buildActivity(MessageActivity.class, messages).setup()) {
            MessageActivity activity = page.get();
            runUntil(() -> activity.findViewById(R.id.big_desc) != null && activity.findViewById(R.id.tv_title) != null);
            assertEquals("山城面馆连载中", ((TextView) activity.findViewById(R.id.big_desc)).getText().toString());
            assertEquals("1元已到账", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

            activity.findViewById(R.id.big_img).performClick();
            Intent detail = nextStarted(app);
            assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1002", detail.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            runUntil(() -> MessageArea.of(server).clicks("m7") == 1);
        }
    }
}
