/*
 * Hosts a web page in a BaseH5Fragment, with the URL, title, extra bundle and loading and
 * JS-injection flags taken from the launching intent. onCreate reads the intent into fields first
 * and then builds the fragment's arguments from those fields, so that order matters. Back presses
 * and the title bar's left container step back through the WebView history before leaving. The
 * static actionStart overloads build the intent and share one timestamp that drops repeated
 * launches, and page start and end go to Umeng analytics under the runtime class name.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.umeng.analytics.MobclickAgent;

public class CommonH5Activity extends BaseActivity {

    public final static String EXTRA_PARAM_URL = "url";
    public final static String EXTRA_PARAM_TITLE = "title";
    public final static String EXTRA_PARAM_EXTEND = "extend";//额外参数
    public final static String EXTRA_IS_HIDE_TITLE = "hide_title";
    public final static String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    public final static String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";//是否需要注入js

    private String mUrl;
    private String mTitleStr;
    private Bundle mExtendParams;
    private boolean isShowLoading;
    private boolean mNeedInjectJs;

    private BaseH5Fragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        showH5Fragment();
        // Title-bar back: unlike onBackPressed, this does nothing when the fragment is not added
        // or has no WebView yet.
        mTitle.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//处理回退
                if (mFragment != null && mFragment.isAdded() && mFragment.getWebview() != null) {
                    WebView webView = mFragment.getWebview();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else
                        finish();
                }
            }
        });
    }

    /**
     * Fills the fields that showH5Fragment copies into the fragment arguments, so it must run
     * first. The hide flag is a string extra, and only a digit string equal to 1, such as "1",
     * hides the bar; null, empty or "true" leave it shown.
     */
    public void parseIntent() {
        mUrl = getIntent().getStringExtra(EXTRA_PARAM_URL);
        String hiddenTitleStr = getIntent().getStringExtra(EXTRA_IS_HIDE_TITLE);
        mTitleStr = getIntent().getStringExtra(EXTRA_PARAM_TITLE);
        mExtendParams = getIntent().getBundleExtra(EXTRA_PARAM_EXTEND);
        isShowLoading = getIntent().getBooleanExtra(EXTRA_IS_SHOW_LOADING, false);
        mNeedInjectJs = getIntent().getBooleanExtra(EXTRA_PARAM_NEEDINJECTJS, false);
        if (!TextUtils.isEmpty(mTitleStr)) {
            setTitle(mTitleStr);
        }
        if (!TextUtils.isEmpty(hiddenTitleStr) && TextUtils.isDigitsOnly(hiddenTitleStr) && Integer.parseInt(hiddenTitleStr) == 1) {
            goneTitlebar();
        }
        // Runs last, so if this leads to parseVipJpush, the notification's URL replaces the one
        // read above.
        parseVipJpushChannel();
    }

    @Override
    protected void parseVipJpush(NotifyBean notifyBean) {
        mUrl = notifyBean.notify_url;
    }

    /**
     * Passes the intent values on under the same keys, and keeps the fragment so back handling can
     * reach its WebView.
     */
    protected void showH5Fragment() {
        BaseH5Fragment baseH5Fragment = provideH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAM_URL, mUrl);
        bundle.putBoolean(EXTRA_IS_SHOW_LOADING, isShowLoading);
        bundle.putBundle(EXTRA_PARAM_EXTEND, mExtendParams);
        bundle.putBoolean(EXTRA_PARAM_NEEDINJECTJS, mNeedInjectJs);
        baseH5Fragment.setArguments(bundle);
        showFragment(baseH5Fragment, getClass().getSimpleName());
        mFragment = baseH5Fragment;
    }

    /**
     * Hook for subclasses to supply their own fragment; the arguments are set on whatever it
     * returns.
     */
    protected BaseH5Fragment provideH5Fragment() {
        return new BaseH5Fragment();
    }

    public static void actionStart(Context context, String url, String title, Bundle extendParams, boolean needInjectJs) {
        actionStart(context, url, title, extendParams, 0, needInjectJs);
    }

    /**
     * The context must be an Activity because of the cast below. Neither the hide-title nor the
     * loading extra is set here, so the title bar stays and the loading flag reads false.
     */
    public static void actionStart(Context context, String url, String title, Bundle bundle, int requestCod, boolean needInjectJs) {
        // ignore repeated starts within 500 ms
        if (System.currentTimeMillis() - sClickTime < 500)
            return;
        // Only accepted launches move the stamp: calls at 1000 ms and 1300 ms drop the second,
        // while one at 1600 ms is 600 ms past the stamp and opens.
        sClickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra(CommonH5Activity.EXTRA_PARAM_URL, url);
        intent.putExtra(CommonH5Activity.EXTRA_PARAM_TITLE, title);
        intent.putExtra(CommonH5Activity.EXTRA_PARAM_EXTEND, bundle);
        intent.putExtra(CommonH5Activity.EXTRA_PARAM_NEEDINJECTJS, needInjectJs);
        ((Activity) context).startActivityForResult(intent, requestCod);
    }

    /**
     * Shortest form: no extra bundle, request code 0 and JS injection on.
     */
    public static void actionStart(Context context, String url, String title) {
        actionStart(context, url, title, null, true);
    }
    /**
     * Shared by every actionStart call, whatever the caller.
     */
    private static long sClickTime;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.jumpToHomeIfNeed(this);
    }

    /**
     * Steps back in the WebView history while it can; otherwise it falls through to the base back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.isAdded() && mFragment.getWebview() != null) {
            WebView webView = mFragment.getWebview();
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }
}
