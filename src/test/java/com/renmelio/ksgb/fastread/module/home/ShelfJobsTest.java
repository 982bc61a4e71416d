package com.renmelio.ksgb.fastread.module.home;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.activity.CollarGoldCoinActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.AdBookShelfFragment;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;
import com.renmelio.ksgb.fastread.wxapi.TempActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The shelf tab (#16, #17-#22): the shelf and its header, adding, editing, recent reads, gifts and coins. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        JumpConfig.INSTANCE.setSClickTime(0L);
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = registerDevice(app, "860000000000080");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The pinned top book's title, or "" when the card is hidden. */
    private static String topBook(Activity main) {
        View card = main.findViewById(R.id.root_container);
        return card == null || !card.isShown() ? "" : ((TextView) card.findViewById(R.id.book_title)).getText().toString();
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.recylerView);
    }

    /** The books of the grid below the header ("+" for the add tile). */
    private static List<String> tiles(Activity main) {
        List<String> out = new ArrayList<>();
        for (BookInfo b : ((BookShelfAdapter) grid(main).getAdapter()).getData()) out.add(b.book_id);
        return out;
    }

    /** The grid's tile. */
    private static View tile(Activity main, int index) {
        return item(grid(main), index + 1);
    }

    /** The list's item at this adapter position, scrolled to. */
    private static View item(RecyclerView list, int position) {
        runUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user pulls the list down and lets go. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 30) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** The reader once read this chapter (what the reader reports as the user's place in the book). */
    private void readChapter(String contentId) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/app/zjchapter/adduserread?user_id="
                + userId + "&content_id=" + contentId).openStream()) {
            while (in.read() >= 0) ;
        }
    }

    @Test
    public void shelfShowsTheCacheFirstThenTheServersBooksAndTheUpdateBadge() {
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung"); // a launcher that takes badge broadcasts
        try {
            // an earlier launch today cached the shelf; since then its book got a new chapter. The app starts offline.
            BookInfo cached = new BookInfo();
            cached.book_id = "1001";
            cached.book_title = "灯塔里的钟表匠";
            cached.book_source = "0";
            cached.last_chapter_time = "2000-01-01 00:00:00";
            DiskLruCacheUtils.put(userId + "shelf_collect", Collections.singletonList(cached)); // ShelfPresenter.KEY_SHELF
            Calendar today = Calendar.getInstance();
            SettingManager.getInstance().saveBadgeDate(today.get(Calendar.YEAR) + String.format("%03d", today.get(Calendar.DAY_OF_YEAR)));
            server.addToShelf(userId, "1001");
            server.stop();
            try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
                AppMainActivity activity = main.get();
                runUntil(() -> topBook(activity).equals("灯塔里的钟表匠") && tiles(activity).equals(Collections.singletonList("+")));

                server.start();
                server.addToShelf(userId, "1003");
                shadowOf(app).clearBroadcastIntents();
                pullDown(activity.findViewById(R.id.swipe_refresh));
                runUntil(() -> topBook(activity).equals("晚星信笺") && tiles(activity).equals(Arrays.asList("1001", "+")));
                Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
                assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
                assertEquals(1, badge.getIntExtra("badge_count", -1));

                shadowOf(app).clearNextStartedActivities();
                tile(activity, 1).performClick(); // "+": to the book city
                Intent city = shadowOf(activity).getNextStartedActivity();
                assertEquals(AppMainActivity.class.getName(), city.getComponent().getClassName());
                assertEquals("1", city.getStringExtra("tab_index"));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void booksJoinedOnTheDetailPageAndFromTheSearchShowOnTheShelf() throws ReflectiveOperationException {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            RecyclerView gifts = activity.findViewById(R.id.recycler_good_present);
            runUntil(gifts::isShown);
            shadowOf(app).clearNextStartedActivities();
            item(gifts, 0).performClick(); // its data leads to a book's detail page
            Intent detailIntent = nextStarted(app);
            assertEquals(BookDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            try (ActivityController<BookDetailActivity> detail = Robolectric.buildActivity(BookDetailActivity.class, detailIntent).setup()) {
                TextView join = detail.get().findViewById(R.id.join_shelf);
                runUntil(() -> { // the title's header is added once the book came
                    TextView title = detail.get().findViewById(R.id.book_title);
                    return title != null && "山城面馆".equals(title.getText().toString());
                });
                assertEquals("加入书架", join.getText().toString());
                takeClicksAgain();
                join.performClick();
                runUntil(() -> "已加入书架".equals(join.getText().toString()));
            }
            runUntil(() -> topBook(activity).equals("山城面馆"));

            TitlebarView title = activity.findViewById(R.id.title_layout);
            ((ViewGroup) title.getRightContainer().getChildAt(0)).getChildAt(0).performClick(); // search
            Intent search = nextStarted(app);
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            try (ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
                EditText edit = page.get().findViewById(R.id.edit_info);
                edit.setText("晚星");
                edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                runUntil(() -> texts(page.get().findViewById(R.id.fragment_container), R.id.book_title).contains("晚星信笺"));
                TextView join = page.get().findViewById(R.id.search_result_join_shelf);
                assertEquals("加入书架", join.getText().toString());
                takeClicksAgain();
                join.performClick(); // the best match
                runUntil(() -> "已加入书架".equals(join.getText().toString()));
            }
            runUntil(() -> topBook(activity).equals("晚星信笺") && tiles(activity).equals(Arrays.asList("1002", "+")));
            assertEquals(Arrays.asList("1002", "1003"), server.shelfOf(userId));
        }
    }

    @Test
    public void longPressEditsTheShelfAndDeletesTheChosenBooksAtTheServer() {
        server.addToShelf(userId, "1001");
        server.addToShelf(userId, "1002");
        server.addToShelf(userId, "1003");
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            runUntil(() -> tiles(activity).equals(Arrays.asList("1002", "1001", "+")));
            TextView del = activity.findViewById(R.id.shelf_del_btn);
            TitlebarView title = activity.findViewById(R.id.title_layout);
            FrameLayout left = title.getLeftContainer();
            FrameLayout right = title.getRightContainer();

            tile(activity, 0).performLongClick(); // edit mode: the top book joins the grid to be chosen
            runUntil(() -> del.isShown() && tiles(activity).size() == 4);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // leaves edit mode
            runUntil(() -> !del.isShown() && tiles(activity).size() == 3);

            tile(activity, 0).performLongClick();
            left.getChildAt(left.getChildCount() - 1).performClick(); // 全选
            assertEquals("删除(3)", del.getText().toString());
            right.getChildAt(right.getChildCount() - 1).performClick(); // 取消
            runUntil(() -> !del.isShown() && tiles(activity).size() == 3);
            assertEquals(Arrays.asList("1001", "1002", "1003"), server.shelfOf(userId));

            tile(activity, 0).performLongClick();
            left.getChildAt(left.getChildCount() - 1).performClick();
            del.performClick();
            runUntil(() -> topBook(activity).isEmpty() && tiles(activity).equals(Collections.singletonList("+")) && !del.isShown());
            assertEquals(Collections.emptyList(), server.shelfOf(userId));
        }
    }

    @Test
    public void recentReadsOpenTheReaderAtTheSavedChapterAndALongPressDeletes() throws IOException {
        readChapter("1003002"); // a book no other test opens in the reader, so it is not read on this phone yet
        readChapter("1002001");
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            nextStarted(app); // the launch sign-in prompt, left unanswered
            RecyclerView recent = main.get().findViewById(R.id.recycler_recent_read);
            runUntil(() -> recent.isShown() && texts(recent, R.id.book_title).equals(Arrays.asList("山城面馆", "晚星信笺")));
            shadowOf(app).clearNextStartedActivities();
            item(recent, 2).performClick(); // "more"
        }
        Intent intent = nextStarted(app);
        assertEquals(RecentReadActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<RecentReadActivity> page = Robolectric.buildActivity(RecentReadActivity.class, intent).setup()) {
            RecyclerView list = page.get().findViewById(R.id.recy_recycleview);
            item(list, 1).performClick();
            Intent reader = nextStarted(app);
            assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
            assertEquals("1003", reader.getStringExtra("book_id"));
            assertEquals("1003002", reader.getStringExtra("content_id"));

            item(list, 0).performLongClick();
            item(list, 0).performClick();
            page.get().findViewById(R.id.shelf_del_btn).performClick();
            runUntil(() -> server.recentOf(userId).size() == 1);
            assertEquals(Collections.singletonList("1003"), server.recentOf(userId));
        }
    }

    @Test
    public void headerBannerOpensTheCoinGiftWhichCreditsItsCoins() {
        int before = server.coins(userId);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            ViewPager banner = ((BannerLayout) main.get().findViewById(R.id.banner)).getPager();
            runUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
            shadowOf(app).clearNextStartedActivities();
            banner.getChildAt(0).performClick();
        }
        Intent route = nextStarted(app);
        assertEquals(TempActivity.class.getName(), route.getComponent().getClassName());
        try (ActivityController<TempActivity> temp = Robolectric.buildActivity(TempActivity.class, route).setup()) {
            Intent gift = nextStarted(app);
            assertEquals(CollarGoldCoinActivity.class.getName(), gift.getComponent().getClassName());
            try (ActivityController<CollarGoldCoinActivity> page = Robolectric.buildActivity(CollarGoldCoinActivity.class, gift).setup()) {
                View box = page.get().findViewById(R.id.receive_box);
                runUntil(box::isShown);
                assertEquals("20金币", ((TextView) page.get().findViewById(R.id.goldNumber)).getText().toString());
                assertEquals(before + 20, server.coins(userId));
            }
        }
    }

    @Test
    public void theOtherShelfPageReportsTheShelfForItsCoins() {
        server.addToShelf(userId, "1001");
        int before = server.coins(userId);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            // the shelf page the app shows when R.bool.shelf_new_page is false
            main.get().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new AdBookShelfFragment()).commitNow();
            runUntil(() -> server.coins(userId) == before + 10);
        }
    }

    @Test
    public void afterAnAccountSwitchTheCachedShelfIsTheNewUsers() {
        server.addToShelf(userId, "1001");
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            runUntil(() -> topBook(main.get()).equals("灯塔里的钟表匠"));
        }
        UserUtils.saveUserId(server.addPhoneAccount("13800000008", "secret8")); // another account logs in on this phone
        server.stop();
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            // the cached copy comes before any answer: not the last user's
            assertNotEquals("灯塔里的钟表匠", topBook(main.get()));
            assertFalse(tiles(main.get()).contains("1001"));
        }
    }
}
