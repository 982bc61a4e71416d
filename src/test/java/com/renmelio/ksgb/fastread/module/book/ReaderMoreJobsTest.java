package com.renmelio.ksgb.fastread.module.book;

import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.text;
import static com.renmelio.ksgb.fastread.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.TestHost;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterMoreChoiceActivity;
import com.renmelio.ksgb.fastread.module.book.activity.CommentActivity;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.download.DownloadBookService;
import com.renmelio.ksgb.fastread.module.book.download.DownloadMessage;
import com.renmelio.ksgb.fastread.module.book.event.DoneReadTaskEvent;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.makemoney.utils.TimerManager;
import com.renmelio.ksgb.fastread.module.punchcard.CardExpiredDialog;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;
import com.renmelio.ksgb.fastread.module.reader.BookRecommend;
import com.renmelio.ksgb.fastread.module.reader.BuyBookDialog1;
import com.renmelio.ksgb.fastread.module.reader.BuyBookDialog2;
import com.renmelio.ksgb.fastread.module.reader.BuyChaptersDialog;
import com.renmelio.ksgb.fastread.module.reader.page.PageLoader;
import com.renmelio.ksgb.fastread.module.reader.page.PageMode;
import com.renmelio.ksgb.fastread.module.reader.page.PageStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.MoneyArea;
import stubserver.ReaderArea;
import stubserver.StubServer;

