package com.renmelio.ksgb.fastread.module.web;

import static com.renmelio.ksgb.fastread.TestHost.nextStarted;
import static com.renmelio.ksgb.fastread.TestHost.registerDevice;
import static com.renmelio.ksgb.fastread.TestHost.runUntil;
import static com.renmelio.ksgb.fastread.TestHost.takeClicksAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.JsBridge;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseH5Fragment;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The generic H5 page (#83) and the JS bridge its pages get (#84). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.EngineWebView.class)
public class WebJobsTest {

    /** A web engine hands a page the script objects added before its load began, and no later ones. */
    @Implements(WebView.class)
    public static class EngineWebView extends ShadowWebView {
        Object pageBridge;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            pageBridge = getJavascriptInterface(BaseH5Fragment.BRIDGE_NAME);
            super.loadUrl(url, headers);
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            pageBridge = getJavascriptInterface(BaseH5Fragment.BRIDGE_NAME);
            super.loadUrl(url);
        }
    }

    private static final String PAGES = "http://127.0.0.1:18321/page/";
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        takeClicksAgain();
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        userId = registerDevice(app, "860000000000151");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void on(PayActionEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(BindInfo e) {
        events.add(e);
    }

    @Subscribe
    public void on(SignInEvent e) {
        events.add(e);
    }

    /** The page the app's route opens. */
    private Intent page(String name, String title) {
        JumpConfig.startCommonH5Activity(app, PAGES + name, title);
        return nextStarted(app);
    }

    private static WebView web(CommonH5Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * The web engine's part, which the host lacks: fetches the page the app asked for from the stand-in with the
     * app's headers, puts it in the history and tells the app it started; returns the page.
     */
    private static String started(WebView web) throws IOException {
        ShadowWebView w = shadowOf(web);
        HttpURLConnection c = (HttpURLConnection) new URL(w.getLastLoadedUrl()).openConnection();
        if (w.getLastAdditionalHttpHeaders() != null) w.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            w.pushEntryToHistory(w.getLastLoadedUrl());
            w.getWebViewClient().onPageStarted(web, w.getLastLoadedUrl(), null);
            return s.next();
        }
    }

    /** The rest of the load: the page's title, then its end, unless the app went elsewhere meanwhile. */
    private static void received(WebView web, String html) {
        ShadowWebView w = shadowOf(web);
        String url = w.getLastLoadedUrl();
        Matcher m = TITLE.matcher(html);
        if (m.find()) w.getWebChromeClient().onReceivedTitle(web, m.group(1));
        if (!url.equals(w.getLastLoadedUrl())) return;
        w.getWebChromeClient().onProgressChanged(web, 100);
        w.getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void h5PageLoadsWithHeadersGoesBackThroughHistoryAndHandsOnPayAndDownloads() throws IOException {
        Intent intent = page("select.html", "精选好书");
        assertEquals(CommonH5Activity.class.getName(), intent.getComponent().getClassName());
        Bundle extend = new Bundle();
        extend.putString("X-Channel", "push");
        intent.putExtra(CommonH5Activity.EXTRA_PARAM_EXTEND, extend).putExtra(CommonH5Activity.EXTRA_IS_SHOW_LOADING, true);
        try (ActivityController<CommonH5Activity> h5 = Robolectric.buildActivity(CommonH5Activity.class, intent).setup()) {
            CommonH5Activity activity = h5.get();
            WebView web = web(activity);
            assertEquals("精选好书", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
            assertEquals(Collections.singletonMap("X-Channel", "push"), shadowOf(web).getLastAdditionalHttpHeaders());
            String html = started(web);
            assertTrue(html.contains("编辑精选好书。"));
            TextView empty = activity.findViewById(R.id.empty_text);
            assertTrue(empty.isShown());
            assertEquals("加载中...", empty.getText().toString()); // the loading view
            received(web, html);
            assertFalse(empty.isShown());

            // a link to another page, then back
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGES + "charge.html"));
            web.loadUrl(PAGES + "charge.html");
            received(web, started(web));
            activity.onBackPressed();
            assertEquals(PAGES + "select.html", web.getUrl());
            assertFalse(activity.isFinishing());

            // a page that is not there: the error view
            web.loadUrl(PAGES + "gone.html");
            received(web, started(web));
            assertTrue(empty.isShown());
            assertEquals("网络异常，点击重试", empty.getText().toString());

            // WeChat's pay link goes to WeChat
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
            Intent wx = shadowOf(app).getNextStartedActivity();
            assertEquals("weixin://wap/pay?prepayid=wx1", wx.getDataString());

            // a download goes to the system's download manager, and the page closes
            shadowOf(web).getDownloadListener().onDownloadStart(PAGES + "app.apk", "", "attachment", "application/vnd.android.package-archive", 10);
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(PAGES + "app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
            assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void weChatPayLinkOnAPhoneWithoutWeChatKeepsThePage() {
        try (ActivityController<CommonH5Activity> h5 = Robolectric.buildActivity(CommonH5Activity.class, page("charge.html", "充值")).setup()) {
            WebView web = web(h5.get());
            shadowOf(app).checkActivities(true); // nothing handles weixin://
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
            assertFalse(h5.get().isFinishing());
        }
    }

    /** The page's script calls the bridge on the web engine's own thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Throwable[] failed = {null};
        Thread bridgeThread = new Thread(call, "JavaBridge");
        bridgeThread.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
        bridgeThread.start();
        bridgeThread.join(10_000);
        assertNull(failed[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageScriptUsesTheBridge() throws Exception {
        try (ActivityController<CommonH5Activity> h5 = Robolectric.buildActivity(CommonH5Activity.class, page("charge.html", "充值")).setup()) {
            CommonH5Activity activity = h5.get();
            WebView web = web(activity);
            received(web, started(web));
            JsBridge bridge = (JsBridge) ((EngineWebView) shadowOf(web)).pageBridge; // the first page has it

            String[] id = {null};
            fromPage(() -> id[0] = bridge.getUserId());
            assertEquals(userId, id[0]);

            fromPage(() -> bridge.pay(1, 2));
            assertTrue(ShadowDialog.getLatestDialog() instanceof PayTypeSelectDialog);
            ShadowDialog.getLatestDialog().dismiss();
            fromPage(() -> bridge.payDay(1, 2, 0, 3));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            fromPage(() -> bridge.payAd(1, 2, 0, 3));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            fromPage(bridge::notifyChargeSuccess);
            fromPage(bridge::refreshPersonCenter);
            fromPage(bridge::signIn);
            runUntil(() -> events.size() == 3);
            assertTrue(((PayActionEvent) events.get(0)).isSuccess);
            assertTrue(((BindInfo) events.get(1)).result);
            assertTrue(events.get(2) instanceof SignInEvent); // the sign-in call went out and came back

            shadowOf(app).clearNextStartedActivities();
            fromPage(() -> bridge.jump(app.getString(R.string.base_jump_url) + app.getString(R.string.book_detail) + "?book_id=1002"));
            Intent detail = nextStarted(app);
            assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1002", detail.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));

            fromPage(bridge::exitPage);
            assertTrue(activity.isFinishing());
        }
    }
}
