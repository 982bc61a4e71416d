/*
 * Runs the app's bottom-tab home screen. Each of five tab indices maps through mTabArray to a
 * button id and a title, and that title is the tag of the tab's fragment in R.id.main_fragment.
 * onCreate runs initView, which picks a start tab from a preference, then restores a saved tab,
 * starts the version check, and runs parseIntent, which applies intent extras and calls switchTab.
 * switchTab marks the selected button and runs showFragment, which hides all fragments and then
 * reshows or creates the chosen one, handing it a one-shot sub-tab index. The version callback
 * decides whether a delayed sign-in check runs.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.RomUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionUpdateManager;
import com.renmelio.ksgb.fastread.common.view.tablayout.TabEntity;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;
import com.renmelio.ksgb.fastread.module.book.presenter.IReadCoinView;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.home.fragment.AdBookCityFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.AdBookShelfFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.ICancelRefreshing;
import com.renmelio.ksgb.fastread.module.home.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.NewAdBookShelfFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.PersonCenterFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.RankingFragment;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADsService;
import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.reader.utils.ReadactionPresenter;
import com.renmelio.ksgb.fastread.module.signin.activity.SignCollarGoldCoinActivity;
import com.renmelio.ksgb.fastread.module.signin.bean.SignGoldBean;
import com.renmelio.ksgb.fastread.wxapi.NaviChangeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.support.toast.ToastCompat;

import org.greenrobot.eventbus.EventBus;

/**
 * 整个APP的main
 */
