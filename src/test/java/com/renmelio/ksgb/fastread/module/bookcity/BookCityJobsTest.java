package com.renmelio.ksgb.fastread.module.bookcity;

import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResultBean;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.module.book.activity.BestNewActivity;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.CategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.RankingListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.bookcity.activity.BookMenuListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.activity.FinishedActivity;
import com.renmelio.ksgb.fastread.module.bookcity.activity.NewBookOrAttractActivity;
import com.renmelio.ksgb.fastread.module.bookcity.activity.TopicActivity;
import com.renmelio.ksgb.fastread.module.bookcity.activity.TopicListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.activity.FindActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.FemaleFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.MaleFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.SelectedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The book-city tab's channels and the pages they open (jobs #23-#32 beyond the featured page). */
@RunWith(RobolectricTestRunner.class)
public class BookCityJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registerDevice(app, "860000000000900");
        SettingManager.getInstance().setEnableFree_vip_0_30Act(false); // as an earlier start read it from the server
        SettingManager.getInstance().setIsSelectYw(true); // the default novel source, whatever a test before chose
    }

    @After
    public void tearDown() {
        server.stop();
        SettingManager.getInstance().setEnableFree_vip_0_30Act(true); // the app's settings outlive a test: its default again
    }

    /** The main screen as the main route opens it on this tab and sub-tab. */
    private Intent main(int tab, int subTab) {
        shadowOf(app).clearNextStartedActivities();
        JumpConfig.startMainActivity(app, tab, subTab);
        return nextStarted(app);
    }

    /** The view with this text under root, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The block labelled so: a label row, then a container of books. */
    private static ViewGroup blockView(View root, String label) {
        return (ViewGroup) withText(root, label).getParent().getParent();
    }

    /** The book titles of the block labelled so. */
    private static List<String> block(View root, String label) {
        ViewGroup books = blockView(root, label).findViewById(R.id.top_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < books.getChildCount(); i++)
            titles.add(((TextView) ((ViewGroup) ((ViewGroup) books.getChildAt(i)).getChildAt(1)).getChildAt(0)).getText().toString());
        return titles;
    }

    /** The user taps the list row (or grid cell) that shows this text. */
    private static void tapRow(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The next screen of this type the app starts, past others it starts meanwhile (the launch's sign-in prompt). */
    private Intent started(Class<? extends Activity> type) {
        Intent next;
        do next = nextStarted(app); while (!type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** That screen, opened, once this text shows on it. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, String text) {
        Intent next = started(type);
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        runUntil(() -> withText(c.get().getWindow().getDecorView(), text) != null);
        return c;
    }

    private static <T extends Fragment> View page(AppMainActivity activity, Class<T> type) {
        Fragment city = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.book_city));
        for (Fragment f : city.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void channelsShowTheirBlocksAndSwapABlock() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 1)).setup()) {
            AppMainActivity activity = main.get();
            ViewPager pager = activity.findViewById(R.id.pager);
            assertEquals(1, pager.getCurrentItem()); // sub_tab_index 1: the men's channel
            assertEquals(3, pager.getAdapter().getCount()); // no "0元包月" while the activity is off
            View male = page(activity, MaleFragment.class);
            runUntil(() -> withText(male, "独家精选") != null);
            // the hot list, then the tabs: the channel's sections as the server lists them
            assertTrue(texts(male).containsAll(Arrays.asList("重磅推荐", "新书抢先", "热门完本", "大神佳作")));
            View tabBooks = male.findViewById(R.id.rl_books);
            assertEquals(Arrays.asList("1 山城面馆", "2 灯塔里的钟表匠"), names(tabBooks)); // 新书抢先: the newest first
            male.findViewById(R.id.tv_rec2).performClick();
            runUntil(() -> names(tabBooks).size() == 1);
            assertEquals(Arrays.asList("1 灯塔里的钟表匠"), names(tabBooks)); // 热门完本: the finished ones
            assertEquals(Arrays.asList("山城面馆", "灯塔里的钟表匠"), block(male, "独家精选")); // the newest men's books first
            blockView(male, "独家精选").findViewById(R.id.change_container).performClick(); // 换一换: the next batch
            runUntil(() -> block(male, "独家精选").get(0).equals("灯塔里的钟表匠"));
            assertEquals(Arrays.asList("灯塔里的钟表匠", "山城面馆"), block(male, "独家精选"));

            withText(activity.findViewById(R.id.tab_layout), "女频").performClick();
            assertEquals(2, pager.getCurrentItem());
            View female = page(activity, FemaleFragment.class);
            runUntil(() -> withText(female, "女生精品") != null);
            assertEquals(Arrays.asList("晚星信笺"), block(female, "女生精品"));
            RecyclerView bottom = female.findViewById(R.id.recyler_view_bottom);
            bottom.scrollToPosition(1); // "you may like": the channel's books
            runUntil(() -> bottom.getAdapter().getItemCount() > 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(withText(bottom, "山城面馆") == null && withText(bottom, "灯塔里的钟表匠") == null); // no men's book
        }
    }

    @Test
    public void bannersAndRollingTextJumpWhereTheirDataSays() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 0)).setup()) {
            View featured = page(main.get(), SelectedFragment.class);
            runUntil(() -> withText(featured, "山城面馆 连载中") != null); // the strip shows the first of its items
            shadowOf(app).clearNextStartedActivities();
            featured.findViewById(R.id.roll_container).performClick();
            assertEquals("1002", started(BookDetailActivity.class).getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            ViewGroup banners = ((BannerLayout) featured.findViewById(R.id.banner)).getPager();
            runUntil(() -> banners.getChildCount() > 0); // the banners answer apart from the strip
            Set<String> opened = new HashSet<>();
            for (int i = 0; i < banners.getChildCount(); i++) {
                banners.getChildAt(i).performClick();
                opened.add(started(BookDetailActivity.class).getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            }
            assertEquals(new HashSet<>(Arrays.asList("1002", "1003")), opened); // each banner its own book
        }
    }

    @Test
    public void categoriesOpenTheirTabsAndBooks() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 1)).setup()) {
            View male = page(main.get(), MaleFragment.class);
            shadowOf(app).clearNextStartedActivities();
            male.findViewById(R.id.category).performClick();
            try (ActivityController<CategoryListActivity> list = open(CategoryListActivity.class, "女频")) {
                View root = list.get().findViewById(android.R.id.content);
                assertTrue(texts(root).containsAll(Arrays.asList("男频", "女频"))); // each channel's first-level categories below its name
                ViewGroup grid = root.findViewById(R.id.grid);
                assertEquals(2, grid.getChildCount()); // 现实, 幻想
                grid.getChildAt(0).performClick();
            }
            try (ActivityController<SubCategoryListActivity> sub = open(SubCategoryListActivity.class, "山城面馆")) {
                View root = sub.get().findViewById(android.R.id.content);
                assertTrue(texts(root).containsAll(Arrays.asList("现实", "都市", "悬疑"))); // the title, then the second-level tabs
                tapRow(root, "山城面馆");
                assertEquals("1002", started(BookDetailActivity.class).getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            }
            male.findViewById(R.id.topic).performClick(); // 出版: the published categories
            try (ActivityController<SubCategoryListActivity> sub = open(SubCategoryListActivity.class, "灯塔里的钟表匠")) {
                View root = sub.get().findViewById(android.R.id.content);
                assertTrue(texts(root).containsAll(Arrays.asList("出版", "文学", "生活", "灯塔里的钟表匠", "晚星信笺")));
            }
        }
    }

    @Test
    public void freeVipTabShowsWhenTheActivityIsOn() {
        server.setConfig("free_vip_0_30", 1);
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(0, -1)).setup()) {
            AppMainActivity activity = main.get();
            runUntil(() -> SettingManager.getInstance().isEnableFree_vip_0_30Act()); // the app's switches, read at start
            activity.findViewById(R.id.rb_book_city).performClick();
            runUntil(() -> activity.findViewById(R.id.pager) != null);
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
            assertTrue(texts(activity.findViewById(R.id.tab_layout)).contains("0元包月"));
        }
    }

    @Test
    public void finishedAndBestNewOpenFromTheirEntries() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 0)).setup()) {
            View featured = page(main.get(), SelectedFragment.class);
            runUntil(() -> withText(featured, "佳品新作") != null);
            // the three tabs of the featured recommendations carry the server's section names
            assertTrue(texts(featured).containsAll(Arrays.asList("新书抢先", "独家精选", "完本精选")));
            shadowOf(app).clearNextStartedActivities();
            blockView(featured, "佳品新作").findViewById(R.id.change_container).performClick(); // 更多
            try (ActivityController<BestNewActivity> best = open(BestNewActivity.class, "云上剑阁")) {
                assertFalse(texts(best.get().findViewById(android.R.id.content)).contains("山城面馆")); // the second source's books
            }
        }
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 1)).setup()) {
            page(main.get(), MaleFragment.class).findViewById(R.id.end).performClick(); // 完本
            try (ActivityController<FinishedActivity> finished = open(FinishedActivity.class, "灯塔里的钟表匠")) {
                assertFalse(texts(finished.get().findViewById(android.R.id.content)).contains("山城面馆")); // still being written
            }
        }
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 2)).setup()) {
            page(main.get(), FemaleFragment.class).findViewById(R.id.end).performClick(); // the women's 完本
            try (ActivityController<FinishedActivity> finished = open(FinishedActivity.class, "完本")) {
                View top = finished.get().findViewById(R.id.top);
                runUntil(() -> top.getVisibility() == View.GONE); // the header: no finished women's book
                assertFalse(texts(finished.get().findViewById(android.R.id.content)).contains("灯塔里的钟表匠"));
            }
            // the new books' list, as its block would open it
            NewBookOrAttractActivity.actionStart(main.get(), "jingxuan_xinshuqiangxian");
            try (ActivityController<NewBookOrAttractActivity> list = open(NewBookOrAttractActivity.class, "晚星信笺")) {
                List<String> shown = texts(list.get().findViewById(android.R.id.content));
                assertTrue(shown.indexOf("晚星信笺") < shown.indexOf("山城面馆")); // the newest first
            }
        }
    }

    @Test
    public void topicsBookSetsAndFind() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(1, 0)).setup()) {
            View featured = page(main.get(), SelectedFragment.class);
            runUntil(() -> featured.findViewById(R.id.topic) != null);
            shadowOf(app).clearNextStartedActivities();
            featured.findViewById(R.id.topic).performClick(); // 专题
            try (ActivityController<TopicActivity> topics = open(TopicActivity.class, "潮声与灯火")) {
                View root = topics.get().findViewById(android.R.id.content);
                assertFalse(texts(root).contains("人间烟火")); // a book set without a book of the second source
                root.findViewById(R.id.change).performClick(); // the whole list
                try (ActivityController<TopicListActivity> all = open(TopicListActivity.class, "潮声与灯火")) {
                    tapRow(all.get().findViewById(android.R.id.content), "潮声与灯火");
                }
            }
            try (ActivityController<BookMenuListActivity> set = open(BookMenuListActivity.class, "云上剑阁")) {
                assertTrue(texts(set.get().findViewById(android.R.id.content)).contains("海边小镇和旧街巷里的温柔往事"));
            }
            featured.findViewById(R.id.tv_find).performClick(); // 发现
            try (ActivityController<FindActivity> find = open(FindActivity.class, "潮声与灯火")) {
                tapRow(find.get().findViewById(android.R.id.content), "潮声与灯火");
            }
            try (ActivityController<BookMenuListActivity> set = open(BookMenuListActivity.class, "灯塔里的钟表匠")) {
                assertFalse(texts(set.get().findViewById(android.R.id.content)).contains("云上剑阁")); // the own source's books of the set
            }
        }
    }

    @Test
    public void topicListKeepsItsRowsWhenARefreshComesBackEmpty() {
        Intent intent = new Intent(app, TopicListActivity.class).putExtra("book_source", "1");
        try (ActivityController<TopicListActivity> all = Robolectric.buildActivity(TopicListActivity.class, intent).setup()) {
            runUntil(() -> withText(all.get().getWindow().getDecorView(), "潮声与灯火") != null);
            BaseResult<List<SelectedBean>> empty = new BaseResult<>();
            empty.result = new BaseResultBean<>();
            empty.result.data = new ArrayList<>();
            all.get().showContent(empty); // a pull-to-refresh answered with no book set at all
            assertTrue(texts(all.get().findViewById(android.R.id.content)).contains("潮声与灯火"));
        }
    }

    @Test
    public void rankTabTogglesSiteAndSource() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, main(2, 0)).setup()) {
            AppMainActivity activity = main.get();
            View books = activity.findViewById(R.id.fl_book_container);
            // site 0 (the shelf's "发现更多"): every book of the second source, the default one
            runUntil(() -> names(books).equals(Arrays.asList("1 云上剑阁", "2 雨巷裁缝铺")));
            activity.findViewById(R.id.tv_rank_female).performClick();
            runUntil(() -> names(books).equals(Arrays.asList("1 雨巷裁缝铺"))); // the default source's women's books
            activity.findViewById(R.id.tv_rank_male).performClick();
            runUntil(() -> names(books).equals(Arrays.asList("1 云上剑阁")));
            activity.findViewById(R.id.tv_select_channel).performClick(); // the novel-source popup
            withText(shadowOf(app).getLatestPopupWindow().getContentView(), "指尖书库2").performClick();
            runUntil(() -> names(books).size() == 2); // the own source's men's books
            assertFalse(names(books).contains("1 晚星信笺"));
            activity.findViewById(R.id.tv_rank_female).performClick();
            runUntil(() -> names(books).equals(Arrays.asList("1 晚星信笺")));
            // the rankings page, as its block in the book city opens it: 完本榜, men's books
            RankingListActivity.actionStart(activity, 2, 1);
            try (ActivityController<RankingListActivity> ranks = open(RankingListActivity.class, "完本榜")) {
                ViewPager pager = ranks.get().findViewById(R.id.pager);
                View finished = ((CustomFragmentAdapter) pager.getAdapter()).getItem(2).getView();
                runUntil(() -> String.join("|", texts(finished)).contains("修钟的老人"));
                assertFalse(String.join("|", texts(finished)).contains("坡道尽头的小面馆")); // still being written
            }
        }
    }

    private static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (String t : texts(root)) if (t.matches("\\d+ .*")) out.add(t);
        return out;
    }
}