/**
 * The reader's settings, bookmarks, whole-book and chosen-chapter purchases, reading coins, the exit prompt,
 * the 0-yuan card check, the end-of-book recommendation, offline download and comments, each reached the way
 * the app reaches it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMoreJobsTest {

    private StubServer server;
    private ReaderArea area;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void startServerAndRegisterDevice() throws ReflectiveOperationException {
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        List<?> areas = ReflectionHelpers.getField(server, "areas");
        for (Object a : areas) if (a instanceof ReaderArea) area = (ReaderArea) a;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = TestHost.registerDevice(app, "860000000001010");
        TestHost.takeClicksAgain();
        for (String book : Arrays.asList("1001", "1002")) {
            CacheManager.getInstance().deleteBookDir(book);
            SettingManager.getInstance().setAutoBuy(0, book); // the reader buys at the pay wall, not by itself
        }
    }

    /** The reader's settings and places live in one SettingManager for the whole JVM: the next test starts afresh. */
    @After
    public void stopServerAndResetTheReader() {
        server.stop();
        SettingManager settings = SettingManager.getInstance();
        for (String book : Arrays.asList("1001", "1002")) settings.saveReadProgress(book, 1, 0);
        settings.setPageMode(PageMode.SIMULATION);
        settings.setPageStyle(PageStyle.LEATHER);
        settings.saveIsNight(false);
        settings.saveFontSize(DisplayUtils.dip2px(app, 17.3f));
        settings.saveVolumeFlipEnable(false);
        settings.saveAutoBrightness(true);
        settings.saveReadCoinConfig("{\"prepage\":20,\"coin\":2}");
    }

    /** The reader as JumpConfig.startReaderActivity opens it (route `reader` through UrlRouter). */
    private ActivityController<BookReaderActivity> openReader(String bookId, String contentId, String order) {
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = bookId;
        params.content_id = contentId;
        params.order = order;
        JumpConfig.INSTANCE.setSClickTime(0L);
        JumpConfig.startReaderActivity(app, params);
        return Robolectric.buildActivity(BookReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static PageLoader pageLoader(BookReaderActivity reader) {
        return ReflectionHelpers.getField(reader, "mPageLoader");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readerSettingsRedrawThePageAndAreThereOnTheNextOpen() {
        int size;
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            reader.toggleReadBar(true); // the user taps the middle of the page
            click(reader, R.id.tvBookReadSettings);
            ((RadioButton) reader.findViewById(R.id.read_setting_rb_cover)).performClick();
            size = Integer.parseInt(text(reader, R.id.font_result));
            click(reader, R.id.tvFontsizePlus);
            GridView themes = reader.findViewById(R.id.gvTheme);
            themes.performItemClick(themes.getChildAt(2), 2, 2);
            click(reader, R.id.tvBookReadMode);
            click(reader, R.id.volume_label);
            click(reader, R.id.cbAutoBrightness_label);
            SeekBar light = reader.findViewById(R.id.seekbarLightness);
            shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 70, true); // the user drags it
            assertEquals(0.7f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

            assertEquals(String.valueOf(size + 1), text(reader, R.id.font_result));
            assertEquals("日间", text(reader, R.id.tvBookReadMode));
            assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
            reader.toggleReadBar(true); // the menus close: full screen
            assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertTrue(((RadioButton) reader.findViewById(R.id.read_setting_rb_cover)).isChecked());
            assertEquals(String.valueOf(size + 1), text(reader, R.id.font_result));
            assertEquals("日间", text(reader, R.id.tvBookReadMode));
            assertEquals(PageStyle.GREEN, SettingManager.getInstance().getPageStyle());
            assertEquals(70, ((SeekBar) reader.findViewById(R.id.seekbarLightness)).getProgress());
            assertEquals(0.7f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
            assertFalse(SettingManager.getInstance().isAutoBrightness());
            assertEquals(PageMode.COVER, SettingManager.getInstance().getPageMode());

            String line = loader.getHeadLine();
            assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
            assertNotEquals(line, loader.getHeadLine());
        }
    }

    @Test
    public void bookmarksAreAddedListedJumpedToAndCleared() {
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001001", "1")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            loader.skipToNextPage();
            String line = loader.getHeadLine();
            reader.toggleReadBar(true);
            click(reader, R.id.tvBookMark);
            click(reader, R.id.tvAddMark);
            assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
            ListView marks = reader.findViewById(R.id.lvMark);
            assertEquals(1, marks.getAdapter().getCount());

            loader.skipToPrePage();
            marks.performItemClick(null, 0, 0);
            assertEquals(line, loader.getHeadLine());

            click(reader, R.id.tvClear);
            assertEquals(0, marks.getAdapter().getCount());
            assertTrue(SettingManager.getInstance().getBookMarks("1001").isEmpty());
        }
    }

    @Test
    public void aBookSoldWholeIsBoughtWholeAndTheChapterReloadsUnlocked() {
        server.setConfig("whole_books", new JSONObject().fluentPut("1001", 8)); // 24 coins whole, 8 tenths
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyBookDialog1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView buy = dialog.findViewById(R.id.btnSubscribe);
            TextView balance = dialog.findViewById(R.id.tvBalance);
            waitFor(() -> balance.getText().toString().startsWith("我的金币余额")); // the balance came, and with it the button's action
            assertEquals("订  阅", buy.getText().toString());
            assertEquals("整本优惠：24金币  19金币", ((TextView) dialog.findViewById(R.id.tvPrice)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user reads the offer
            click(dialog, R.id.btnSubscribe);

            waitFor(() -> server.boughtOf(userId).size() == 2);
            assertEquals(new HashSet<>(Arrays.asList("1001003", "1001004")), server.boughtOf(userId));
            assertEquals(11, server.coinsOf(userId));
            PageLoader loader = pageLoader(reader);
            waitFor(() -> !reader.findViewById(R.id.read_to_be_pay).isShown() && loader.getPageStatus() == PageLoader.STATUS_FINISH
                    && loader.getChapterPos() == 3);
            assertTrue(loader.getHeadLine(), loader.getHeadLine().startsWith("老周从抽屉里取出"));
        }
    }

    /** The book-or-chapter dialog hands the chapter to the batch dialog, which buys that chapter. */
    @Test
    public void theBookOrChapterDialogBuysTheChapterBeingRead() {
        server.setCoins(userId, 12);
        SettingManager.getInstance().setAutoBuy(1, "1001"); // chapter 3 bought by auto-buy before the book was sold whole
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            waitFor(() -> server.boughtOf(userId).contains("1001003"));
        }
        server.setCoins(userId, 20);
        SettingManager.getInstance().setAutoBuy(0, "1001");
        server.setConfig("whole_books", new JSONObject().fluentPut("1001", 8));
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001004", "4")) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyBookDialog2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog, R.id.llBuyChapter);
            click(dialog, R.id.patch_buy_v);
            Dialog batch = ShadowDialog.getLatestDialog();
            assertTrue(batch instanceof BuyChaptersDialog);
            TextView bill = batch.findViewById(R.id.tvBill);
            waitFor(() -> bill.getText().toString().equals("实付: 12金币"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(batch, R.id.btnSubscribe);
            waitFor(() -> server.boughtOf(userId).contains("1001004"));
            assertEquals(8, server.coinsOf(userId));
        }
    }

    @Test
    public void exactlyEnoughCoinsBuyTheChapterAtThePayWall() {
        server.setCoins(userId, 12);
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> reader.findViewById(R.id.read_to_be_pay).isShown() && text(reader, R.id.balance_v).equals("我的余额：12金币"));
            assertEquals("订阅", text(reader, R.id.charge_v));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(reader, R.id.charge_v);
            waitFor(() -> server.boughtOf(userId).contains("1001003"));
            assertEquals(0, server.coinsOf(userId));
        }
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(DoneReadTaskEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(DownloadMessage m) {
        events.add(m);
    }

    @Test
    public void readingPagesAndTimeEarnCoinsAndBeans() {
        server.setConfig("read_coin", new JSONObject().fluentPut("id", "7").fluentPut("type", 2).fluentPut("prepage", 2)
                .fluentPut("coin", 3).fluentPut("max_times", 1));
        SettingManager.getInstance().saveReadCoinConfig("{\"prepage\":20,\"coin\":2}"); // as the main screen stored it before
        EventBus.getDefault().register(this);
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH && text(reader, R.id.tv_coin).equals("+3金币"));
            loader.skipToNextPage();
            assertEquals(50, (int) ReflectionHelpers.getField(reader.findViewById(R.id.cp_read_progress), "mProgress"));
            loader.skipToNextPage();
            waitFor(() -> !events.isEmpty());
            assertEquals(33, server.coinsOf(userId));

            for (int i = 0; i < 10; i++) { // twenty pages turned back and forth in ten minutes
                loader.skipToPrePage();
                loader.skipToNextPage();
            }
            Runnable tenMinutes = ReflectionHelpers.getField(TimerManager.getInstance(), "mTimerTask");
            tenMinutes.run();
            waitFor(() -> area.readTimeOf(userId)[0] == 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            waitFor(() -> "50金豆已到账".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(50, area.readTimeOf(userId)[1]);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aFirstOpenWithNoStoredCoinConfigTakesTheServersOne() {
        SettingManager.getInstance().saveReadCoinConfig(""); // a first launch has none stored
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> text(reader, R.id.tv_coin).equals("+2金币"));
            assertEquals(2, SettingManager.getInstance().getReadCoinConfig().coin);
        }
    }

    @Test
    public void leavingTheReaderOffersToShelveTheBook() {
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> pageLoader(reader).getPageStatus() == PageLoader.STATUS_FINISH);
            reader.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("是否将本书加入我的收藏", ((TextView) ask.findViewById(R.id.content)).getText().toString());
            click(ask, R.id.sure);
            waitFor(() -> server.shelfOf(userId).contains("1002"));
            assertTrue(reader.isFinishing());
        }
    }

    @Test
    public void anExpiredZeroYuanCardIsShownOnOpeningTheReader() {
        server.area(MoneyArea.class).joinedCard(userId, LocalDate.now().minusDays(31));
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CardExpiredDialog);
            click(ShadowDialog.getLatestDialog(), R.id.cancel);
            assertTrue(SettingManager.getInstance().isCardExpiredHinted());
        }
    }

    @Test
    public void aRunningZeroYuanCardShowsItsTimeLeftAndLeadsToTheCardPage() {
        server.setConfig("free_vip_0_30", 1);
        Xutils.getConfig(); // as the main screen fetches the switches
        waitFor(() -> SettingManager.getInstance().isEnableFree_vip_0_30Act());
        server.area(MoneyArea.class).joinedCard(userId, LocalDate.now().minusDays(10));
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> text(reader, R.id.tv_punch_card).startsWith("免费阅读还剩19天"));
            click(reader, R.id.tv_punch_card);
            assertEquals(PunchCardActivity.class.getName(), shadowOf(reader).getNextStartedActivity().resolveActivity(app.getPackageManager()).getClassName());
        } finally {
            SettingManager.getInstance().setEnableFree_vip_0_30Act(false);
        }
    }

    @Test
    public void theEndOfTheLastChapterRecommendsAnotherBookToShelveOrOpen() {
        server.addToShelf(userId, "1001");
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002002", "2")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            loader.setChapterCount(2); // the reader is in the book's last chapter it can read
            while (loader.skipToNextPage()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            BookRecommend next = ReflectionHelpers.getField(reader, "mBookRecommend");
            waitFor(() -> next != null && "晚星信笺".equals(((TextView) next.findViewById(R.id.book_title)).getText().toString()));
            assertTrue(next.isShown());
            next.findViewById(R.id.join_shelf).performClick(); // its 加入书架
            waitFor(() -> server.shelfOf(userId).contains("1003"));
            waitFor(() -> "成功加入书架!".equals(ShadowToast.getTextOfLatestToast()));
            next.performClick(); // the card: the book's detail
            Intent detail = shadowOf(reader).getNextStartedActivity();
            assertEquals(BookDetailActivity.class.getName(), detail.resolveActivity(app.getPackageManager()).getClassName());
            try (ActivityController<BookDetailActivity> page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup()) {
                waitFor(() -> page.get().findViewById(R.id.book_title) != null && "晚星信笺".equals(text(page.get(), R.id.book_title)));
            }
        }
    }

    @Test
    public void theReadersDownloadControlStoresTheBookForReadingOffline() {
        EventBus.getDefault().register(this);
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002001", "1")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> pageLoader(reader).getPageStatus() == PageLoader.STATUS_FINISH);
            CacheManager.getInstance().deleteBookDir("1002");
            reader.toggleReadBar(true);
            click(reader, R.id.tvBookReadDownload);
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(DownloadBookService.class.getName(), start.getComponent().getClassName());
            ServiceController<DownloadBookService> service = Robolectric.buildService(DownloadBookService.class, start).create().startCommand(0, 1);
            runUntil(() -> events.stream().anyMatch(e -> e instanceof DownloadMessage && ((DownloadMessage) e).isComplete));
            assertEquals(DownloadBookService.NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());
            service.destroy();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(CacheManager.getInstance().getChapterFile("1002", 2) != null);
        server.stop();
        try (ActivityController<BookReaderActivity> c = openReader("1002", "1002002", "2")) {
            PageLoader loader = pageLoader(c.get());
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertTrue(loader.getHeadLine(), loader.getHeadLine().startsWith("第一锅汤熬糊了"));
        }
    }

    @Test
    public void chaptersChosenPageByPageAreBoughtTogether() {
        server.setCoins(userId, 40);
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            waitFor(() -> reader.findViewById(R.id.read_to_be_pay).isShown());
            click(reader, R.id.patch_buy_v);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView choices = dialog.findViewById(R.id.gvChoices);
            waitFor(() -> choices.getAdapter().getCount() == 3 && choices.getChildCount() == 3);
            choices.getChildAt(2).performClick(); // 自定义
            Intent choose = shadowOf(reader).getNextStartedActivity();
            try (ActivityController<ChapterMoreChoiceActivity> m = Robolectric.buildActivity(ChapterMoreChoiceActivity.class, choose).setup()) {
                ChapterMoreChoiceActivity more = m.get();
                RecyclerView rows = more.findViewById(R.id.recyler_view);
                waitFor(() -> rows.getAdapter().getItemCount() >= 4 && rows.getChildCount() >= 4
                        && text(more, R.id.my_balance_tv).contains("40"));
                rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.chapter_dir).performClick();
                rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.chapter_dir).performClick();
                assertEquals("24", text(more, R.id.actual_pay_tv));
                assertEquals("订阅", text(more, R.id.buy_chapter));
                click(more, R.id.buy_chapter);
                waitFor(() -> server.boughtOf(userId).size() == 2);
                assertEquals(16, server.coinsOf(userId));
                waitFor(more::isFinishing);
            }
        }
    }

    @Test
    public void tooFewCoinsForTheChosenChaptersLeadToRecharge() {
        server.setCoins(userId, 20);
        AppConfig.INSTANCE.setUserToken("token-" + userId); // the user logged in
        Intent choose;
        try (ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup()) {
            ChapterMoreChoiceActivity.actionStart(from.get(), "1001", 3, "0"); // as the batch-buy dialog's 自定义 does
            choose = shadowOf(from.get()).getNextStartedActivity();
        }
        try (ActivityController<ChapterMoreChoiceActivity> m = Robolectric.buildActivity(ChapterMoreChoiceActivity.class, choose).setup()) {
            ChapterMoreChoiceActivity more = m.get();
            RecyclerView rows = more.findViewById(R.id.recyler_view);
            waitFor(() -> rows.getChildCount() >= 4 && text(more, R.id.my_balance_tv).contains("20"));
            rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.chapter_dir).performClick();
            rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.chapter_dir).performClick();
            assertEquals("充值并订阅", text(more, R.id.buy_chapter));
            click(more, R.id.buy_chapter);
            assertEquals("com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity",
                    shadowOf(more).getNextStartedActivity().getComponent().getClassName());
            assertTrue(server.boughtOf(userId).isEmpty());
        } finally {
            AppConfig.INSTANCE.setUserToken("");
        }
    }

    @Test
    public void aCommentIsPostedAndAnEmptyOneRefused() {
        assertTrue(UrlRouter.from(app).jump(app.getString(R.string.base_jump_url) + "/book_comment?book_id=1001"));
        Intent open = shadowOf(app).getNextStartedActivity();
        try (ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, open).setup()) {
            CommentActivity page = c.get();
            click(page, R.id.submit);
            assertEquals("评论内容不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ((EditText) page.findViewById(R.id.edit_info)).setText("灯塔的七分钟写得真好");
            click(page, R.id.submit);
            waitFor(() -> !area.commentsOn("1001").isEmpty());
            assertEquals("灯塔的七分钟写得真好", area.commentsOn("1001").get(0).getString("comment_content"));
        }
    }
}
