package com.renmelio.ksgb.fastread.module.bookcity;

import static com.renmelio.ksgb.fastread.TestHost.mainRoute;
import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static com.renmelio.ksgb.fastread.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The book-city tab (#23), the rankings tab (#32) and search (#33). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = registerDevice(app, "860000000000230");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bookCityShowsTheServersBooksAndOpensOne() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            activity.findViewById(R.id.rb_book_city).performClick();
            runUntil(() -> activity.findViewById(R.id.recyler_view_bottom) != null
                    && ((RecyclerView) activity.findViewById(R.id.recyler_view_bottom)).getAdapter().getItemCount() >= 4);
            View featured = activity.findViewById(R.id.recyler_view_bottom); // the first page, 精品
            // the first block: the newest books first
            assertEquals(Arrays.asList("新书抢先"), texts(featured, R.id.tv_hot_recommend));
            assertEquals(Arrays.asList("1 晚星信笺", "2 山城面馆", "3 灯塔里的钟表匠"), texts(featured, R.id.tv_book_name));

            // the user scrolls down to "you may like": every book of the own source, none on the shelf yet
            RecyclerView bottom = (RecyclerView) featured;
            bottom.scrollToPosition(3);
            runUntil(() -> texts(bottom, R.id.name).size() == 3);
            assertEquals(Arrays.asList("灯塔里的钟表匠", "山城面馆", "晚星信笺"), texts(bottom, R.id.name));

            shadowOf(app).clearNextStartedActivities();
            View second = bottom.findViewHolderForAdapterPosition(2).itemView; // a header, then the books
            second.performClick();
            Intent detail = nextStarted(app);
            assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1002", detail.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
        }
    }

    @Test
    public void rankingsTabListsTheBooksByTheChosenKey() {
        server.addToShelf(userId, "1002");
        SettingManager.getInstance().setIsSelectYw(false); // the own source's lists (the second source is the default)
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            activity.findViewById(R.id.rb_find).performClick();
            runUntil(() -> activity.findViewById(R.id.fl_book_container) != null
                    && texts(activity.findViewById(R.id.fl_book_container), R.id.name).size() >= 2);
            // the hottest list, the men's books: nobody has read any yet, so in the data's order
            assertEquals(Arrays.asList("1 灯塔里的钟表匠", "2 山城面馆"), texts(activity.findViewById(R.id.fl_book_container), R.id.name));

            RecyclerView types = activity.findViewById(R.id.rl_rank_type);
            types.findViewHolderForAdapterPosition(3).itemView.performClick(); // the favourites list
            runUntil(() -> texts(activity.findViewById(R.id.fl_book_container), R.id.tv_people_num).contains("1收藏"));
            assertEquals("作品人气收藏排行", ((TextView) activity.findViewById(R.id.tv_hint_text)).getText().toString());
            assertEquals(Arrays.asList("1 山城面馆", "2 灯塔里的钟表匠"), texts(activity.findViewById(R.id.fl_book_container), R.id.name));
        }
    }

    @Test
    public void searchShowsTheMatchesAndKeepsTheKeyword() {
        try (ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, mainRoute(app)).setup()) {
            AppMainActivity activity = main.get();
            activity.findViewById(R.id.rb_book_city).performClick();
            runUntil(() -> activity.findViewById(R.id.iv_search) != null);
            shadowOf(app).clearNextStartedActivities();
            activity.findViewById(R.id.iv_search).performClick();
        }
        Intent search = nextStarted(app);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        try (ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
            SearchActivity activity = page.get();
            EditText edit = activity.findViewById(R.id.edit_info);
            edit.setText("面馆");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            runUntil(() -> texts(activity.findViewById(R.id.fragment_container), R.id.book_title).contains("山城面馆"));
            assertEquals(Arrays.asList("面馆"), server.searchesOf(userId));
        }
        // the next time the search page opens, the keyword is in the history
        try (ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
            ViewGroup history = page.get().findViewById(R.id.tag_container);
            runUntil(() -> history.isShown() && history.getChildCount() > 0);
            assertEquals(1, history.getChildCount());
            assertEquals("面馆", ((TextView) history.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void searchShowsTheMatchesWhenTheKeywordReportFails() {
        server.setConfig("down_paths", new JSONArray(Arrays.asList("app/usersearch/add")));
        try (ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup()) {
            SearchActivity activity = page.get();
            EditText edit = activity.findViewById(R.id.edit_info);
            edit.setText("面馆");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            runUntil(() -> texts(activity.findViewById(R.id.fragment_container), R.id.book_title).contains("山城面馆"));
        }
    }
}
