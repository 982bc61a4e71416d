/*
 * Base screen that wraps each subclass layout in a shared frame below a titlebar. onCreate first
 * runs onBeforeSetContentView, which locks portrait, drops the window background and reads the
 * source extra. It then inflates the base layout through the superclass and looks up the title and
 * content views. The overridden setContentView methods put subclass layouts into mContent, so they
 * work only after super.onCreate. Resume and pause report to push and analytics. Memory callbacks
 * trim the image cache. onDestroy emits ACTION_DESTORY on lifeCyclerSubject, which ends streams
 * composed with takeUntil on it.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BaseActivity extends SwipeBackActivity {

    protected TitlebarView mTitle;
    protected FrameLayout mContent;
    /**
     * Cleared on every resume; nothing shown here sets it.
     */
    protected boolean mHasSaveInstanceState;
    protected ImmersionBar mImmersionBar;
    public LoadingDialog mLoadingDialog;
    protected View mTitlePlaceHolder;
    protected View mTitlebarDivider;

    /**
     * Intent extra read into mNovelSource, which falls back to "0" when the extra is absent or
     * empty.
     */
    public static final String EXTRA_SRC = "book_source";
    public static final String EXTRA_UMENG_PVUV_KEY = "extra_pvuv_key";

    protected String mNovelSource;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is set, so subclasses can override it to change window features
        // or read the intent first.
        onBeforeSetContentView();
        // Calls the superclass directly because the overrides below would try to insert into
        // mContent, which is not found until initView.
        super.setContentView(R.layout.activity_base_layout);
        initView();
        ALog.d(getClass().getSimpleName());
    }

    private void parseBaseIntent() {
        mNovelSource = getIntent().getStringExtra(EXTRA_SRC);
        if (TextUtils.isEmpty(mNovelSource)){
            mNovelSource = "0";
        }
    }

    private void initView() {
        mTitle = findViewById(com.mbg.library.R.id.title);
        mContent = findViewById(R.id.content);
        mTitlePlaceHolder = findViewById(R.id.title_place_holder);
        mTitlebarDivider = findViewById(R.id.titlebar_divider);
        initStatusbar();
    }

    protected void initStatusbar() {
        // ImmersionBar failures are printed and swallowed so a device without immersive support
        // still gets a working screen.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()){
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The titlebar is pushed down by the status bar height, so a 24 px status bar gives a 24
        // px top margin; the cast requires the title's parent to be a LinearLayout.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
        params.topMargin = statusBarHeight;
        mTitle.setLayoutParams(params);
    }

    protected void parseVipJpushChannel(){
        try {
            Uri data = getIntent().getData();
            if (data != null) {
                // The data Uri's string form is parsed as a JSON object; a Uri that is not JSON
                // throws and lands in the catch, so parseVipJpush is not called.
                JSONObject obj = new JSONObject(data.toString());
                String msgId = obj.optString("msg_id");
                //上报用户点击通知
                if (!TextUtils.isEmpty(msgId))
                    JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
                JSONObject optJSONObject = obj.optJSONObject("n_extras");
                // The "notify" field inside "n_extras" is itself a JSON string, decoded into a
                // NotifyBean for the subclass hook.
                NotifyBean bean = JsonUtils.json2BeanByFastJson(optJSONObject.optString("notify"), NotifyBean.class);
                parseVipJpush(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; receives the bean decoded by parseVipJpushChannel and does nothing
     * here.
     */
    protected void parseVipJpush(NotifyBean bean){}


    @Override
    public void setTitle(CharSequence title) {
        mTitle.setTitle(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mTitle.setSubTitle(subTitle);
    }

    public void setLeftTitle(CharSequence left){
        mTitle.setLeftText(left);
    }

    public void hideTitlebar() {
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar() {
        goneTitlebar(true);
    }
    /**
     * true also hides the title placeholder, while false makes the placeholder visible in place of
     * the titlebar.
     */
    public void goneTitlebar(boolean goneBar) {
        DisplayUtils.gone(mTitle);
        mTitlePlaceHolder.setVisibility(goneBar?View.GONE:View.VISIBLE);
    }

    public void goneTitlePlaceHolder(){
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback() {
        DisplayUtils.gone(mTitle.getBack());
    }

    protected void onBeforeSetContentView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
        parseBaseIntent();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Any previous content is removed first, so each call swaps the whole content area instead
        // of stacking layouts.
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        mContent.addView(view, params);
    }

    public TitlebarView getTitlebarView(){
        return mTitle;
    }

    public FrameLayout getContent(){
        return mContent;
    }

    public void showFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getContentId(), fragment, tag);
            // Committing with state loss allowed avoids the exception a normal commit throws after
            // onSaveInstanceState, at the cost of the change possibly not surviving a restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRightView(View view, ViewGroup.LayoutParams params) {
        mTitle.getRightContainer().addView(view, params);
    }

    public void setContentBgColor(int color){
        mContent.setBackgroundColor(color);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 友盟页面统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        Utils.hideSoftKeyboard(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 友盟页面统计
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            try {
                mImmersionBar.destroy();
            } catch (Exception e) {
            }
        }
        // Emits the destroy signal so requests built with takeUntil on this subject stop
        // delivering to a dead activity.
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        GlideImageLoader.clearMemory(this);
    }

    public void showLoading(String msg) {
        // The dialog is created once, so msg only takes effect on the first call; later calls
        // reshow the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public Activity getActivity(){
        return this;
    }

    public int getContentId(){
        return R.id.content;
    }

    /**
     * Subclasses return false to keep the window background that onBeforeSetContentView would
     * otherwise clear.
     */
    protected boolean isNeedRemoveWindowBackground(){
        return true;
    }

}
