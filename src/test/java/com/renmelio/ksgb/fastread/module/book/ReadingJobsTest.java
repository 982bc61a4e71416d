package com.renmelio.ksgb.fastread.module.book;

import static com.renmelio.ksgb.fastread.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.TestHost;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.view.AdBookDetailsDeclaration;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.CpEntity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;
import com.renmelio.ksgb.fastread.module.reader.BuyChaptersDialog;
import com.renmelio.ksgb.fastread.module.reader.page.PageLoader;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Book detail, shelf join, chapter list, the reader and its pay wall, each reached the way the app
 * reaches it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    /** A fresh server each test, so each test's reader starts with a new account (30 coins, nothing bought). */
    @Before
    public void startServerAndRegisterDevice() {
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000341");
        UserUtils.saveUserId("");
        BindHelper.regiserByDeviceId();
        waitFor(UserUtils::isLogin);
        userId = UserUtils.getUserId();
        CacheManager.getInstance().deleteBookDir("1001"); // no chapter files kept from an earlier test's reading
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The screen an app screen opens (actionStart needs an Activity to start from). */
    private Intent startedBy(Consumer<Activity> start) {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            start.accept(c.get());
            return started(c.get());
        }
    }

    private Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The reader as JumpConfig.startReaderActivity opens it (route `reader` through UrlRouter). */
    private ActivityController<BookReaderActivity> openReader(String bookId, String contentId, String order) {
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = bookId;
        params.content_id = contentId;
        params.order = order;
        params.is_from_chapter_list = true;
        JumpConfig.INSTANCE.setSClickTime(0L);
        JumpConfig.startReaderActivity(app, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
    }

    private static PageLoader pageLoader(BookReaderActivity reader) {
        return ReflectionHelpers.getField(reader, "mPageLoader");
    }

    @Test
    public void bookDetailShowsTheBookJoinsTheShelfAndOpensTheChapterList() {
        Intent intent = startedBy(a -> BookDetailActivity.actionStart(a, "1001", "0"));
        try (ActivityController<BookDetailActivity> c = Robolectric.buildActivity(BookDetailActivity.class, intent).setup()) {
            BookDetailActivity detail = c.get();
            waitFor(() -> detail.findViewById(R.id.book_title) != null
                    && "灯塔里的钟表匠".equals(((TextView) detail.findViewById(R.id.book_title)).getText().toString()));
            assertEquals("作者:林水", ((TextView) detail.findViewById(R.id.author)).getText().toString());
            TextView join = detail.findViewById(R.id.join_shelf);
            assertEquals("加入书架", join.getText().toString());

            join.performClick();
            waitFor(() -> "已加入书架".equals(join.getText().toString()));
            assertEquals(Collections.singletonList("1001"), server.shelfOf(userId));

            detail.findViewById(R.id.query_chapter_list).performClick();
            Intent list = started(detail);
            assertEquals(ChapterListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("1001", list.getStringExtra(ChapterListActivity.EXTRA_BOOK_ID));
        }
    }

    @Test
    public void joiningTheBookOfADetailPageAboveLeavesTheOneBelowUnjoined() throws ReflectiveOperationException {
        Intent below = startedBy(a -> BookDetailActivity.actionStart(a, "1001", "0"));
        Intent above = startedBy(a -> BookDetailActivity.actionStart(a, "1002", "0"));
        try (ActivityController<BookDetailActivity> c1 = Robolectric.buildActivity(BookDetailActivity.class, below).setup();
             ActivityController<BookDetailActivity> c2 = Robolectric.buildActivity(BookDetailActivity.class, above).setup()) {
            TextView joinBelow = c1.get().findViewById(R.id.join_shelf);
            TextView joinAbove = c2.get().findViewById(R.id.join_shelf);
            waitFor(() -> joinBelow.isShown() && joinAbove.isShown());
            TestHost.takeClicksAgain();
            joinAbove.performClick();
            waitFor(() -> "已加入书架".equals(joinAbove.getText().toString()));
            assertEquals("加入书架", joinBelow.getText().toString());
            assertEquals(Collections.singletonList("1002"), server.shelfOf(userId));
        }
    }

    @Test
    public void startReadingOnTheDetailOpensTheBooksFirstChapter() {
        Intent intent = startedBy(a -> BookDetailActivity.actionStart(a, "1002", "0"));
        try (ActivityController<BookDetailActivity> c = Robolectric.buildActivity(BookDetailActivity.class, intent).setup()) {
            BookDetailActivity detail = c.get();
            waitFor(() -> detail.findViewById(R.id.start_read).isShown());
            JumpConfig.INSTANCE.setSClickTime(0L);
            detail.findViewById(R.id.start_read).performClick();
            Intent open = started(detail);
            assertEquals(BookReaderActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
            assertEquals("山城面馆", open.getStringExtra("book_title"));
            try (ActivityController<BookReaderActivity> r = Robolectric.buildActivity(BookReaderActivity.class, open).setup()) {
                PageLoader loader = pageLoader(r.get());
                waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
                assertEquals(1, loader.getChapterPos());
                assertEquals(Collections.singletonList("1002"), server.recentOf(userId));
            }
        }
    }

    @Test
    public void tappingAChapterInTheListOpensTheReaderAtThatChapter() {
        Intent intent = startedBy(a -> ChapterListActivity.actionStart(a, "1001", "0"));
        try (ActivityController<ChapterListActivity> c = Robolectric.buildActivity(ChapterListActivity.class, intent).setup()) {
            ChapterListActivity list = c.get();
            RecyclerView rows = list.findViewById(R.id.recylerView);
            waitFor(() -> rows.getAdapter().getItemCount() >= 4 && rows.getChildCount() > 1);
            rows.getLayoutManager().findViewByPosition(1).performClick();

            Intent reader = started(list);
            assertEquals(BookReaderActivity.class.getName(),
                    reader.resolveActivity(app.getPackageManager()).getClassName());
            assertEquals("1001002", reader.getStringExtra("content_id"));
            assertEquals("2", reader.getStringExtra("order"));
        }
    }

    @Test
    public void readerShowsTheChapterTextAndSavesTheProgress() {
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001001", "1")) {
            BookReaderActivity reader = c.get();
            PageLoader loader = pageLoader(reader);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertEquals(1, loader.getChapterPos());
            loader.skipToNextPage(); // past the book's title page
            assertTrue(loader.getHeadLine(), loader.getHeadLine().startsWith("傍晚的雾从海面上爬过来"));

            c.pause();
            assertEquals(1, SettingManager.getInstance().getReadProgress("1001")[0]);
        }
    }

    @Test
    public void payWallBuysTheChapterWithCoinsAndShowsIt() {
        SettingManager.getInstance().setAutoBuy(0, "1001"); // the user has switched auto-buy off for this book
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            View wall = reader.findViewById(R.id.read_to_be_pay);
            TextView balance = reader.findViewById(R.id.balance_v);
            waitFor(() -> wall.isShown() && balance.getText().toString().equals("我的余额：30金币"));
            assertEquals("本章价格：12金币", ((TextView) reader.findViewById(R.id.pay_price_v)).getText().toString());

            reader.findViewById(R.id.patch_buy_v).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BuyChaptersDialog);
            TextView bill = dialog.findViewById(R.id.tvBill);
            waitFor(() -> bill.getText().toString().equals("实付: 12金币"));
            assertEquals("我的余额: 30金币", ((TextView) dialog.findViewById(R.id.tvBalance)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user reads the offer
            dialog.findViewById(R.id.btnSubscribe).performClick();

            waitFor(() -> server.boughtOf(userId).contains("1001003"));
            assertEquals(18, server.coinsOf(userId));
            PageLoader loader = pageLoader(reader);
            waitFor(() -> !wall.isShown() && loader.getPageStatus() == PageLoader.STATUS_FINISH && loader.getChapterPos() == 3);
            assertTrue(loader.getHeadLine(), loader.getHeadLine().startsWith("老周从抽屉里取出"));
        }
    }

    @Test
    public void payWallWithTooFewCoinsOpensTheRechargePage() {
        server.setCoins(userId, 5);
        AppConfig.INSTANCE.setUserToken("token-" + userId); // the user logged in
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            TextView charge = reader.findViewById(R.id.charge_v);
            waitFor(() -> reader.findViewById(R.id.read_to_be_pay).isShown() && "充值并订阅".equals(charge.getText().toString()));
            charge.performClick();

            Intent recharge = started(reader);
            assertEquals("com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity",
                    recharge.getComponent().getClassName());
            assertEquals(5, server.coinsOf(userId));
            assertTrue(server.boughtOf(userId).isEmpty());
        } finally {
            AppConfig.INSTANCE.setUserToken("");
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void bookTheServerDoesNotKnowShowsTheNetworkTipAndNoReadButtons() {
        Intent intent = startedBy(a -> BookDetailActivity.actionStart(a, "999999", "0"));
        try (ActivityController<BookDetailActivity> c = Robolectric.buildActivity(BookDetailActivity.class, intent).setup()) {
            waitFor(() -> app.getString(R.string.standard_net_tip).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(c.get().findViewById(R.id.bottom_container).isShown());
        }
    }

    @Test
    public void detailFooterWithACompanyButNoDetailTextStaysHidden() {
        BookDetailsBean data = new BookDetailsBean();
        data.cp_info = new CpEntity();
        data.cp_info.origin_company = "海港文化";
        AdBookDetailsDeclaration footer = new AdBookDetailsDeclaration(app);
        footer.refresh(data);
        assertEquals(View.GONE, footer.findViewById(R.id.root).getVisibility());
    }

    @Test
    public void purchaseTheCoinsNoLongerCoverIsRefusedAndNothingIsBought() {
        SettingManager.getInstance().setAutoBuy(0, "1001");
        try (ActivityController<BookReaderActivity> c = openReader("1001", "1001003", "3")) {
            BookReaderActivity reader = c.get();
            View wall = reader.findViewById(R.id.read_to_be_pay);
            waitFor(wall::isShown);
            reader.findViewById(R.id.patch_buy_v).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView bill = dialog.findViewById(R.id.tvBill);
            waitFor(() -> bill.getText().toString().equals("实付: 12金币"));

            server.setCoins(userId, 5); // spent elsewhere while the offer is open
            dialog.findViewById(R.id.btnSubscribe).performClick();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("订阅失败"));
            assertEquals("订阅失败：金币不足", ShadowToast.getTextOfLatestToast());
            assertTrue(server.boughtOf(userId).isEmpty());
            assertEquals(5, server.coinsOf(userId));
            assertTrue(dialog.isShowing());
            assertTrue(wall.isShown());
        }
    }
}
