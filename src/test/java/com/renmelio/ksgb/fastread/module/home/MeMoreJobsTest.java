package com.renmelio.ksgb.fastread.module.home;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.activity.AccountPasswordLoginActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.CommonProblemActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.FeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.HelpFeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyFeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.PrenticeActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.UserInfoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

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

import stubserver.MeArea;
import stubserver.StubServer;

/** The Me tab's other jobs: profile and helpers (#61, #62), help and FAQ (#65), customer service (#64), feedback (#66, #67). */
@RunWith(RobolectricTestRunner.class)
public class MeMoreJobsTest {

    private StubServer server;
    private MeArea me;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        me = server.area(MeArea.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = registerDevice(app, "860000000000061");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks a row of the Me tab; returns the screen of that class it started (the launch sign-in prompt may come first). */
    private Intent fromMeTab(int row, Class<? extends Activity> screen) {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.get().findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again
        }
        return started(screen);
    }

    private Intent started(Class<? extends Activity> screen) {
        Intent next;
        do {
            next = nextStarted(app);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The user logs in with the password of a phone account (not the device's) and switches to it. */
    private void logIn() {
        userId = server.addPhoneAccount("13800000061", "abc12345");
        JumpConfig.startAccountPasswordLoginActivity(app, "13800000061");
        try (ActivityController<AccountPasswordLoginActivity> login = Robolectric.buildActivity(AccountPasswordLoginActivity.class, nextStarted(app)).setup()) {
            ((TextView) login.get().findViewById(R.id.enter_password)).setText("abc12345");
            login.get().findViewById(R.id.login_in).performClick();
            runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            runUntil(login.get()::isFinishing);
        }
    }

    /** The gallery as the system's media provider answers it: one picture, with its file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private File picture(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, name.hashCode()); // each name its own picture
        ImageIO.write(image, "png", f);
        return f;
    }

    @Test
    public void profileEditsReachTheServerAndTheMeTabShowsThem() throws IOException {
        logIn();
        Gallery.path = picture("me.png").getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        try (ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class,
                fromMeTab(R.id.person_info, UserInfoActivity.class)).setup()) {
            UserInfoActivity a = page.get();
            runUntil(() -> text(a, R.id.nick_name).equals("读者" + userId));
            a.findViewById(R.id.btn_edit_name).performClick();
            a.findViewById(R.id.nick_name).requestFocus(); // the user taps the field and writes
            ((EditText) a.findViewById(R.id.nick_name)).setText("夜读人");
            a.findViewById(R.id.nick_name).clearFocus(); // leaving the field saves it
            runUntil(() -> me.profile(userId).get(0).equals("夜读人"));

            a.findViewById(R.id.btn_edit_character).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((WheelView) sheet.findViewById(R.id.wheelview)).setCurrentItem(2);
            sheet.findViewById(R.id.btn_submit).performClick();
            runUntil(() -> me.profile(userId).get(1).equals("2"));
            assertEquals("女", text(a, R.id.txt_character));

            a.findViewById(R.id.head_view).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            runUntil(() -> !me.profile(userId).get(2).isEmpty());
            assertTrue(me.object("avatar/" + userId + ".jpg").length > 0);
        }
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            runUntil(() -> text(main.get(), R.id.user_name).equals("夜读人"));
        }
    }

    @Test
    public void helpersListShowsWhomTheUserInvited() {
        logIn();
        String helper = me.addHelper(userId, 1999);
        try (ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class,
                fromMeTab(R.id.person_info, UserInfoActivity.class)).setup()) {
            page.get().findViewById(R.id.prentice).performClick();
        }
        try (ActivityController<PrenticeActivity> page = Robolectric.buildActivity(PrenticeActivity.class, started(PrenticeActivity.class)).setup()) {
            runUntil(() -> page.get().findViewById(R.id.money) != null);
            assertEquals("读者" + helper, text(page.get(), R.id.name));
            assertEquals("19元", text(page.get(), R.id.money));
        }
    }

    @Test
    public void customerServiceShowsTheConfiguredQqAndCopiesTheIdAndVersion() {
        server.setConfig("customer_qq", "800061061");
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"); // QQ is installed
        IntentFilter chats = new IntentFilter(Intent.ACTION_VIEW);
        chats.addCategory(Intent.CATEGORY_DEFAULT);
        chats.addDataScheme("mqqwpa");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, chats);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            main.get().findViewById(R.id.rb_person).performClick();
            runUntil(() -> "800061061".equals(SettingManager.getInstance().getCustomerServiceQQ()));
            main.get().findViewById(R.id.customer_service).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog.findViewById(R.id.content);
            assertTrue(content.getText().toString().contains("客服QQ：800061061"));

            content.performLongClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("ID:" + userId + "\n版本：指尖文学v" + Utils.getVersionName(app) + "(Android)", clipboard.getText().toString());
            shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again
            dialog.findViewById(R.id.sure).performClick(); // 在线沟通: a chat with that QQ number
            Intent chat;
            do {
                chat = shadowOf(app).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(chat.getAction()));
            assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800061061&version=1", chat.getDataString());
        }
    }

    @Test
    public void helpListsTheFaqAndAnAnswerTakesTheUsersVote() {
        try (ActivityController<HelpFeedbackActivity> page = Robolectric.buildActivity(HelpFeedbackActivity.class,
                fromMeTab(R.id.help_and_feedback, HelpFeedbackActivity.class)).setup()) {
            RecyclerView issues = page.get().findViewById(R.id.issues);
            runUntil(() -> issues.getChildCount() == 3); // the questions of the FAQ's category
            TextView second = issues.getChildAt(1).findViewById(R.id.title);
            assertEquals("如何获得金币？", second.getText().toString());
            second.performClick();
        }
        try (ActivityController<CommonProblemActivity> page = Robolectric.buildActivity(CommonProblemActivity.class,
                started(CommonProblemActivity.class)).setup()) {
            CommonProblemActivity a = page.get();
            assertEquals("如何获得金币？", text(a, R.id.tvQuestion));
            assertTrue(text(a, R.id.tvAnswer).contains("每日签到"));
            runUntil(((SubsamplingScaleImageView) a.findViewById(R.id.ivImage))::hasImage); // the answer's picture, from the server

            a.findViewById(R.id.tvConfirm).performClick();
            runUntil(() -> "1".equals(me.vote("2", userId)));
            assertFalse(a.findViewById(R.id.tvConfirm).isEnabled());
        }
    }

    @Test
    public void feedbackUploadsItsPicturesAndMyFeedbackShowsItWithTheReply() throws IOException {
        File[] pictures = {picture("shot.png"), picture("screen.png")};
        try (ActivityController<HelpFeedbackActivity> help = Robolectric.buildActivity(HelpFeedbackActivity.class,
                fromMeTab(R.id.help_and_feedback, HelpFeedbackActivity.class)).setup()) {
            help.get().findViewById(R.id.feedback).performClick();
            try (ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class)).setup()) {
                FeedbackActivity a = page.get();
                a.findViewById(R.id.submit).performClick();
                assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast()); // nothing written: refused, nothing sent
                assertTrue(me.feedbackOf(userId).isEmpty());

                for (File picture : pictures) {
                    a.findViewById(R.id.add_image).performClick();
                    shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                }
                ((TextView) a.findViewById(R.id.edit_info)).setText("书架上的书打不开");
                ((TextView) a.findViewById(R.id.edit_contact)).setText("qq 10086");
                a.findViewById(R.id.submit).performClick();
                runUntil(a::isFinishing);
            }
            assertEquals("反馈提交成功!", ShadowToast.getTextOfLatestToast());
            JSONObject sent = me.feedbackOf(userId).get(0);
            assertEquals("书架上的书打不开", sent.getString("content"));
            assertEquals(2, sent.getJSONArray("images").size());
            for (int i = 0; i < 2; i++) // both pictures in the object store, as the app's default endpoint reaches it
                assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), me.object(sent.getJSONArray("images").getString(i)));

            me.reply(sent.getString("id"), "已修复，请更新后再试");
            help.get().getTitlebarView().getRightContainer().getChildAt(0).performClick(); // 我的反馈
        }
        try (ActivityController<MyFeedbackActivity> page = Robolectric.buildActivity(MyFeedbackActivity.class, started(MyFeedbackActivity.class)).setup()) {
            runUntil(() -> page.get().findViewById(R.id.reply_content) != null);
            assertEquals("书架上的书打不开", text(page.get(), R.id.feedback_content));
            assertEquals("已修复，请更新后再试", text(page.get(), R.id.reply_content));
        }
    }
}
