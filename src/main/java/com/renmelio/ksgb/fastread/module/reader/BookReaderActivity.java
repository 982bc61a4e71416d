/*
 * Runs the book reading screen. It works out the book and chapter from the launching intent, a URI
 * or a push payload, asks the presenter for chapter content, caches it on disk, and hands it to
 * the PageLoader obtained from the PageView for paging and drawing. PageLoader callbacks drive
 * neighbour prefetching, saving progress, read-time uploads and a page counter that earns reading
 * coins; showContent decides between showing text, an error state, or the pay layout and buy
 * dialogs. Menus, settings, bookmarks, EventBus events and system broadcasts update shared fields
 * such as mCurChapterIndex, mCurChapterId and mStartRead. Emitting on mLifeCyclerSubject in
 * onDestroy ends the Rx streams tied to it.
 */
package com.renmelio.ksgb.fastread.module.reader;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.StatisticsUtil;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.TimeUtil;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CircleNumberProgressBar;
import com.renmelio.ksgb.fastread.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookmarkAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.ReadThemeAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTaskDoneParams;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.download.DownLoadItem;
import com.renmelio.ksgb.fastread.module.book.download.DownloadBookService;
import com.renmelio.ksgb.fastread.module.book.event.DoneReadTaskEvent;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.IDoneReadTaskView;
import com.renmelio.ksgb.fastread.module.book.presenter.IReadCoinView;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent;
import com.renmelio.ksgb.fastread.module.makemoney.utils.TimerManager;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.punchcard.CardExpiredDialog;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;
import com.renmelio.ksgb.fastread.module.reader.bean.AutoBuyEvent;
import com.renmelio.ksgb.fastread.module.reader.bean.BookRecordBean;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent;
import com.renmelio.ksgb.fastread.module.reader.page.PageLoader;
import com.renmelio.ksgb.fastread.module.reader.page.PageMode;
import com.renmelio.ksgb.fastread.module.reader.page.PageStyle;
import com.renmelio.ksgb.fastread.module.reader.page.PageView;
import com.renmelio.ksgb.fastread.module.reader.page.ReadTobePaiedLayout;
import com.renmelio.ksgb.fastread.module.reader.page.TxtChapter;
import com.renmelio.ksgb.fastread.module.reader.utils.CoinAnimationUtil;
import com.renmelio.ksgb.fastread.module.reader.utils.ReadPresenter;
import com.renmelio.ksgb.fastread.module.reader.utils.ReadSettingManager;
import com.renmelio.ksgb.fastread.module.reader.utils.ReadactionPresenter;
import com.renmelio.ksgb.fastread.module.reader.utils.ScreenUtils;
import com.renmelio.ksgb.fastread.module.reader.utils.SystemBarUtils;
import com.qmuiteam.qmui.util.QMUINotchHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookReaderActivity extends BaseMVPActivity<ReadContract.Presenter>
        implements
        ReadContract.View {
    /**
     * Intent extra keys. parseIntent reads every one with getStringExtra, so the chapter index and
     * the jump flag must be passed as strings; parseData relies on this when it copies URI query
     * parameters in as strings.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_CHAPTER_INDEX = "order";
    public static final String EXTRA_BOOK_NAME = "book_title";
    public static final String EXTRA_JUMP_TO_HOME = "jump_to_home";
    /**
     * Key in the "config" preferences that keeps readPageCount across sessions. It is written in
     * onPause and read back in parseIntent.
     */
    private static final String READ_PROGRESS = "read_progress";
    /**
     * book_info.chargetype value that sends a chapter to the whole-book purchase path, in both
     * checkAutoBuy and processTobePaied.
     */
    public static final String BUY_TYPE_BOOK = "2";
    /**
     * Pushed into mLifeCyclerSubject in onDestroy. The takeUntil streams in this class stop on any
     * emission of that subject, not on this particular value.
     */
    public static int ACTION_DESTORY=9;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.llBookReadBottom)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.tvBookReadDownload)
    TextView mTvBookReadDownload;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.read_tv_brief)
    TextView mTvBrief;

    @BindView(R.id.tv_join_shelf)
    TextView mTvJoinShelf;
    @BindView(R.id.ll_join_shelf)
    LinearLayout mLlJoinShelf;
    @BindView(R.id.ivBack)
    ImageView mIvBack;


    @BindView(R.id.font_result)
    TextView mFontSizeResult;
    @BindView(R.id.cp_read_progress)
    CircleNumberProgressBar mCpReadProgress;
    /**
     * Overlay shown over the page for chapters that must be bought. readCurrentChapter, the
     * volume-key flips, bookmark jumps and handleBuyEvent hide it so a stale prompt does not cover
     * other content.
     */
    @BindView(R.id.read_to_be_pay)
    ReadTobePaiedLayout mReadPaiedLayout;
    @BindView(R.id.tvBookReadMode)
    TextView mTvBookReadMode;
    @BindView(R.id.tv_punch_card)
    TextView mTvPunchCard;
    /**
     * Guide overlay that initWidget shows only on the first entry into the reader.
     */
    @BindView(R.id.reader_guide)
    View mReaderGuide;
    @BindView(R.id.lvMark)
    ListView mLvMark;
    @BindView(R.id.rlReadMark)
    LinearLayout mRlReadMark;
    /**
     * Created in observeScreenLightness so brightness-change callbacks are delivered on the main
     * thread. Its pending messages are cleared in onDestroy.
     */
    private SafeHandler mHandler;
    private ContentObserver mLightnessObserver;

    /**
     * Copies book, chapter, title and jump flag from the intent extras into fields. A book change
     * is detected only when a previous book id existed and differs. On the first parse nothing is
     * reset or loaded here, and reading starts later through processLogic. Example: the reader
     * shows book A and onNewIntent brings book B; resetBookId runs, the auto-buy icon is reloaded
     * for B, and loading starts at once.
     */
    private void parseIntent() {
        MobclickAgentsKt.onEvent(R.string.Reader_read);
        mNovelSource = getIntent().getStringExtra("book_source");
        // A missing source falls back to "0", which is then passed to the presenters and the
        // PageLoader.
        if (TextUtils.isEmpty(mNovelSource)) {
            mNovelSource = "0";
        }
        String oldBookId = mBookId;
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        boolean bookChanged = false;
        if (!TextUtils.isEmpty(oldBookId)) {
            if (!TextUtils.equals(oldBookId, mBookId)) {
                bookChanged = true;
            } else {
                bookChanged = false;
            }
        } else {
            bookChanged = false;

        }
        if (bookChanged) {
            // resetBookId needs mPageLoader. This branch is only reached once a previous book id
            // has been set, that is, on a later parse.
            resetBookId();
            mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1 ? true : false);
        }
        mCurChapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        // The order string goes through Integer.parseInt, so a non-numeric value throws. A missing
        // order gives 0, which readCurrentChapter treats as "resume from the loader's saved
        // chapter" instead of opening a fixed chapter.
        String order = getIntent().getStringExtra(EXTRA_CHAPTER_INDEX);
        if (!TextUtils.isEmpty(order)) {
            mCurChapterIndex = Integer.parseInt(order);
        } else {
            mCurChapterIndex = 0;

        }
        mBookTitle = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        String jumpToHome = getIntent().getStringExtra(EXTRA_JUMP_TO_HOME);
        // The flag is overwritten only when the extra is present, so a true value set earlier, for
        // example by parseVipJpush, survives an intent without it.
        if (!TextUtils.isEmpty(jumpToHome)) {
            mIsJumpToHome = Boolean.parseBoolean(jumpToHome);
        }
        if (TextUtils.isEmpty(mBookTitle)) {
            // Without a title extra, the title is looked up from stored chapter info for this book
            // and chapter.
            mBookTitle = SettingManager.getInstance().getBookTitle(mBookId, mCurChapterIndex);
        }
        // Clearing mStartRead makes the next chapter that arrives in showChapterContent move the
        // loader to it.
        mStartRead = false;
        if (bookChanged) {
            readContentByNetOrLocal();
        }
        // Coin settings and the page counter come from local storage first; getReadCoinConfig may
        // replace the config later with the server's.
        readCoinConfig = SettingManager.getInstance().getReadCoinConfig();
        readPageCount = StorageUtils.getPreference(this, "config", READ_PROGRESS, 0);
    }

    @Override
    protected void parseVipJpush(NotifyBean bean) {
        mIsJumpToHome = true;
        String oldBookId = mBookId;
        mBookId = bean.notify_book_id;
        if (!TextUtils.isEmpty(bean.notify_content_id)) {
            mCurChapterId = bean.notify_content_id;
            if (!TextUtils.isEmpty(bean.book_source)) {
                mNovelSource = bean.book_source;
            }
        }
        if (!TextUtils.isEmpty(oldBookId)) {
            if (!TextUtils.equals(oldBookId, mBookId)) {
                resetBookId();
            }
        }
    }

    /**
     * Prepares the screen for another book. Index 0 makes readCurrentChapter resume from the
     * loader's saved position. Calling super.processLogic skips this class's override, so no shelf
     * event, timer start or processRead happens here. mPageLoader must already exist.
     */
    private void resetBookId() {
        mStartRead = false;
        mCurChapterIndex = 0;
        super.processLogic();
        mPageLoader.resetBookId(mBookId, mNovelSource);
    }

    @Override
    protected ReadContract.Presenter bindPresenter() {
        mReadactionPresenter = new ReadactionPresenter(mLifeCyclerSubject);
        return new ReadPresenter(mNovelSource, mLifeCyclerSubject);
    }

    /**
     * Plays the same next-in or next-out animation on a panel. It only animates; callers set
     * visibility themselves.
     */
    private static void animInOrOut(View v, boolean in) {
        v.startAnimation(AnimationUtils.loadAnimation(
                v.getContext(), in ? R.anim.tran_next_in : R.anim.tran_next_out));
    }

    /**
     * Checks the radio button that matches the stored page mode. A mode not listed in the switch
     * leaves no button checked.
     */
    private void initPageMode() {
        PageMode pageMode = SettingManager.getInstance().getPageMode();
        switch (pageMode) {
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            case COVER:
                mRbCover.setChecked(true);
                break;
            case SLIDE:
                mRbSlide.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // parseData runs before BookListPresenter is built so that the presenter gets the parsed
        // mNovelSource.
        super.initData(savedInstanceState);
        parseData();
        mListPresenter = new BookListPresenter(mNovelSource, null);
        isNightMode = SettingManager.getInstance().isNight();
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        SystemBarUtils.transparentStatusBar(this);
    }

    /**
     * Reads the request from one of three sources: no URI means plain extras; an opaque URI goes
     * to parseVipJpushChannel; a hierarchical URI has its query parameters copied into the extras
     * and is then parsed like extras. Example: query book_id=12&order=3 becomes string extras "12"
     * and "3", so chapter 3 of book 12 opens.
     */
    private void parseData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            parseIntent();
            return;
        } else {
            if (uri.isOpaque()) {
                parseVipJpushChannel();
            } else {
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            String value = uri.getQueryParameter(key);
                            getIntent().putExtra(key, value);
                        }
                    }
                }
                parseIntent();
            }
        }
        // Reached only for the URI cases, because the no-URI branch returns early.
        SettingManager.getInstance().saveReadBook(mBookId,true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that parseData reads the new intent and not the one that first
        // started the activity.
        setIntent(intent);
        toggleReadBar(true);
        parseData();
        // Re-opens a chapter from the new extras. When the book changed, parseIntent has already
        // called readContentByNetOrLocal, and this call goes through the same path again.
        readCurrentChapter();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        // The first-entry flag is cleared right away, so the guide appears only once even if it is
        // never tapped away.
        final boolean firstEntryReader = SettingManager.getInstance().isFirstEntryReader();
        mReaderGuide.setVisibility(firstEntryReader ? View.VISIBLE : View.GONE);
        SettingManager.getInstance().saveFirstEntryReader(false);
        mTvPunchCard.setVisibility(SettingManager.getInstance().isEnableFree_vip_0_30Act() ? View.VISIBLE : View.GONE);
        // mPageLoader is created here. initClick, readCurrentChapter, showContent and onDestroy
        // use it without a null check, so they depend on this running first.
        mPageLoader = mPvPage.getPageLoader(mBookId, mNovelSource);
        mFontSizeResult.setText(String.valueOf(SettingManager.getInstance().getReadFontSize()));
        toggleNightModeUI();
        // These broadcasts update the battery level and clock drawn on the page and on the pay
        // layout. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, intentFilter);

        // Registration for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Posted to the page view so the system bar is hidden after the view is attached.
        mPvPage.post(() ->
                hideSystemBar()
        );
        initTopMenu();
        initBottomMenu();
        // 获取屏幕的亮度
        mSeekbarLightness.setMax(100);
        // Range 0–100, matching the percentage that startAutoLightness computes from the 0–255
        // system brightness.
        mSeekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mSeekbarLightness.setProgress(SettingManager.getInstance().getReadBrightness());
        if (SettingManager.getInstance().isAutoBrightness()) {
            startAutoLightness();
        } else {
            stopAutoLightness();
        }
        mCbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        // The volume listener is attached after the box is set from storage, so restoring it does
        // not write the setting back.
        mCbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());
        // The brightness listener is attached before setChecked, so restoring a stored value that
        // differs from the box's state runs startAutoLightness or stopAutoLightness again through
        // the listener.
        mCbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());
        mCbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        // The auto-buy control uses its selected state as an on/off flag; a stored value of 1
        // means on, per book.
        mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1 ? true : false);
        mCurTheme = SettingManager.getInstance().getReadTheme();
        mReadThemes = ThemeManager.getReaderThemeData(mCurTheme);
        gvAdapter = new ReadThemeAdapter(this, R.layout.item_read_theme, mReadThemes = ThemeManager.getReaderThemeData(mCurTheme));
        mGvTheme.setAdapter(gvAdapter);
        gvAdapter.setSelected(mCurTheme);

        initPageMode();

        // A tap is ignored when it is out of range, when there is no loader, or when the theme is
        // already selected. Position 5 turns on night mode without changing the page style. Any
        // other position indexes PageStyle.values(), so that enum's order must match the theme
        // grid. Example: tapping position 2 at night first turns night mode off, then applies
        // PageStyle.values()[2].
        mGvTheme.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= mReadThemes.size() || mPageLoader == null || position == gvAdapter.getSelected()) {
                return;
            }
            mCurTheme = position;
            gvAdapter.setSelected(mCurTheme);
            if (position == 5) {
                isNightMode = true;
                toggleNightModeUI();
                mPageLoader.setNightMode(isNightMode);
            } else {
                if (isNightMode) {
                    mPageLoader.setNightMode(false);
                    isNightMode = false;
                    toggleNightModeUI();
                }
                // 设置阅读主题
                mPageLoader.setPageStyle(PageStyle.values()[position]);
            }
            // The pay layout redraws its background so it matches the new theme or night mode.
            if (mReadPaiedLayout != null) {
                mReadPaiedLayout.refreshBg();
            }
        });

        // 注册观察者
        observeScreenLightness();

        // The join-shelf button is hidden when the last chapter response said the book is in the
        // bookcase, or when the book id appears in the local shelf.
        mTvJoinShelf.setVisibility(mJoinShelfFromServer ||
                isBookInShelf() ? View.GONE : View.VISIBLE);
        mLlJoinShelf.setOnClickListener(v -> hideReadMenu());
        mTvJoinShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfPresenter presenter = new ShelfPresenter(null);
                presenter.addToShelf(mBookId, mNovelSource, new ShelfPresenter.OnResponseSuccessLitener() {
                    @Override
                    public void onSuccess() {
                        // The button is hidden only after the server confirms; a failure leaves it
                        // visible so the user can retry.
                        mTvJoinShelf.setVisibility(View.GONE);
                    }
                });
                StatisticsUtil.statistics(BookReaderActivity.this, R.string.statistics_yueduye_shujia);
            }
        });

        mTvPunchCard.setOnClickListener(v -> PunchCardActivity.actionStart(this,"zhijianwenxue_android_daka_yueduqi_rukou"));

        getReadCoinConfig();
        // Example of the progress value: readPageCount 15 with prepage 30 gives 100 * 15 / 30 =
        // 50. Integer division rounds down.
        if (readCoinConfig != null) {
            mTvCoin.setText(getString(R.string.add_coin,readCoinConfig.coin));
            mCpReadProgress.setVisibility(View.VISIBLE);
            mCpReadProgress.setProgress(100 * readPageCount / readCoinConfig.prepage);
        }
        mCpReadProgress.setOnClickListener(v -> new CoinActDialog2(this).show());
        get30AcIsJoined();
        isCardExpired();
    }

    /**
     * Uses the in-memory shelf list, falls back to the copy on storage only when that list is
     * empty, and matches by book id.
     */
    private boolean isBookInShelf() {
        List<BookInfo> infos = SettingManager.getInstance().getShelfInfos();
        if (Utils.isEmptyList(infos)) {
            infos = SettingManager.getInstance().getShelfInfosFromSd();
        }
        if (Utils.isEmptyList(infos)) {
            return false;
        }
        for (BookInfo info : infos) {
            if (TextUtils.equals(mBookId, info.book_id)) {
                return true;
            }
        }
        return false;
    }

    private void observeScreenLightness() {
        mHandler = new SafeHandler(this);
        // On any system brightness change, the reader brightness is reapplied only while auto mode
        // is on. Otherwise the reader keeps its own saved level.
        mLightnessObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                if (SettingManager.getInstance().isAutoBrightness()) {
                    startAutoLightness();
                }
            }
        };
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mLightnessObserver);
    }

    /**
     * Switching to day restores the style of the stored read theme, because night mode was set
     * over it. Switching to night only sets night mode and keeps the style.
     */
    private void processClickDayNight() {
        // 日夜切换
        if (isNightMode) {
            mPageLoader.setNightMode(false);
            isNightMode = false;
            int readTheme = SettingManager.getInstance().getReadTheme();
            mPageLoader.setPageStyle(PageStyle.values()[readTheme]);
        } else {
            mPageLoader.setNightMode(true);
            isNightMode = true;
        }
        toggleNightModeUI();
        if (mReadPaiedLayout != null) {
            mReadPaiedLayout.refreshBg();
        }
    }

    private void processRead() {
        // Without a book id nothing is requested, so the page stays as the loader left it.
        if (TextUtils.isEmpty(mBookId)) {
            return;
        }

        readCurrentChapter();
    }

    /**
     * Prefetches the full text of the chapters before and after the given one when they are not
     * cached, with is_cache 1. It also makes the given chapter current by updating
     * mCurChapterIndex and mCurChapterId from stored metadata. Example: chapter 5 has last_order
     * "4" and next_order "6"; uncached chapters 4 and 6 are requested by their content ids. The
     * previous chapter is fetched only when its order is above 0.
     */
    private void downLastAndNextContent(int index) {
        mCurChapterIndex = index;
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (simpleChapterBean != null) {
            mCurChapterId = simpleChapterBean.content_id;
            final String last_content_id = simpleChapterBean.last_content_id;
            if (!TextUtils.isEmpty(simpleChapterBean.last_order) && !TextUtils.isEmpty(simpleChapterBean.last_order)) {
                // Order strings are parsed with Integer.parseInt, so stored metadata must hold
                // numeric orders.
                int order = Integer.parseInt(simpleChapterBean.last_order);
                boolean downLast = CacheManager.getInstance().getChapterFile(mBookId, order) == null;
                if (!TextUtils.isEmpty(last_content_id) && order > 0 && downLast) {
                    getChapterContent(last_content_id, 1);
                }
            }
            final String next_content_id = simpleChapterBean.next_content_id;
            if (!TextUtils.isEmpty(simpleChapterBean.next_order)) {
                int order = Integer.parseInt(simpleChapterBean.next_order);
                boolean downNext = CacheManager.getInstance().getChapterFile(mBookId, order) == null;
                if (!TextUtils.isEmpty(next_content_id) && downNext) {
                    getChapterContent(next_content_id, 1);
                }
            }
        }
    }

    /**
     * Fetches only the metadata of the neighbouring chapters, not their text. When the given
     * chapter's own metadata is missing, that metadata is fetched instead and the neighbours are
     * left for later. It is used when full prefetching is not wanted, such as for uncached
     * chapters, chapters that need buying, or when auto-buy is off.
     */
    private void downLastAndNextSimpleContent(int index) {
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, index);
        if (simpleChapterBean == null) {
            downloadSimpleChapter(index);
            return;
        }
        if (!TextUtils.isEmpty(simpleChapterBean.last_order)) {
            int order = Integer.parseInt(simpleChapterBean.last_order);
            downloadSimpleChapter(order);
        }
        if (!TextUtils.isEmpty(simpleChapterBean.next_order)) {
            int order = Integer.parseInt(simpleChapterBean.next_order);
            downloadSimpleChapter(order);
        }
    }

    /**
     * A cached chapter file is shown directly; data is null, so nothing is rewritten. Otherwise, a
     * chapter above 1 with no known content id first gets its metadata and then requests the text
     * by that id, and a metadata error leaves the page unchanged. Example: index 7 with an empty
     * id fetches metadata for 7, then its content. Every other case requests the text with the
     * current id at once.
     */
    private void readContentByNetOrLocal() {
        File chapterFile = CacheManager.getInstance().getChapterFile(mBookId, mCurChapterIndex);
        if (chapterFile != null) {
            showChapterContent(null, mCurChapterIndex);
        } else {
            if (mCurChapterIndex > 1 && TextUtils.isEmpty(mCurChapterId)) {
                downloadSimpleChapter(mCurChapterIndex, new INetCommCallback<SimpleChapterBean>() {
                    @Override
                    public void onResponse(SimpleChapterBean obj) {
                        if (obj == null) {
                            return;
                        }
                        mCurChapterId = obj.content_id;
                        initChapterContent();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
                return;
            }
            initChapterContent();
        }
    }

    // 在线和缓存阅读起初的步骤都一样，先请求获取信息。保存简要信息(chapter的基本数据信息，用于作为章节加载的依据)
    private void readCurrentChapter() {
        // Hides any purchase prompt from the previous chapter before the new one loads.
        DisplayUtils.gone(mReadPaiedLayout);
        // An explicit chapter index of 1 or more moves the loader to that chapter before its
        // content is fetched.
        if (mCurChapterIndex >= 1) {
            if (mPageLoader != null) {
                mPageLoader.setCurChapterPos(mCurChapterIndex);
            }
            readContentByNetOrLocal();
        } else {
            // Index 0 or below means "resume": the index comes from the loader, the chapter count
            // from storage, and the content id from stored metadata, or "" when none is stored.
            mCurChapterIndex = mPageLoader.getChapterPos();
            mPageLoader.setChapterCount(SettingManager.getInstance().getChapterCount(mBookId));
            SimpleChapterBean simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
            mCurChapterId = simpleChapterInfo == null ? "" : simpleChapterInfo.content_id;
            Log.d("wcy", "readCurrentChapter pos:" + mCurChapterIndex + "content_id" + mCurChapterId);
            readContentByNetOrLocal();
        }
    }

    private void initChapterContent() {
        // is_cache 0 marks a request for the chapter being opened, as opposed to the is_cache 1
        // neighbour prefetches.
        getChapterContent(mCurChapterId, 0);
    }

    /**
     * Sends a content request for one chapter. The reply comes back through showContent or
     * showError, which this class handles.
     */
    private void getChapterContent(String contrlReadAaSetentId, int isCache) {
        ChapterRequestParams params = new ChapterRequestParams();
        params.setBook_id(mBookId);
        params.content_id = contrlReadAaSetentId;
        params.is_cache = isCache;
        mPresenter.getChapterContent(params);
    }

    /**
     * Adapter for the theme grid. Its selected position drives the theme tap handler.
     */
    ReadThemeAdapter gvAdapter;

    /**
     * Set by checkAutoBuy from each chapter response: false while a whole-book purchase is unpaid.
     * When false, onChapterChange only prefetches metadata, and the settings panel hides the
     * auto-buy row.
     */
    boolean autoBuyEnable = true;

    /**
     * Saves the text, when given, under the chapter order and then checks the cache. Only the
     * first chapter to arrive after mStartRead was cleared moves the loader; later arrivals are
     * just cached for the loader to read. Example: with mStartRead false, chapter 8 arrives, the
     * loader skips to 8 and mStartRead becomes true; a prefetched chapter 9 arriving next is only
     * saved.
     */
    private void showChapterContent(String data, int pageIndex) {
        if (!TextUtils.isEmpty(data)) {
            // 保存章节的缓存
            CacheManager.getInstance().saveChapterFile(mBookId, pageIndex, data);
        }
        File chapterFile = CacheManager.getInstance().getChapterFile(mBookId, pageIndex);
        if (!mStartRead && chapterFile != null) {
            mStartRead = true;
            mPageLoader.setChapterCount(SettingManager.getInstance().getChapterCount(mBookId));
            mCurChapterIndex = pageIndex;
            // 直接定位到指定位置
            mPageLoader.skipToChapter(mCurChapterIndex);
        }
    }

    /**
     * From KitKat on, the status bar is transparent, so the top menu is padded down by its height
     * to stay below it.
     */
    private void initTopMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * In full-screen mode, the bottom menu gets a margin equal to the navigation bar height so the
     * bar does not cover it; otherwise the margin is reset to 0.
     */
    private void initBottomMenu() {
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
        SystemBarUtils.showStableNavBar(this);
    }

    private void downloadSimpleChapter(int order) {
        downloadSimpleChapter(order, null);
    }

    /**
     * Metadata fetched from the network is saved under the requested order before it is passed on,
     * and errors go to the caller's callback. With a null callback, this only fills the metadata
     * cache.
     */
    private void downloadSimpleChapter(int order, INetCommCallback<SimpleChapterBean> callback) {
        // When metadata is already stored, no request is sent and the callback gets the stored
        // metadata.
        SimpleChapterBean chapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, order);
        if (chapterInfo != null) {
            if (callback != null) {
                callback.onResponse(chapterInfo);
            }
            return;
        }
        ((ReadContract.Presenter) mPresenter).getSimpleChapterInfo(mBookId, order + "", new INetCommCallback<SimpleChapterBean>() {
            @Override
            public void onResponse(SimpleChapterBean obj) {
                SettingManager.getInstance().saveSimpleChapterInfo(mBookId, order, obj);
                if (callback != null) {
                    callback.onResponse(obj);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.d("wcy", "getSimpleChapterInfo---");
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Makes sure one chapter's full text is cached. It returns at once when the file exists,
     * fetches metadata first when none is stored, and then requests the text with is_cache 0.
     * Network errors are ignored.
     */
    private void downChapter(int index) {
        SimpleChapterBean chapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, index);
        if (chapterInfo != null) {
            File chapterFile = CacheManager.getInstance().getChapterFile(mBookId, index);
            if (chapterFile != null) {
                return;
            }
            getChapterContent(chapterInfo.content_id, 0);
        } else {
            ((ReadContract.Presenter) mPresenter).getSimpleChapterInfo(mBookId, index + "", new INetCommCallback<SimpleChapterBean>() {
                @Override
                public void onResponse(SimpleChapterBean obj) {
                    SettingManager.getInstance().saveSimpleChapterInfo(mBookId, index, obj);
                    getChapterContent(obj.content_id, 0);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        }
    }


    /**
     * The label and icon show the mode a tap would switch to. The drawable needs explicit bounds
     * because setCompoundDrawables draws with the bounds already set on it.
     */
    private void toggleNightModeUI() {
        mTvBookReadMode.setText(isNightMode ? "日间" : "夜间");
        Drawable top = ContextCompat.getDrawable(this, isNightMode ? R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_manual);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, top, null, null);
    }

    @Override
    protected void initClick() {
        super.initClick();
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // A single record object is refilled and saved on every page change.
            BookRecordBean mRecordBean = new BookRecordBean();

            @Override
            public void onChapterChange(int pos) {
                // The comparison below still sees the previous mCurChapterId. When it differs from
                // the chapter being timed, the time for that chapter is uploaded and timing
                // restarts.
                mCurChapterIndex = pos;
                if (!TextUtils.equals(mCurrentChapterPos, mCurChapterId)) {
                    uploadReadTime(false);
                    mCurrentChapterPos = mCurChapterId;
                    mOldTime = System.currentTimeMillis();
                }
                SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
                // Only chapters above 1 take a content id from stored metadata; chapter 1 and
                // chapters without metadata get "".
                if (pos > 1 && simpleChapterBean != null) {
                    mCurChapterId = simpleChapterBean.content_id;
                } else {
                    mCurChapterId = "";
                }
                Log.d("wcy", "onChapterChange pos:" + pos + "content_id" + mCurChapterId);
                // A cached chapter, with auto-buy allowed, prefetches the neighbours' full text;
                // otherwise only their metadata is fetched, so no paid text is requested.
                if (CacheManager.getInstance().getChapterFile(mBookId, pos)!=null && autoBuyEnable) {
                    downLastAndNextContent(pos);
                } else {
                    downLastAndNextSimpleContent(pos);
                }
                notifyServerReadedChapter();
            }

            @Override
            public void requestChapters(List<TxtChapter> chapters) {
                Log.d("reader", "requestChapters");
                for (int i = 0; i < chapters.size(); i++) {
                    downChapter(chapters.get(i).chapterIndex);
                }
            }

            @Override
            public void requestChapter(int index) {
                Log.d("reader", "requestChapter");
                final SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, index);
                if (simpleChapterBean == null) {
                    downloadSimpleChapter(index, new INetCommCallback<SimpleChapterBean>() {
                        @Override
                        public void onResponse(SimpleChapterBean obj) {
                            mCurChapterId = obj.content_id;
                            Log.d("wcy", "requestChapter pos:" + index + "content_id" + mCurChapterId);
                            mStartRead = false;
                            mCurChapterIndex = index;
                            initChapterContent();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // 1: 正在加载
                            if (mPageLoader.getPageStatus() == 1) {
                                mPageLoader.chapterError();
                            }
                        }
                    });
                } else {
                    mCurChapterId = simpleChapterBean.content_id;
                    Log.d("wcy", "requestChapter pos:" + index + "content_id" + mCurChapterId);
                    mStartRead = false;
                    mCurChapterIndex = index;
                    initChapterContent();
                }
            }

            @Override
            public void onPageCountChange(int count) {
                // Page count of the current chapter. onPageChange uses it to spot the last page,
                // and uploadReadTime uses it to size the end-of-chapter bonus.
                mCurrentChapterCount = count;
                Log.d("reader", "pagecount:" + count);
            }

            @Override
            public void onPageChange(int pos) {
                // Reaching the last page of a chapter with more than one page, while timing is on,
                // uploads the read time with the page-end bonus. The reading position is saved on
                // every page change.
                TimerManager.getInstance().saveReadedPageInfo();
                if (mCurrentChapterCount > 1 &&
                        pos == mCurrentChapterCount - 1 && mOldTime != 0) {
                    uploadReadTime(true);
                }
                Log.d("PageChangeListener", "onPageChange ： pos " + pos);
                mRecordBean.setBookId(mBookId);
                mRecordBean.setChapter(mCurChapterIndex);
                mRecordBean.setPagePos(pos);
                SettingManager.getInstance().saveReadProgress(mRecordBean);
            }

            @Override
            public void onNoPrev() {
                // The no-previous-page message is shown only at chapter 1; in other cases nothing
                // is shown.
                int chapterPos = mPageLoader.getChapterPos();
                if (chapterPos == 1) {
                    ToastUtil.showStaticMessage("没有上一页啦");
                }
            }

            @Override
            public void onNoNext() {
                // Lowers the coin counter by one. At the end of the book a recommendation view is
                // added once, 150 dp high at the bottom of the root container; later calls only
                // update its chapter order.
                readPageCount--;
                ToastUtil.showStaticMessage("没有下一页啦");
                // The end of the last chapter: a book to read next.
                if (mBookRecommend == null) {
                    mBookRecommend = new BookRecommend(BookReaderActivity.this);
                    mBookRecommend.setBookId(mBookId);
                    mBookRecommend.setNovelSource(mNovelSource);
                    mRootContainer.addView(mBookRecommend, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dip2px(BookReaderActivity.this, 150), Gravity.BOTTOM));
                    mBookRecommend.findViewById(R.id.join_shelf).setOnClickListener(v ->
                            new ShelfPresenter(null).addToShelf(mBookRecommend.getCurBookId(), mNovelSource, null));
                    mBookRecommend.setOnClickListener(v -> JumpConfig.startBookDetailActivity(BookReaderActivity.this,
                            mBookRecommend.getCurBookId(), mNovelSource));
                }
                mBookRecommend.setC_order(String.valueOf(mPageLoader.getChapterPos()));
            }

            @Override
            public void onNextPage() {
                // Counts turned pages toward the next coin reward. When readCoinConfig.prepage is
                // 30, a 31st page resets the count to 0.
                readPageCount++;
                if (readCoinConfig != null) {
                    if ((readPageCount > readCoinConfig.prepage)) {
                        readPageCount = 0;
                    }
                }
            }

            @Override
            public void cancelPage() {
                // Undoes the count of a page turn that was abandoned, never going below 0.
                readPageCount--;
                if (readPageCount < 0) {
                    readPageCount = 0;
                }
            }

            @Override
            public void onEventUp() {
                // eventUpCount stops at 3. The coin promotion dialog can appear only on the first
                // touch-up of this session, and only if it has never been shown before.
                if (eventUpCount < 3) {
                    eventUpCount++;
                    if (eventUpCount == 1 && !SettingManager.getInstance().hasShowCoinAct()) {
                        new CoinActDialog(BookReaderActivity.this).show();
                        SettingManager.getInstance().setHasShowCoinAct(true);
                    }
                }
                // When the counter equals prepage exactly, it is reset and the read task is
                // reported. Example: prepage 30 and counter 30 gives progress 100, a task report,
                // and a counter of 0. The coin animation is skipped once the daily-limit hint has
                // been shown.
                if (readCoinConfig != null) {
                    mCpReadProgress.setProgress(100 * readPageCount / readCoinConfig.prepage);
                    if ((readPageCount == readCoinConfig.prepage)) {
                        readPageCount = 0;
                        ReadTaskDoneParams params = new ReadTaskDoneParams();
                        presenter.readTaskDone(params);
                        if (!SettingManager.getInstance().hasHintDisableGetCoin()) {
                            CoinAnimationUtil.startAnimation(mTvCoin);
                        }
                    }
                }
            }
        });
        // 监听View点击位置，进行书籍拖动等操作
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returning false tells the page view not to handle this touch, which happens when
                // the touch only closed an open menu.
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleReadBar(true);
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }

            @Override
            public void cancel() {
            }
        });

        // Maps the checked radio button to a page mode; an unknown id falls back to SIMULATION.
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> {
            PageMode pageMode;
            switch (checkedId) {
                case R.id.read_setting_rb_simulation:
                    pageMode = PageMode.SIMULATION;
                    break;
                case R.id.read_setting_rb_cover:
                    pageMode = PageMode.COVER;
                    break;
                case R.id.read_setting_rb_slide:
                    pageMode = PageMode.SLIDE;
                    break;
                case R.id.read_setting_rb_none:
                    pageMode = PageMode.NONE;
                    break;
                case R.id.read_setting_rb_scroll:
                    pageMode = PageMode.SCROLL;
                    break;
                default:
                    pageMode = PageMode.SIMULATION;
            }
            mPageLoader.setPageMode(pageMode);
        });
    }

    /**
     * Always hides the system bar first. It then closes the bookmark panel if open, or else the
     * top and bottom menus. It returns true when something was closed so the caller can consume
     * the touch.
     */
    private boolean hideReadMenu() {
        hideSystemBar();
        if (DisplayUtils.isVisible(mRlReadMark)) {
            DisplayUtils.gone(mRlReadMark);
            animInOrOut(mRlReadMark, false);
            return true;
        }
        if (DisplayUtils.isVisible(mAblTopMenu)) {
            toggleReadBar(true);
            return true;
        }
        return false;
    }

    /**
     * On devices with a notch, the status bar stays hidden; on others it is shown and the window
     * leaves full screen.
     */
    private void showSystemBar() {
        if (QMUINotchHelper.hasNotch(this)) {
            SystemBarUtils.hideStableStatusBar(this);
        } else {
            SystemBarUtils.showUnStableStatusBar(this);
            quitFullScreen();
        }
    }

    /**
     * Hides the bar and goes full screen only on devices without a notch, matching showSystemBar.
     */
    private void hideSystemBar() {
        if (!QMUINotchHelper.hasNotch(this)) {
            SystemBarUtils.hideStableStatusBar(this);
            setFullScreen();
        }
    }

    /**
     * 设置Activity全屏
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏，显示状态栏
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears the full-screen flag and the no-limits layout flag, so content is laid out below
        // the status bar again.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void processLogic() {
        // After 1.2 s on the main thread, a ShelfEvent of type 6 carrying the book id is posted.
        // The reading timer then starts and the current chapter is read.
        super.processLogic();
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            ShelfEvent event = new ShelfEvent(6);
            event.obj = mBookId;
            EventBus.getDefault().post(event);
        }, 1200, TimeUnit.MILLISECONDS);

        TimerManager.getInstance().start();

        processRead();
    }

    @Override
    public void showContent(BaseResult<ChapterBean> result) {
        // Handles each chapter response, both for the chapter being opened and for prefetches. A
        // missing status is ignored. checkAutoBuy runs before the null-data check, so empty data
        // re-enables auto-buy.
        if (BaseResult.isNotNull(result)) {
            if (result.result.status == null) {
                return;
            }
            int code = result.result.status.code;
            ChapterBean data = result.result.data;
            checkAutoBuy(data);
            boolean chargeDataEmpty = false;
            if (data == null) {
                chargeDataEmpty = true;
            }
            if (chargeDataEmpty) {
                if (!TextUtils.isEmpty(result.result.status.msg)) {
                    ToastUtil.showStaticMessage(result.result.status.msg);
                }
                // Code 21021 puts the page into the book-offline state; any other empty response
                // gives a chapter error. Both happen only while the page is still loading (status
                // 1).
                if (code == 21021) {
                    if (mPageLoader.getPageStatus() == 1) {
                        mPageLoader.bookOffline();
                    }
                } else {
                    if (mPageLoader.getPageStatus() == 1) {
                        mPageLoader.chapterError();
                    }
                }
                return;
            }
            if (TextUtils.isEmpty(data.order)) {
                return;
            }
            CacheManager.getInstance().setCanCache(data.is_can_cache == 1);
            // The chapter order from the server is the cache key; an empty order ends handling
            // above, and a non-numeric one throws.
            int pageIndex = Integer.parseInt(data.order);
            Log.d("http", "pageIndex:(parse)" + pageIndex);
            if (data.book_info != null) {
                mBookTitle = data.book_info.book_title;
                // A missing chapter count counts as 1, so the loader always gets a count.
                String chapterCount = TextUtils.isEmpty(data.book_info.chapter_count) ? "1" : data.book_info.chapter_count;
                int count = Integer.parseInt(chapterCount);
                mPageLoader.setChapterCount(count);
            }
            // Only chapter 1 carries head-page info.
            if (pageIndex == 1) {
                mPageLoader.setHeadpageInfo(data.cp_info);
            }
            // An order past the chapter count is clamped to it. Example: order 120 with 100
            // chapters is handled as chapter 100.
            if (pageIndex > mPageLoader.getChapterCount()) {
                pageIndex = mPageLoader.getChapterCount();
            }
            Log.d("http", "pageIndex:(parse)1" + pageIndex);
            SettingManager.getInstance().saveSimpleChapterInfo(mBookId, pageIndex, data);
            if (result.result.data.book_info != null) {
                // Stores whether the server says the book is already in the bookcase;
                // processJoinShelf and initWidget read this.
                mJoinShelfFromServer = TextUtils.equals("1", result.result.data.book_info.join_bookcase);
            }
            // Code 0 with text shows the chapter; code 0 without text shows the empty state while
            // loading.
            if (code == 0) {
                if (!TextUtils.isEmpty(data.content)) {
                    showChapterContent(data.content, pageIndex);
                } else {
                    if (mPageLoader.getPageStatus() == 1) {
                        mPageLoader.chapterEmpty();
                    }
                }
            } else if (code == 70100 || code == 91000 || code == 70102) { // 需要购买
                // Purchase codes for chapters other than the current one come from prefetches and
                // are dropped, so a paywall appears only for the chapter being read.
                if(pageIndex!=mCurChapterIndex){
                    Log.d("http", "pageIndex:" + pageIndex + ",mCurChapterIndex" + mCurChapterIndex);
                    return;
                }
                // Codes 70100 and 70102 also turn auto-buy off for this book, both in storage and
                // on the icon.
                if (code == 70100 || code == 70102) {
                    if (mCbAutoBuy != null) {
                        mCbAutoBuy.setSelected(false);
                    }
                    SettingManager.getInstance().setAutoBuy(0, mBookId);
                }
                downLastAndNextSimpleContent(pageIndex);
                Log.d("http", "pageIndex:(parse)2" + pageIndex);
                processTobePaied(data);
            } else {
                ToastUtil.showStaticMessage(result.result.status.msg);
            }
        }
    }

    /**
     * Time of the last paywall display; processTobePaied ignores calls less than 80 ms after it.
     */
    private long sClickTime;

    /**
     * A whole-book charge refreshes the pay layout in book mode and opens a buy dialog: the first
     * dialog when is_user_payed is 0, which also turns off full prefetching, and the second dialog
     * otherwise. Other charge types refresh only the layout.
     */
    private void processTobePaied(ChapterBean data) {
        if (System.currentTimeMillis() - sClickTime < 80) {
            return;
        }
        Log.d("http", "pageIndex:(parse)3");
        sClickTime = System.currentTimeMillis();
        DisplayUtils.visible(mReadPaiedLayout);
        mReadPaiedLayout.setPageLoader(mPageLoader);
        if (data.book_info != null && BUY_TYPE_BOOK.equals(data.book_info.chargetype)) {
            mReadPaiedLayout.refreshByChapter(data, mNovelSource,true);
            if (data.is_user_payed == 0) {
                autoBuyEnable = false;
                BuyBookDialog1.Companion.show(this,
                        data.book_id, mCurChapterIndex + "", data.all_book_price,
                        data.all_book_disprice,
                        data.discount);
            } else {
                BuyBookDialog2.Companion.show(this,
                        data.book_id, mCurChapterIndex + "", data.all_book_price,
                        data.all_book_disprice,
                        data.discount, data.price, mCurChapterId, mNovelSource);
            }
        } else {

            mReadPaiedLayout.refreshByChapter(data, mNovelSource);
        }
    }

    /**
     * Full prefetching is disabled only for a whole-book charge with is_user_payed 0; null data or
     * any other case enables it.
     */
    public void checkAutoBuy(ChapterBean data) {
        if (data == null) {
            autoBuyEnable = true;
            return;
        }
        if (data.book_info != null && BUY_TYPE_BOOK.equals(data.book_info.chargetype) && data.is_user_payed == 0) {
            autoBuyEnable = false;
        } else {
            autoBuyEnable = true;
        }
    }

    /**
     * Start time of the chapter being timed; 0 means no timing is running.
     */
    private long mOldTime;
    /**
     * Content id of the chapter being timed; empty means none.
     */
    private String mCurrentChapterPos = "";
    private int mCurrentChapterCount;

    /**
     * Uploads the time spent on mCurrentChapterPos. Nothing is sent without a start time or
     * chapter, or for 0–999 ms. At a page end, half of an average page time is added: 60000 ms
     * over 5 pages gives 60000 / 4 / 2 = 7500, so 67500 is sent. The division is safe because
     * page-end calls need more than one page.
     */
    private void uploadReadTime(boolean isPageEnd) {
        if (mOldTime == 0 || TextUtils.isEmpty(mCurrentChapterPos)) {
            return;
        }
        long consuming = System.currentTimeMillis() - mOldTime;
        if (consuming > -1 && consuming < 1000) {
            return;
        }
        if (isPageEnd) {
            consuming += consuming / (mCurrentChapterCount - 1) / 2;
        }
        Log.d("upLoadUserReadaction", "mCurrentChapterPos" + mCurrentChapterPos + "mCurrentChapterCount" + mCurrentChapterCount + "consuming: " + consuming);
        // A negative span, from a clock moved back, is replaced with 20 minutes; spans of
        // 1000–1999 ms are raised to 2000.
        if (consuming < 0) {
            consuming = 20 * 60 * 1000;
        } else if (consuming < 2000) {
            consuming = 2000;
        }
        mReadactionPresenter.upLoadUserReadaction(mBookId, mCurrentChapterPos, mCurrentChapterCount,
                consuming);
        // After a page-end upload, timing stops until onChapterChange restarts it, so the same
        // chapter is not sent twice.
        if (isPageEnd) {
            mOldTime = 0;
        }
    }

    @Override
    public void showError(String originChapterId, int errorCode, String msg) {
            ToastUtil.showStaticMessage(getString(R.string.standard_net_tip));
        if (mPageLoader.getPageStatus() == 1) {
            if (TextUtils.equals(originChapterId, mCurChapterId)) {
                mPageLoader.chapterError();
            }
        }
    }

    @Override
    public void complete() {

    }

    /**
     * Passed to UserUtils.getLoginBackRunner when a login event arrives, then cleared there and in
     * onDestroy.
     */
    private Runnable loginBackAction;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(LoginEvent event) {
        Runnable loginBackRunner = UserUtils.getLoginBackRunner(loginBackAction);
        if (loginBackRunner != null) {
            loginBackRunner.run();
        }
        loginBackAction = null;
        mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1 ? true : false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyEvent(BuyEvent event) {
        hideReadBar(true);
        mCurChapterIndex = mPageLoader.getChapterPos();
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (simpleChapterBean == null) {
            return;
        }
        mCurChapterId = simpleChapterBean.content_id;
        DisplayUtils.gone(mReadPaiedLayout);
        if (event.isStartFromChapter) {
            ChapterRequestParams params = new ChapterRequestParams();
            params.setBook_id(mBookId);
            params.auto_buy = 1;
            params.content_id = mCurChapterId;
            mStartRead = false;
            mPresenter.getChapterContent(params);
        } else {
            if (Utils.isEmptyList(event.content_ids)) {

            } else {

            }
            ChapterRequestParams params = new ChapterRequestParams();
            params.setBook_id(mBookId);
            params.content_id = mCurChapterId;
            mStartRead = false;
            mPresenter.getChapterContent(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoBuyEvent(AutoBuyEvent event) {
        if (mCbAutoBuy != null) {
            mCbAutoBuy.setSelected(event.autoBuy == 1 ? true : false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                toggleReadBar(true);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (DisplayUtils.isVisible(mRlReadAaSet)) {
                    DisplayUtils.gone(mRlReadAaSet);
                    animInOrOut(mRlReadAaSet,false);
                    return true;
                }
                if (DisplayUtils.isVisible(mRlReadMark)) {
                    DisplayUtils.gone(mRlReadMark);
                    animInOrOut(mRlReadMark,false);
                    return true;
                }
                if (DisplayUtils.isVisible(mLlBottomMenu)) {
                    if (!SettingManager.getInstance().isFullScreen()) {
                        toggleReadBar(true);
                    }
                    return true;
                }
                if (processJoinShelf() == 1) {
                    return true;
                }
                break;

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPageLoader.saveRecord();
        notifyServerReadedChapter();
        StorageUtils.setPreference(this, "config", READ_PROGRESS, readPageCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last read time is uploaded before the lifecycle subject emits.
        uploadReadTime(false);
        loginBackAction = null;
        unregisterReceiver(mReceiver);
        mLifeCyclerSubject.onNext(ACTION_DESTORY);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(mLightnessObserver);
        Utils.fixInputMethodManagerLeak(this);
        Utils.fixHwChangeWindowCtrlLeak();
        mListPresenter.detachView();
        mPageLoader.closeBook();
        // FinishEvent is posted after this activity has unregistered, so it does not receive its
        // own event.
        EventBus.getDefault().post(new FinishEvent());
        Utils.jumpToHomeIfNeed(this);
        // The countdown is disposed here too, because it may still be running when the activity
        // goes.
        if (timer != null) {
            if (!timer.isDisposed()) {
                timer.dispose();
                timer = null;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    hideReadBar();
                    hideReadBar();
                    DisplayUtils.gone(mReadPaiedLayout);
                    if (mPageLoader != null) {
                        mPageLoader.skipToPrePage();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    hideReadBar();
                    hideReadBar();
                    DisplayUtils.gone(mReadPaiedLayout);
                    if (mPageLoader != null) {
                        mPageLoader.skipToNextPage();
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing level extra gives 0. The pay layout gets the battery level, and on a
                // time tick it gets 0.
                int level = intent.getIntExtra("level", 0);
                if (mPageLoader != null) {
                    mPageLoader.updateBattery(level);
                }
                if (mReadPaiedLayout != null) {
                    mReadPaiedLayout.refresh(level);
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
                if (mReadPaiedLayout != null) {
                    mReadPaiedLayout.refresh(0);
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            }
        }
    };

    /**
     * Opens the home screen in a new task when ActivityMgr has no AppMainActivity.
     */
    private void jumpToHomeIfNeed() {
        if (!ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
            Intent home = new Intent(this, AppMainActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    /**
     * Adapter and list for the bookmark panel; updateMark replaces the list on each refresh.
     */
    BookmarkAdapter mMarkAdapter;
    List<BookMark> mMarkList = new ArrayList<>();


    private boolean isNightMode = false;
    private boolean isRegistered = false;
    List<ReadTheme> mReadThemes;
    private int mCurTheme;

    /**
     * Creates the adapter and click handler once, then reloads this book's bookmarks and shows
     * them in reverse of the stored order. The click handler reads the mMarkList field at click
     * time, so it sees the list from the latest refresh.
     */
    private void updateMark() {
        if (mMarkAdapter == null) {
            mMarkAdapter = new BookmarkAdapter(this, R.layout.item_read_mark, mMarkList);
            mLvMark.setAdapter(mMarkAdapter);
            mLvMark.setOnItemClickListener((parent, view, position, id) -> {
                BookMark mark = mMarkList.get(position);
                if (mark != null) {
                    if (mPageLoader != null) {
                        mPageLoader.skipToMark(mark.chapter, mark.position);
                    }
                    hideReadBar();
                    DisplayUtils.gone(mReadPaiedLayout);
                } else {
                    ToastUtil.showStaticMessage("书签无效");
                }
            });
        }
        if (mMarkList != null) {
            mMarkList.clear();
        }
        mMarkList = SettingManager.getInstance().getBookMarks(mBookId);
        if (mMarkList != null && mMarkList.size() > 0) {
            Collections.reverse(mMarkList);
        }
        mMarkAdapter.setData(mMarkList);
    }

    @OnClick({R.id.ivBack,
            R.id.reader_guide, R.id.tvBookReadMode,
            R.id.tvBookMark, R.id.tvAddMark, R.id.tvClear,
            R.id.tvBookReadToc, R.id.tvBookReadSettings, R.id.tvBookReadDownload, R.id.read_tv_brief,
            R.id.tvFontsizeMinus, R.id.tvFontsizePlus,
            R.id.cbAutoBuy, R.id.cbAutoBrighBuy_label,
            R.id.volume_label, R.id.cbAutoBrightness_label})
    public void onClick(View view) {
        // Handles every bound view. Label views toggle their checkbox, which runs
        // ChechBoxChangeListener.
        switch (view.getId()) {
            case R.id.cbAutoBuy:
            case R.id.cbAutoBrighBuy_label:
                // Flips the auto-buy state, stores it for this book and posts it, so
                // handleAutoBuyEvent gets the same value.
                Runnable proxy = () -> {
                    dismissLoading();
                    mCbAutoBuy.setSelected(!mCbAutoBuy.isSelected());
                    SettingManager.getInstance().setAutoBuy(mCbAutoBuy.isSelected() ? 1 : 0, mBookId);
                    AutoBuyEvent event = new AutoBuyEvent();
                    event.autoBuy = mCbAutoBuy.isSelected() ? 1 : 0;
                    EventBus.getDefault().post(event);
                };
                proxy.run();
                break;
            case R.id.cbAutoBrightness_label:
                mCbAutoBrightness.setChecked(!mCbAutoBrightness.isChecked());
                break;
            case R.id.volume_label:
                mCbVolume.setChecked(!mCbVolume.isChecked());
                break;
            case R.id.ivBack:
                DisplayUtils.gone(mRlReadAaSet);
                hideReadBar();
                // A push or deep-link opening goes to the home screen. Otherwise the activity
                // finishes directly only when no join-shelf dialog was shown.
                if (mIsJumpToHome) {
                    AppMainActivity.actionStart(this);
                    finish();
                } else {
                    if (processJoinShelf() == 0) {
                        finish();
                    }
                }
                break;
            case R.id.read_tv_brief:
                // Posts a ShelfEvent of type 8 with the book id, as processJoinShelf does, before
                // opening the detail screen.
                ShelfEvent event = new ShelfEvent(8);
                event.obj = mBookId;
                EventBus.getDefault().post(event);
                DisplayUtils.gone(mRlReadAaSet, mRlReadMark);
                BookDetailActivity.actionStart(this, mBookId, mNovelSource);
                break;
            case R.id.reader_guide:
                DisplayUtils.gone(mReaderGuide);
                SettingManager.getInstance().saveFirstEntryReader(false);
                break;
            case R.id.tvAddMark:
                addBookMark();
                break;
            case R.id.tvBookMark:
                // The bookmark panel opens or closes only while the bottom menu is visible;
                // opening it closes the settings panel and reloads the marks.
                if (DisplayUtils.isVisible(mLlBottomMenu)) {
                    if (DisplayUtils.isVisible(mRlReadMark)) {
                        DisplayUtils.gone(mRlReadMark);
                        animInOrOut(mRlReadMark,false);
                        break;
                    }
                    DisplayUtils.gone(mRlReadAaSet);
                    updateMark();
                    DisplayUtils.visible(mRlReadMark);
                    animInOrOut(mRlReadMark, true);
                }
                break;
            case R.id.tvBookReadDownload:
                DisplayUtils.gone(mRlReadAaSet);
                animInOrOut(mRlReadAaSet, true);
                // The book is queued from the chapter being read; the service takes the item once it runs.
                DownLoadItem item = new DownLoadItem();
                item.book_id = mBookId;
                item.book_title = mBookTitle;
                item.content_id = mCurChapterId;
                item.order = mCurChapterIndex;
                // The service is started before the item is posted as a sticky event, so it can
                // still receive the item after it registers.
                DownloadBookService.actionStart(this);
                EventBus.getDefault().postSticky(item);
                break;
            case R.id.tvBookReadMode:
                DisplayUtils.gone(mRlReadAaSet, mRlReadMark);
                processClickDayNight();
                break;
            case R.id.tvBookReadSettings:
                if (DisplayUtils.isVisible(mLlBottomMenu)) {
                    if (DisplayUtils.isVisible(mRlReadAaSet)) {
                        DisplayUtils.gone(mRlReadAaSet);
                        animInOrOut(mRlReadAaSet,false);
                        break;
                    }
                    DisplayUtils.visible(mRlReadAaSet);
                    // The auto-buy row is only hidden here; this handler never shows it again.
                    if(!autoBuyEnable){
                        mRlReadAaSet.findViewById(R.id.llAutoBuyNext).setVisibility(View.INVISIBLE);
                    }
                    animInOrOut(mRlReadAaSet, true);
                    DisplayUtils.gone(mRlReadMark);
                }
                break;
            case R.id.tvBookReadToc:
                ChapterListActivity.actionStart(this, mBookId, mCurChapterIndex, mNovelSource);
                break;
            case R.id.tvClear:
                SettingManager.getInstance().clearBookMarks(mBookId);
                updateMark();
                break;
            case R.id.tvFontsizeMinus:
                // The current size is read back from its label, so the label must always hold a
                // plain integer.
                int size = Integer.parseInt(mFontSizeResult.getText().toString().trim());
                calcFontSize(size - 1);
                break;
            case R.id.tvFontsizePlus:
                size = Integer.parseInt(mFontSizeResult.getText().toString().trim());
                calcFontSize(size + 1);
                break;
        }
    }

    /**
     * The size is in pixels and is accepted only when it converts to 12–36 dp. Example: if px2dip
     * halves the value, 30 px gives 15 dp and is applied, while 80 px gives 40 dp and is rejected.
     */
    private void calcFontSize(int size) {
        int dpSize = DisplayUtils.px2dip(this, size);
        if (dpSize < 12 || dpSize > 36) {
            return;
        }
        mFontSizeResult.setText(String.valueOf(size));
        mPageLoader.setTextSize(size);
    }

    /**
     * Always posts a ShelfEvent of type 8. It returns 1 when the join dialog was shown, because
     * the dialog then finishes the activity either way, and 0 when the book is already in the
     * bookcase locally or by server flag, leaving the caller to finish.
     */
    private int processJoinShelf() {
        ShelfEvent event = new ShelfEvent(8);
        event.obj = mBookId;
        EventBus.getDefault().post(event);
        List<BookInfo> infos = SettingManager.getInstance().getShelfInfos();
        if (Utils.isEmptyList(infos)) {
            infos = SettingManager.getInstance().getShelfInfosFromSd();
        }
        boolean isBookInShelf = false;
        if (!Utils.isEmptyList(infos)) {
            for (BookInfo info : infos) {
                if (TextUtils.equals(mBookId, info.book_id)) {
                    isBookInShelf = true;
                    break;
                }
            }
        }
        if (!isBookInShelf && !mJoinShelfFromServer) {
            CustomDialog.show(this, "加入收藏", "是否将本书加入我的收藏", new CustomDialog.Callback() {
                @Override
                public void onSure(Dialog dialog) {
                    if (dialog == null) {
                        return;
                    }
                    dialog.dismiss();
                    new ShelfPresenter(null).addToShelf(mBookId, mNovelSource);
                    finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Cancel finishes only when the activity is not already finishing.
                    if (dialog != null) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }
            }, false, "下次再说", "加入收藏");
            return 1;
        }
        return 0;
    }

    public void addBookMark() {
        if (mPageLoader == null) {
            return;
        }
        // 2: 章节加载完成
        if (mPageLoader.getPageStatus() != 2) {
            ToastUtil.showStaticMessage("章节内容没有加载完成，不能添加书签");
            return;
        }
        BookMark mark = new BookMark();
        // The mark records the loader's chapter and page. It gets a title only when the chapter is
        // within the stored count: the book title, or else the stored chapter title.
        mark.chapter = mPageLoader.getChapterPos();
        mark.position = mPageLoader.getPagePos();
        if (mark.chapter >= 1 && mark.chapter <= SettingManager.getInstance().getChapterCount(mBookId)) {
            mark.title = mBookTitle;
            if (TextUtils.isEmpty(mark.title)) {
                mark.title = SettingManager.getInstance().getCurBookChapterTitle(mBookId, mark.chapter);
            }
        }
        mark.desc = mPageLoader.getHeadLine();
        // A false result means the mark is a duplicate, so nothing new is added.
        boolean addSuccess = SettingManager.getInstance().addBookMark(mBookId, mark);
        if (addSuccess) {
            ToastUtil.showStaticMessage("添加书签成功");
            updateMark();
        } else {
            ToastUtil.showStaticMessage("书签已存在");
        }
    }

    /**
     * Closes the menus without touching the status bar.
     */
    private synchronized void hideReadBar() {
        hideReadBar(false);
    }

    /**
     * An open bookmark panel is closed alone and the method returns. Otherwise the status bar is
     * hidden on request, and all panels hide with animations only when both menus are visible.
     */
    public synchronized void hideReadBar(boolean hideStatusBar) {
        if (DisplayUtils.isVisible(mRlReadMark)) {
            DisplayUtils.gone(mRlReadMark);
            animInOrOut(mRlReadMark,false);
            return;
        }
        if (hideStatusBar) {
            hideSystemBar();
        }
        if (DisplayUtils.isGone(mAblTopMenu)) {
            return;
        }
        if (DisplayUtils.isGone(mLlBottomMenu)) {
            return;
        }
        DisplayUtils.gone(mRlReadAaSet, mRlReadMark, mLlBottomMenu, mAblTopMenu);
        Animation bottomOutAnim = AnimationUtils.loadAnimation(mLlBottomMenu.getContext(), R.anim.push_bottom_out);
        mLlBottomMenu.startAnimation(bottomOutAnim);
        Animation topOutAnim = AnimationUtils.loadAnimation(mLlBottomMenu.getContext(), R.anim.push_top_out);
        mAblTopMenu.startAnimation(topOutAnim);
    }


    /**
     * Shows the settings panel together with both menus; it reuses the bottom slide-in animation
     * object.
     */
    private synchronized void showReadBar() {
        showSystemBar();
        DisplayUtils.visible(mLlBottomMenu, mAblTopMenu, mRlReadAaSet);
        Animation bottomInAnim = AnimationUtils.loadAnimation(mLlBottomMenu.getContext(), R.anim.push_bottom_in);
        mLlBottomMenu.startAnimation(bottomInAnim);

        Animation topInAnim = AnimationUtils.loadAnimation(mLlBottomMenu.getContext(), R.anim.push_top_in);
        mAblTopMenu.startAnimation(topInAnim);
        mRlReadAaSet.startAnimation(bottomInAnim);
    }

    /**
     * The top menu's visibility alone decides whether the menus are shown or hidden.
     */
    public synchronized void toggleReadBar(boolean hideStatusBar) {
        if (DisplayUtils.isVisible(mAblTopMenu)) {
            hideReadBar(hideStatusBar);
        } else {
            showReadBar();
        }
    }

    /**
     * Setting this to false makes the next chapter to arrive in showChapterContent reposition the
     * loader.
     */
    public void setStartRead(boolean startRead) {
        mStartRead = startRead;
    }

    /**
     * False until a chapter has repositioned the loader; once true, later cached chapters are
     * saved without moving the page.
     */
    private boolean mStartRead;

    /**
     * When true, Back and the back icon lead to the home screen instead of the join-shelf check.
     */
    private boolean mIsJumpToHome;

    private BookListPresenter mListPresenter;

    private ReadactionPresenter mReadactionPresenter;

    private PageLoader mPageLoader;

    private BookRecommend mBookRecommend;

    /**
     * Bookcase flag from the last chapter response with book info.
     */
    private boolean mJoinShelfFromServer;

    private String mBookId;                // 书籍 id
    private String mBookTitle;
    private String mCurChapterId;          // 章节 content_id

    /**
     * Reused for every read-chapter report; only the book id and content id are refreshed.
     */
    ChapterRequestParams mParams = new ChapterRequestParams();

    /**
     * Chapter order in use. Values of 1 or more mean a fixed chapter; 0 makes readCurrentChapter
     * resume from the loader.
     */
    private int mCurChapterIndex = 1;          // 章节

    /**
     * Shared lifecycle signal. Presenters and the Rx streams here take it, and onDestroy emits on
     * it to stop them.
     */
    Subject<Integer> mLifeCyclerSubject = PublishSubject.create();

    /**
     * Reports the current book and content id, which can be "" for chapter 1, through the list
     * presenter.
     */
    private void notifyServerReadedChapter() {
        if (mParams == null) {
            mParams = new ChapterRequestParams();
        }
        mParams.setBook_id(mBookId);
        mParams.content_id = mCurChapterId;
        mListPresenter.notifyServerReadedChapter(mParams);
    }

    /**
     * Only drags by the user count: they turn auto brightness off, apply the level and save it.
     * The setProgress calls in the auto methods are not from the user, so they do not loop back
     * here.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == mSeekbarLightness.getId()) {
                if (fromUser) {
                    stopAutoLightness();
                    DisplayUtils.setScreenBrightness(progress, BookReaderActivity.this);
                    SettingManager.getInstance().saveReadBrightness(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class ChechBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The volume box saves the flip setting; the brightness box starts or stops auto mode.
            if (buttonView.getId() == mCbVolume.getId()) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            } else if (buttonView.getId() == mCbAutoBrightness.getId()) {
                if (isChecked) {
                    startAutoLightness();
                } else {
                    stopAutoLightness();
                }
            }
        }
    }

    /**
     * Saves auto mode and reads the system brightness, 0–255, as a percentage. Example: 128 gives
     * (int)(128 / 255 * 100) = 50, which is shown on the seek bar and applied to the window.
     */
    private void startAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(true);
        DisplayUtils.startAutoBrightness(this);
        int systemBrightness = (int) (DisplayUtils.getSystemBrightness(this) / 255f * 100);
        if (mSeekbarLightness != null) {
            mSeekbarLightness.setProgress(systemBrightness);
        }
        DisplayUtils.setScreenBrightness(systemBrightness, this);
        if (mCbAutoBrightness != null) {
            mCbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        }
    }

    /**
     * Saves manual mode and reapplies the reader's own saved brightness to the seek bar and the
     * window.
     */
    private void stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        DisplayUtils.stopAutoBrightness(this);
        int progress = SettingManager.getInstance().getReadBrightness();
        if (mSeekbarLightness != null) {
            mSeekbarLightness.setProgress(progress);
        }
        DisplayUtils.setScreenBrightness(progress, this);
        if (mCbAutoBrightness != null) {
            mCbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        }
    }

    /**
     * An ImageView used as a toggle; its selected state is the per-book auto-buy flag.
     */
    @BindView(R.id.cbAutoBuy)
    ImageView mCbAutoBuy;
    @BindView(R.id.cbVolume)
    CheckBox mCbVolume;
    @BindView(R.id.cbAutoBrightness)
    CheckBox mCbAutoBrightness;

    @BindView(R.id.rlReadAaSet)
    LinearLayout mRlReadAaSet;
    @BindView(R.id.seekbarLightness)
    SeekBar mSeekbarLightness;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbSimulation;
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.read_setting_rb_slide)
    RadioButton mRbSlide;
    @BindView(R.id.read_setting_rb_none)
    RadioButton mRbNone;
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbScroll;
    @BindView(R.id.root_container)
    FrameLayout mRootContainer;

    @BindView(R.id.gvTheme)
    GridView mGvTheme;

    @BindView(R.id.read_pv_page)
    PageView mPvPage;

    /**
     * Pages counted toward the next coin reward. It is persisted in onPause and shown as a
     * percentage of prepage.
     */
    private int readPageCount;
    private ReadCoinConfigBean readCoinConfig;
    private int giftCoinPageNum = 50;
    /**
     * End of the free-reading period in seconds; callers multiply by 1000 before comparing with
     * the clock.
     */
    private long endTime;
    private int eventUpCount;

    /**
     * Keeps only a weak reference to its context. It serves as the delivery thread for the
     * brightness observer.
     */
    private static class SafeHandler extends Handler {
        private WeakReference<Context> reference;

        public SafeHandler(Context context) {
            this.reference = new WeakReference<>(context);
        }

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_read;
    }

    @Override
    public void showError() {

    }

    private ReadactionPresenter presenter;

    /**
     * Uses its own ReadactionPresenter for the coin config and the task result. A server config
     * replaces the local one only when prepage or coin differs from what is stored.
     */
    private void getReadCoinConfig() {
        presenter = new ReadactionPresenter(mLifeCyclerSubject);
        presenter.setReadCoinView(new IReadCoinView<ReadCoinConfigBean>() {
            @Override
            public void getReadCoinConfigSuccess(ReadCoinConfigBean data) {
                if (data == null) {
                    return;
                }
                ReadCoinConfigBean config = SettingManager.getInstance().getReadCoinConfig();
                if (config != null && config.prepage == data.prepage && config.coin == data.coin) {
                } else {
                    readCoinConfig = data;
                    mTvCoin.setText(getString(R.string.add_coin,readCoinConfig.coin));
                    mCpReadProgress.setVisibility(View.VISIBLE);
                    mCpReadProgress.setProgress(100 * readPageCount / readCoinConfig.prepage);
                    SettingManager.getInstance().saveReadCoinConfig(JsonUtils.bean2Json(data));
                }
            }
        });
        presenter.setReadTaskView(new IDoneReadTaskView() {
            @Override
            public void onDoTaskSuccess(int code, String msg) {
                // Code 0 clears the daily-limit hint and posts DoneReadTaskEvent. Code 20016 shows
                // the server message. Code 200012 shows the limit message once, hides the coin
                // label and sets the hint flag, which also stops the coin animation.
                if (code == 0) { // 领取成功
                    ALog.d("获取金币成功");
                    SettingManager.getInstance().setHasHintDisableGetCoin(false);
                    EventBus.getDefault().post(new DoneReadTaskEvent());
                } else if (code == 20016) {
                    ToastUtil.showMessage(msg);
                } else if (code == 200012) { // 已达今天领取上限
                    if (!SettingManager.getInstance().hasHintDisableGetCoin()) {
                        ToastUtil.showMessage("已达到今天领取上限!");
                        mTvCoin.setVisibility(View.GONE);
                        SettingManager.getInstance().setHasHintDisableGetCoin(true);
                    }
                }
            }
        });
        presenter.getReadCoinConfig();
    }

    /**
     * Stores the end time from the join state. Error 10403 calls showOpenCardInfo with 0, which is
     * in the past, so the join prompt text is shown.
     */
    private void get30AcIsJoined() {
        RetrofitHelper.getInstance().createService(PunchCardService.class)
                .getAcJoined("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mLifeCyclerSubject)
                .subscribe(new BaseObserver<SignJoinState>() {
                    @Override
                    public void onResponse(BaseResult<SignJoinState> result, SignJoinState data, Disposable disposable) {
                        if (data != null) {
                            endTime = data.end_at;
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        if (errCode == 10403) {
                            showOpenCardInfo(0);
                        }
                    }
                });
    }

    /**
     * Converts seconds to milliseconds. A past end shows the join prompt; an end within 30 days
     * shows the time left and starts the per-minute countdown; a later end leaves the label
     * unchanged.
     */
    private void showOpenCardInfo(long end_at) {
        long endLong = end_at * 1000;
        if (endLong < System.currentTimeMillis()) {
            mTvPunchCard.setText("0元30天全站免费看>");
            return;
        }
        if (TimeUtil.getDay(endLong - System.currentTimeMillis()) <= 30) {
            mTvPunchCard.setText("免费阅读还剩" + TimeUtil.stamp2String(endLong - System.currentTimeMillis()));
            startTimeCountDown();
        }
    }

    private Disposable timer;

    private void startTimeCountDown() {
        // Ticks at once and then every minute, reading endTime on each tick so later updates
        // apply. It stops when the lifecycle subject emits or when onDestroy disposes it.
        timer = Observable.interval(0, 1, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mLifeCyclerSubject)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (endTime * 1000 < System.currentTimeMillis()) {
                            mTvPunchCard.setText("0元30天全站免费看>");
                            return;
                        }
                        if (TimeUtil.getDay(endTime * 1000 - System.currentTimeMillis()) <= 30) {
                            mTvPunchCard.setText("免费阅读还剩" + TimeUtil.stamp2String(endTime * 1000 - System.currentTimeMillis()));
                        }
                    }
                });
    }

    /**
     * is_expired 0 stores the end time and shows what is left; is_expired 1 may show the expired
     * dialog; other values change nothing.
     */
    private void isCardExpired() {
        RetrofitHelper.getInstance().createService(PunchCardService.class)
                .isExpired("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mLifeCyclerSubject)
                .subscribe(new BaseObserver<SignJoinState>() {
                    @Override
                    public void onResponse(BaseResult<SignJoinState> result, SignJoinState data, Disposable disposable) {
                        if (data != null) {
                            if (data.is_expired == 0) {
                                endTime = data.end_at;
                                showOpenCardInfo(endTime);
                            } else if (data.is_expired == 1) {
                                showCardExpiredDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }
                });
    }

    private void showCardExpiredDialog() {
        // The dialog appears only while the stored hinted flag is false.
        if (!SettingManager.getInstance().isCardExpiredHinted()) {
            new CardExpiredDialog(this).show();
        }
    }
}
