/*
 * Hosts a web page in a fragment. The URL, an optional header bundle and the loading flags come
 * from the fragment arguments. The page loads as soon as the view is created, or later from
 * updateViews when a subclass makes loading lazy. onCreateView binds the layout, reads the
 * arguments and builds the WebView before loading, so the load runs only after mUrl and mWebView
 * are assigned. The inner Chrome and view clients share the progress bar and the EmptyLayout,
 * moving them between loading, hidden and no-network states as pages start, progress, finish or
 * fail. Retry, pull-to-refresh and lazy display all lead back into loadUrl.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.JsBridge;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadUtils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout;
import com.renmelio.ksgb.fastread.common.view.MyWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *功能:h5页面基类
 *       一般的Url加载
 */

public class BaseH5Fragment extends BaseFragment implements EmptyLayout.OnRetryListener ,
                                                                     SwipeRefreshLayout.OnRefreshListener{


    /**
     * Name under which the JsBridge object is exposed to page scripts, which reach it as the
     * global object bridge.
     */
    public static final String BRIDGE_NAME = "bridge";
    /**
     * Keys of the fragment arguments read by parseArument; extend holds a Bundle whose entries
     * become request headers in loadUrl.
     */
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    public static final String EXTRA_PARAM_EXTEND = "extend";
    public static final String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";
    public static final String EXTRA_PARAM_TITLE = "title";
    public static final String EXTRA_PARAM_URL = "url";

    protected String mUrl;
    protected Bundle mExtendParams;

    /**
     * When true, the first page start seen by the view client shows the EmptyLayout loading state;
     * when false, every page start hides the EmptyLayout instead.
     */
    protected boolean isShowLoading;//是否去除显示加载框

    /**
     * Starts as true, but parseArument overwrites it with the argument value, which is false when
     * the key is absent, so it stays true only when there is no arguments bundle.
     */
    protected boolean mNeedInjectJs = true;
    /**
     * Created in initView and added to mContainer; destroyed and set to null in onDestroy.
     */
    protected MyWebView mWebView;

    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    @BindView(R.id.container) public FrameLayout mContainer;

    @BindView(R.id.root_container)
    public LinearLayout mRootContainer;

    @BindView(R.id.extra_container)
    public FrameLayout mExtraContainer;

    @BindView(R.id.etl_container) protected EmptyLayout mEmptyLayout;

    @BindView(R.id.swipe_refresh) public MySwipeRefreshLayout mSwipeRefresh;
    private DownloadUtils downloadUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent root; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.activity_h5_layout, null, false);
        ButterKnife.bind(this,view);
        // Arguments are read first and the WebView is built next, because loadUrl needs both mUrl
        // and mWebView.
        parseArument();
        initView();
        if(!isLazyLoad()) {
            loadUrl();
            // Settings were already applied once in the InnerWebView constructor; this second call
            // repeats them, including the network check that picks the cache mode.
            initWebSetting(mWebView, mWebView.getSettings());
        }
        return view;
    }

    protected void initView(){
        // InnerWebView applies the settings and installs the Chrome and view clients in its
        // constructor, before it is attached or loads anything.
        mWebView = new InnerWebView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView,layoutParams);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // The retry button and the pull-to-refresh gesture both call back into this fragment, and
        // both reload through loadUrl.
        mEmptyLayout.setRetryListener(this);
        SwipeRefreshHelper.init(mSwipeRefresh,this);
        // Subclasses opt in by overriding isEnableSwipeRefreshLayout; the default of false leaves
        // pull-to-refresh off.
        mSwipeRefresh.setEnabled(isEnableSwipeRefreshLayout());

        mWebView.setOnScrollChangedListener(new MyWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Returns early when the subclass disables refresh, so scrolling back to the top
                // never turns it on.
                if(!isEnableSwipeRefreshLayout()){
                    return;
                }
                // Refresh is enabled only while the page sits at the very top (t == 0), so a
                // downward drag in mid-page scrolls the WebView instead; at t = 240 the refresh
                // layout is disabled.
                if (t == 0) {
                    mSwipeRefresh.setEnabled(true);
                } else {
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });
    }

    protected void parseArument(){
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default, and the null mUrl makes loadUrl return
        // at once.
        if(bundle == null){
            return;
        }
        mUrl = bundle.getString(EXTRA_PARAM_URL);
        mExtendParams = bundle.getBundle(EXTRA_PARAM_EXTEND);
        // Bundle.getBoolean yields false for a missing key, so any absent flag reads as false.
        isShowLoading = bundle.getBoolean(EXTRA_IS_SHOW_LOADING);
        mNeedInjectJs = bundle.getBoolean(EXTRA_PARAM_NEEDINJECTJS);
    }

    /**
     * 加载URL
     */
    protected void loadUrl(){
        // A null or empty URL leaves the current page and states untouched.
        if(TextUtils.isEmpty(mUrl)) return;

        if(!NetUtils.isNetworkAvailable(getActivity())){
            // Progress still at 0 means nothing has loaded yet, so the no-network state is shown;
            // if a page has partly loaded, the EmptyLayout is hidden so that page stays visible.
            if(mProgressBar.getProgress() <= 0){
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }else {
                mEmptyLayout.hide();
            }
            // Stops the refresh spinner, because no load will follow this early return.
            mSwipeRefresh.setRefreshing(false);
            return;
        }

        JsBridge jsBridge = new JsBridge(getActivity());
        // Added before the load so the next page can reach it under BRIDGE_NAME; each call makes a
        // new JsBridge for the same name.
        mWebView.addJavascriptInterface(jsBridge, BRIDGE_NAME);
        if(mExtendParams!=null){
            Map<String, String> extraHeaders = new HashMap<String, String>();
            Set<String> keySet=mExtendParams.keySet();
            for(String key : keySet){
                // Each extend entry becomes a string header value. For example, an extend bundle
                // with token = 42 sends the header token: 42 with this request.
                String value=mExtendParams.get(key).toString();
                extraHeaders.put(key,value);
            }
            mWebView.loadUrl(mUrl, extraHeaders);
        }else {
            mWebView.loadUrl(mUrl);
        }

        // The spinner is cleared as soon as the load is issued, not when the page finishes;
        // mProgressBar shows the page progress instead.
        mSwipeRefresh.setRefreshing(false);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Only http and https links start a download. The link goes to DownloadUtils with
                // the name app.apk, a toast is shown, and the activity in mContext is finished, so
                // mContext must be an Activity for the cast to succeed.
                if(!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))){
                    downloadUtils = DownloadUtils.getInstance(mContext);
                    downloadUtils.download(url,"第三方App",contentDisposition,"app.apk");
                    ToastUtil.showMessage("正在下载");
                    ((Activity) mContext).finish();
                }
            }
        });
    }


    /**
     * 配置webview设置
     * @param mWebView
     * @param webSettings
     */
    protected void initWebSetting(WebView mWebView,WebSettings webSettings) {

        webSettings.setJavaScriptEnabled(true);//设置javaScript可用在js方法之前必须要设置这句话
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true); // 启用应用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启DOM存储
        // LOAD_DEFAULT is the online mode. The check at the end of this method switches to
        // LOAD_CACHE_ONLY when there is no network, so the two steps must stay in this order.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Fixes text scaling at 100 percent, so the system font-size setting does not enlarge page
        // text.
        webSettings.setTextZoom(100);

        // 5.0以上开启混合模式：HTTPS页面可加载HTTP图片等，不加载HTTP脚本
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API level 21, which is why the call sits behind
            // the version check.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 禁用放缩
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);

        //显示整个网页
        webSettings.setLoadWithOverviewMode( true );

        //无网络时只加载缓存页面
        if(!NetUtils.isNetworkAvailable(getActivity())){
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // When isLazyLoad is true, this is where the URL is first loaded, since onCreateView then
        // skips loadUrl.
        loadUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Retry and refresh both reload mUrl from the arguments, not whatever page the user has
     * navigated to since.
     */
    @Override
    public void onRetry() {
        // 点击重试
        loadUrl();
    }

    /**
     * Off by default; subclasses return true to enable pull-to-refresh, which then works only at
     * the top of the page.
     */
    protected boolean isEnableSwipeRefreshLayout(){
        return false;
    }

    @Override
    public void onRefresh() {
        // 下拉刷新数据
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics under the runtime class's simple name, so each
        // subclass counts as its own page; onPause ends the same page name.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView is destroyed to release its native resources;
        // the field is then nulled, so getWebview returns null afterwards.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Eager by default, so onCreateView loads the URL at once; returning true defers the load to
     * updateViews.
     */
    protected boolean isLazyLoad(){
        return false;
    }

    /**
     * A non-static inner class, so its clients read and update the fragment's progress bar,
     * EmptyLayout and flags directly.
     */
    private class InnerWebView extends MyWebView{

        public InnerWebView(Context context) {
            super(context);
            // Runs the fragment's initWebSetting, which subclasses may override, before any page
            // loads.
            initWebSetting(this,getSettings());
            setWebChromeClient(new InnerWebChromeClient());
            setWebViewClient(new InnerWebViewClient());
        }

        public class InnerWebChromeClient extends WebChromeClient{

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The dialog is built only while the fragment is attached and its activity is
                // alive, because an AlertDialog needs a live activity window.
                if (BaseH5Fragment.this.isAdded() && (getActivity() != null)&& !getActivity().isFinishing()) {
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                    localBuilder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
                    localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes every key, Back included, and setCancelable(false) blocks
                            // outside taps, so only the button closes the alert.
                            return true;
                        }
                    });
                    localBuilder.setCancelable(false);
                    AlertDialog alertDialog = localBuilder.create();
                    if ((getActivity() != null)&& !getActivity().isFinishing()) {
                        alertDialog.show();
                    }
                }
                // The script's alert() is confirmed at once without waiting for the button, so
                // page scripts continue while the dialog is still open; it is confirmed even when
                // no dialog could be shown.
                result.confirm();
                return true;
            }

            /**
             * js的确定，取消dialog
             * @param view
             * @param url
             * @param message
             * @param result
             * @return
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The JsResult is settled by the user's choice: OK confirms, while Cancel or
                // cancelling the dialog cancels, and the script's confirm() returns that value.
                if (BaseH5Fragment.this.isAdded() && (getActivity() != null)&& !getActivity().isFinishing()) {
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                    localBuilder
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setNeutralButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.cancel();
                                        }
                                    });
                    localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
                    localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            Log.v("onJsConfirm", "keyCode==" + keyCode + "event="+ event);
                            // Returning true swallows every key, Back included, so only the
                            // buttons close the dialog; each key is only logged.
                            return  true;
                        }
                    });
                    AlertDialog alertDialog = localBuilder.create();
                    if ((getActivity() != null)&& !getActivity().isFinishing()) {
                        alertDialog.show();
                    }
                }
                return true;
            }

            /**
             * WebView反馈的页面加载进度值
             * @param view
             * @param newProgress 0- 100 的范围
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(mProgressBar!=null){
                    // Progress only moves forward within a load. Reports of 10, 60, 40 and 100 set
                    // 10 and 60, skip 40, and at 100 hide the bar and the EmptyLayout.
                    if (mProgressBar.getProgress()<newProgress){
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.setVisibility(View.VISIBLE);
                        if (newProgress >= 100) {
                            mProgressBar.setVisibility(View.GONE);
                            mEmptyLayout.hide();
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, final String message,
                                      String defaultValue, final JsPromptResult result) {
                // Prompts are left to the WebView's default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /**
             * 通过onReceivedTitle这个方法可以获取当前的页面的title信息
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(TextUtils.isEmpty(title)){
                    return;
                }
                // A title containing 404, 500 or Error is treated as a failed load. For example,
                // the title 500 Internal Server Error swaps the page for about:blank and shows the
                // no-network state.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if(mEmptyLayout != null) {
                        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                    }
                }
            }
        }


        /**
         * 编写WebViewClient子类实现对请求、错误、表单操作的处理，各种通知消息都可以通过其传递到你的应用，
         * 里面的基本方法与WebChromeClient是一样的。
         * 不过值得注意里shouldOverrideUrlLoading里，返回false 表示由该WebView 处理 url 加载。
         * 
         */
        private class InnerWebViewClient extends WebViewClient{

            /**
             * Set once the loading state has been shown, so only the first page start of this
             * client shows it; later navigations and redirects do not.
             */
            boolean isFirst = false;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start resets progress to 0, so the forward-only check in
                // onProgressChanged works again for the new page.
                DisplayUtils.visible(mProgressBar);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }
                if(!isShowLoading){
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
                    }
                }else{
                    if(!isFirst) {
                        if(mEmptyLayout != null) {
                            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
                        }
                        isFirst = true;
                    }
                }
            }

            /**
             * 处理微信支付请求，在微信客户端打开。
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this prefix are handed to an external app through ACTION_VIEW.
                // Returning true keeps the WebView from loading them even when no app can take the
                // intent; in that case only a warning is logged.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("BaseH5Fragment", "no activity for " + url, e);
                    }
                    return true;
                }
                // Any other URL falls back to the default, which lets this WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the progress bar and any loading overlay that the page start may have
                // shown.
                DisplayUtils.gone(mProgressBar);
                if(mEmptyLayout != null) {
                    mEmptyLayout.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any error, whatever its code, hides the progress bar and shows the no-network
                // state.
                DisplayUtils.gone(mProgressBar);
                if(mEmptyLayout != null) {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                }
            }
        }
    }

    /**
     * Gives subclasses and callers the WebView; returns null after onDestroy.
     */
    public WebView getWebview(){
        return mWebView;
    }


}