public class AppMainActivity extends BaseActivity implements IDisposeMessage, VersionUpdateManager.IVersionUpdate, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int TAB_SHELF = 0;  //首页
    public static final int TAB_BOOK_CITY = 1;  //书城
    public static final int TAB_FIND = 2;   //发现
    public static final int TAB_PERSON = 3; //个人
    public static final int TAB_MAKE_MONEY = 4; //赚钱, while the make-money module is on

    /**
     * Both extras are read as strings and passed to Integer.parseInt in parseIntent, which is why
     * actionStart writes them with String.valueOf; non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static final String EXTRA_SUB_TAB_INDEX = "sub_tab_index";
    /**
     * Bundle key for the tab index written in onSaveInstanceState and read back in onCreate;
     * getInt returns 0 (the shelf tab) if the key is absent.
     */
    private static final String CURRENT_TAB = "mCurrentTab";

    /**
     * switchTab selects children of this container by position, so child order must match the TAB_
     * constants.
     */
    @BindView(R.id.rg_tab)
    LinearLayout mRgTab;

    /**
     * Set in initView from the "is_Show_BookCity" preference, then replaced by the index restored
     * in onCreate, and finally by the intent extra if one is present.
     */
    private int mCurTabIndex = 0;

    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private long mExitTime = 0;
    /**
     * Keyed by TAB_ constant; each entry's text is also the fragment tag used by showFragment, so
     * tab titles must differ for each tab to find its own fragment.
     */
    private SparseArray<TabEntity> mTabArray = new SparseArray<>();
    /**
     * -1 means no sub tab; set from the intent and consumed by the next showFragment, which resets
     * it to -1 on both of its paths.
     */
    private int mSubTabIndex = -1;
    /**
     * Set through setEditable; while true on the shelf tab, back posts ShelfEvent(1) instead of
     * leaving the tab or exiting.
     */
    private boolean mEditable;
    /**
     * The window's content frame, watched by onGlobalLayout for height changes.
     */
    FrameLayout mContentRoot;
    /**
     * Last seen content height; 0 until the first layout pass, so that first pass only records a
     * value.
     */
    private int mContentRootHeight;
    /**
     * Built once in initView and reused, so repeated back presses update one toast instead of
     * creating new ones.
     */
    private Toast mToast;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // initView sets mCurTabIndex from the preference, so the restored value must be applied
        // after it to take precedence.
        initView();
        if (savedInstanceState != null) {
            mCurTabIndex = savedInstanceState.getInt(CURRENT_TAB);
        }
        // Registers this activity as the version callback before checking; onCallBack later
        // decides whether the sign-in check runs.
        checkVersion();
        // Runs after the restore so an explicit intent tab overrides both the preference and the
        // saved index; it also performs the first switchTab.
        parseIntent();
        initData();
    }

    private void initData() {
        preloadSplashImg();
        Utils.finalizeTimedOut();
        Xutils.getConfig();
        pVUVLaunchApp();
        // Shelf info is read from storage only when the start tab is the book city.
        if (mCurTabIndex == TAB_BOOK_CITY) {
            SettingManager.getInstance().getShelfInfosFromSd();
        }
        getReadCoinConfig();
    }

    /**
     * 获取并保存阅读送金币的内容
     */
    private void getReadCoinConfig() {
        ReadactionPresenter presenter = new ReadactionPresenter(null);
        presenter.setReadCoinView(new IReadCoinView<ReadCoinConfigBean>() {

            @Override
            public void getReadCoinConfigSuccess(ReadCoinConfigBean bean) {
                ALog.d("保存阅读送金币配置成功...");
                // The whole config bean is stored as one JSON string through SettingManager.
                SettingManager.getInstance().saveReadCoinConfig(JsonUtils.bean2Json(bean));
            }
        });
        presenter.getReadCoinConfig();
    }

    private void preloadSplashImg() {
        BookCityPresenter bookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        bookCityPresenter.getOwnAd(true, null);
    }

    private void checkVersion() {
        // The listener is set before checkVersion so the result has a callback to reach.
        VersionUpdateManager.getInstance().setUpdateOnClickListener(this);
        VersionUpdateManager.getInstance().checkVersion(this, false);
    }


    @Override
    protected void initStatusbar() {
        // Status bar setup failures are caught and printed, so the title margin below is still
        // applied.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(false);
            mImmersionBar.init();
            // Dark status bar icons are requested only where ImmersionBar reports support for
            // them.
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title's top margin is set to the status bar height so the title sits below the bar
        // rather than under it.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void parseIntent() {
        // Missing or empty extras leave the current tab and sub tab unchanged.
        String tabIndexString = getIntent().getStringExtra(EXTRA_TAB_INDEX);
        String subTabIndexString = getIntent().getStringExtra(EXTRA_SUB_TAB_INDEX);
        if (!TextUtils.isEmpty(tabIndexString)) {
            mCurTabIndex = Integer.parseInt(tabIndexString);
        }
        if (!TextUtils.isEmpty(subTabIndexString)) {
            mSubTabIndex = Integer.parseInt(subTabIndexString);
        }
        // Called even when no extra is present, so first launch and onNewIntent always show a tab.
        switchTab(mCurTabIndex);

    }

    private void initView() {
        // Each TabEntity pairs a button id with a title string; showFragment uses that title as
        // the fragment tag.
        goneTitlebar();
        mTabArray.put(TAB_SHELF, new TabEntity(R.id.rb_shelf, getString(R.string.shelf)));
        mTabArray.put(TAB_BOOK_CITY, new TabEntity(R.id.rb_book_city, getString(R.string.book_city)));
        mTabArray.put(TAB_FIND, new TabEntity(R.id.rb_find, getString(R.string.rank)));
        mTabArray.put(TAB_PERSON, new TabEntity(R.id.rb_person, getString(R.string.person)));
        mTabArray.put(TAB_MAKE_MONEY, new TabEntity(R.id.rb_make_money, getString(R.string.make_money)));
        // Only the button is hidden when the module is off; the TAB_MAKE_MONEY entry stays
        // registered in mTabArray.
        findViewById(R.id.rb_make_money).setVisibility(SettingManager.getInstance().isEnableMakeMoneyModule() ? View.VISIBLE : View.GONE);

        mToast = ToastCompat.makeText(Xutils.getContext(), "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT);
        // Start tab is the book city when the "is_Show_BookCity" preference is true, otherwise the
        // shelf.
        mCurTabIndex = StorageUtils.getPreference(this, "config", "is_Show_BookCity", false) ? TAB_BOOK_CITY : TAB_SHELF;

        mContentRoot = findViewById(android.R.id.content);
        // Removed again in onDestroy.
        mContentRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void showFragment(int index) {
        // Looks up an existing fragment by its tab title before any changes are made in the
        // transaction.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabArray.get(index).getText());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        /**
         * 避免页面重叠 进行遍历隐藏
         */
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Hides every added fragment so that two tabs never show at once; fragments implementing
        // ICancelRefreshing are told to cancel first.
        if (!Utils.isEmptyList(fragments)) {
            for (Fragment tempFrg : fragments) {
                if (tempFrg != null && tempFrg.isAdded()) {
                    if (tempFrg instanceof ICancelRefreshing) {
                        ((ICancelRefreshing) tempFrg).cancel();
                    }
                    transaction.hide(tempFrg);
                }
            }
        }
        // Recorded before the fragment is shown or created, so onKeyDown sees the new tab at once.
        mCurTabIndex = index;
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof AdBookCityFragment) {
                ((AdBookCityFragment) fragment).switchTab(mSubTabIndex);
            }
            if (fragment instanceof MakeMoneyFragment) {
                ((MakeMoneyFragment) fragment).switchTab(mSubTabIndex);
            }

            // Only sub tabs 1 and 2 change the ranking selection; -1, 0 or any other value keep
            // the current one.
            if (fragment instanceof RankingFragment) {//排行榜自动打开 男生或者女生
                if (mSubTabIndex == 1 || mSubTabIndex == 2) {
                    ((RankingFragment) fragment).switchSelectedItem(mSubTabIndex);
                }
            }
            transaction.show(fragment);
            // The sub tab is cleared after reshowing an existing fragment; a new fragment
            // receives it as an argument before it is cleared.
            mSubTabIndex = -1;
        } else {
            // The shelf fragment type is chosen by the shelf_new_page boolean resource.
            if (index == TAB_SHELF) {
                if (getResources().getBoolean(R.bool.shelf_new_page)) {
                    fragment = new NewAdBookShelfFragment();
                } else {
                    fragment = new AdBookShelfFragment();
                }
            } else if (index == TAB_BOOK_CITY) {
                fragment = AdBookCityFragment.newIntance(mSubTabIndex);
            } else if (index == TAB_FIND) {
                // With no sub tab the ranking page opens item 1. actionStart(context, TAB_FIND)
                // passes sub tab 0, so this call becomes RankingFragment.getInstance(0), not 1.
                fragment = RankingFragment.getInstance(mSubTabIndex != -1 ? mSubTabIndex : 1);
            } else if (index == TAB_PERSON) {
                fragment = new PersonCenterFragment();
            } else if (index == TAB_MAKE_MONEY) {
                fragment = MakeMoneyFragment.newIntance(mSubTabIndex);
            }
            // Added under the tab title so the next showFragment for this index finds it instead
            // of creating another.
            transaction.add(R.id.main_fragment, fragment, mTabArray.get(index).getText());
            mSubTabIndex = -1;
        }
        // Allowed after onSaveInstanceState without throwing IllegalStateException, at the cost
        // that this change may be missing from the saved state.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has three steps. In shelf edit mode it leaves edit mode; on any other tab it
        // returns to the shelf; on the shelf the first press shows the toast. A second press
        // within 2000 ms falls through to super, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mEditable && mCurTabIndex == TAB_SHELF) {//编辑模式下返回键，退出编辑模式
                EventBus.getDefault().post(new ShelfEvent(1));
                return true;
            } else if (mCurTabIndex != TAB_SHELF) {
                switchTab(TAB_SHELF);
                return true;
            } else if (System.currentTimeMillis() - mExitTime > 2000) {
                mToast.setText("再按一次退出" + getString(R.string.app_name));
                mExitTime = System.currentTimeMillis();
                mToast.show();
                return true;
            }
        }
        // Reached by every key event not consumed above, so the exit toast is removed when the
        // activity closes.
        mToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void diposeMessage(MessageBean messagebean) {

    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContentRoot != null) {
            // Removes the layout listener added in initView.
            mContentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Drops the manager's hold on this activity, which was registered as its callback in
        // checkVersion.
        VersionUpdateManager.getInstance().clearReference();
        ThemeManager.clear();
        Utils.fixInputMethodManagerLeak(this);
        Utils.fixHwChangeWindowCtrlLeak();
        // System.gc is requested unless RomUtils.isOppo() returns true.
        if (!RomUtils.isOppo()) {
            System.gc();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because parseIntent reads getIntent(); without it the original
        // launch extras would be parsed again.
        setIntent(intent);
        parseIntent();
    }

    public void switchTab(int position) {
        // Child i is selected only when i equals position, so the layout order decides which
        // button lights up.
        for (int i = 0; i < mRgTab.getChildCount(); i++) {
            View childView = mRgTab.getChildAt(i);
            childView.setSelected(i == position);
        }
        showFragment(position);
    }

    public static void actionStart(Activity context, int tabIndex) {
        // Uses sub tab 0 and the slide-in animation.
        actionStart(context, tabIndex, 0, true);
    }

    public static void actionStart(Activity context, int tabIndex, int subTabIndex, boolean isStartAnim) {
        Intent intent = new Intent(context, AppMainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, String.valueOf(tabIndex));
        intent.putExtra(EXTRA_SUB_TAB_INDEX, String.valueOf(subTabIndex));
        context.startActivity(intent);
        // When isStartAnim is false, the default transition is kept.
        if (!isStartAnim) {
            return;
        }
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionStart(Activity context) {
        actionStart(context, TAB_SHELF);
    }

    /**
     * A click on the R.id.rg_tab container matches no case below and does nothing.
     */
    @OnClick({R.id.rb_shelf, R.id.rb_book_city, R.id.rb_find, R.id.rb_person, R.id.rb_make_money, R.id.rg_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_shelf:
                CommonPresenter.getInstance().statistics(R.string.statistics_HomePage_Bottom1);
                switchTab(TAB_SHELF);
                break;
            case R.id.rb_book_city:
                CommonPresenter.getInstance().statistics(R.string.statistics_HomePage_Bottom2);
                switchTab(TAB_BOOK_CITY);
                break;
            case R.id.rb_find:
                MobclickAgentsKt.onEvent(R.string.Discover_button);
                CommonPresenter.getInstance().statistics(R.string.statistics_HomePage_Bottom4);
                switchTab(TAB_FIND);
                break;
            case R.id.rb_person:
                CommonPresenter.getInstance().statistics(R.string.statistics_HomePage_Bottom5);
                switchTab(TAB_PERSON);
                break;
            case R.id.rb_make_money:
                CommonPresenter.getInstance().statistics(R.string.statistics_HomePage_Bottom3);
                switchTab(TAB_MAKE_MONEY);
                break;
        }
    }

    @Override
    public void onCallBack(boolean isShowUpdate) {
        // The sign-in check is skipped whenever an update prompt is shown.
        if (isShowUpdate) {
            //有版本更新时不弹签到框
            return;
        }

        showSignDialog();

    }

    @SuppressLint("CheckResult")
    private void showSignDialog() {

        // Posted to the main thread with a 950 ms delay; the Disposable returned by subscribe is
        // not kept, hence the CheckResult suppression.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                RetrofitHelper.getInstance().createService(PersonCenterService.class).getSignGoldData()
                        .compose(asyncRequest()).subscribe(result -> {
                    // The sign-in activity opens only when today_is_complated is exactly the
                    // string "0".
                    if ("0".equals(((SignGoldBean) result.data()).today_is_complated)) {
                        SignCollarGoldCoinActivity.startActivity(getActivity(), null);
                    }
                });
            }
        }, 950, TimeUnit.MILLISECONDS);


    }

    private void pVUVLaunchApp() {
        // Reports the app launch; AdSplashActivity.nothingObserver receives and discards the
        // response.
        DynamicSimpleRetrofit.getInstance().createService(ADsService.class).pVUVLaunchApp()
                .compose(asyncRequest()).subscribe(AdSplashActivity.nothingObserver);
    }

    @Override
    public void onGlobalLayout() {
        if (mContentRoot == null) {
            return;
        }
        int rootHeight = mContentRoot.getHeight();
        // A height change after the first pass flags a navigation change: 1920 followed by 1794
        // calls setNavChanged(true), while the first 0 to 1920 pass only records 1920.
        if (mContentRootHeight != 0 && mContentRootHeight != rootHeight) {
            NaviChangeUtils.setNavChanged(true);
        }
        mContentRootHeight = rootHeight;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current tab index is saved; the sub tab and edit state are not kept.
        outState.putInt(CURRENT_TAB, mCurTabIndex);
    }
}
