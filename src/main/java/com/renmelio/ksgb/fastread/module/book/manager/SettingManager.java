/*
 * Stores reader and account settings in three SharedPreferences files that the singleton opens
 * once, plus StorageUtils calls on the "config" file name and DiskLruCacheUtils for bookmarks and
 * the shelf list. Most keys are built by joining a prefix from UserUtils, a book id and a suffix,
 * so a value can only be read back through the same key builder that wrote it. Read progress is
 * written to "config", and when "config" holds no progress for a book it is read from
 * "config_read_progress" instead. A few flags live only in fields and reset whenever a new
 * instance is created.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.bean.BookRecordBean;
import com.renmelio.ksgb.fastread.module.reader.page.PageMode;
import com.renmelio.ksgb.fastread.module.reader.page.PageStyle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingManager {

    /**
     * Name of the file behind mReadBookPreferences, which holds only the per-book is_read flags.
     */
    public static final String READ_BOOK_SP = "configtmp";
    /**
     * Volatile so that, under the double-checked lock in getInstance, another thread never sees a
     * reference to an instance whose preference fields are not yet assigned.
     */
    volatile private static SettingManager sManager = null;

    /**
     * Opens the "config" file. It holds font size, auto-buy, theme, night mode, chapter summaries
     * and the progress that this class writes.
     */
    private SharedPreferences mPreferencesRead;
    /**
     * Opens the "config_read_progress" file. It is read as a fallback for progress and holds page
     * mode, full screen and several feature and coin flags.
     */
    private SharedPreferences mSharedPreferences;
    public static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    private SharedPreferences mReadBookPreferences;
    /**
     * Shelf list kept in memory only. It is set by saveShelfInfos and replaced by
     * getShelfInfosFromSd.
     */
    private List<BookInfo> mBookInfos;
    /**
     * These three values are never persisted, so they reset each time the process creates a new
     * instance.
     */
    private boolean mIsClearCache;
    private boolean mHttpLogSwitch;
    private int mHttpTimeoutUpload;
    /**
     * Values stored under "payevent_focus_in" by savePayFocusActivity. FOCUS_IN_PAY_NONE is also
     * the default when nothing has been stored.
     */
    public static final String FOCUS_IN_PAY_NONE = "none";
    public static final String FOCUS_IN_PUNCH_CARD = "sign_pay";
    public static final String FOCUS_IN_CORN_CHARGE = "corn_pay";

    /**
     * Needs Xutils.getContext() to be non-null at the first getInstance call, because all three
     * files are opened here.
     */
    private SettingManager() {
        mPreferencesRead = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        mSharedPreferences = Xutils.getContext().getSharedPreferences("config_read_progress", Context.MODE_PRIVATE);
        mReadBookPreferences = Xutils.getContext().getSharedPreferences(READ_BOOK_SP, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static SettingManager getInstance() {
        if (sManager == null) {
            synchronized (SettingManager.class) {
                if (sManager == null) {
                    sManager = new SettingManager();
                }
            }
        }
        return sManager;
    }

    /**
     * commit writes to disk synchronously on the calling thread, unlike the apply calls used by
     * most setters here.
     */
    public void saveFontSize(String bookId, int fontSize) {
        mPreferencesRead.edit().putInt(getFontSizeKey(bookId), fontSize).commit();
    }

    /**
     * Stores the size under the key built from an empty book id, the global fallback that
     * getReadFontSize() reads.
     */
    public void saveFontSize(int fontSize) {
        saveFontSize("", fontSize);
    }

    public int getReadFontSize(String bookId) {
        // When no size is stored for the book, the default is 17.3 dp converted to pixels for the
        // current screen. No stored global size is consulted as a fallback.
        return mPreferencesRead.getInt(getFontSizeKey(bookId), DisplayUtils.dip2px(Xutils.getContext(), 17.3f));
    }

    public int getReadFontSize() {
        return getReadFontSize("");
    }

    private String getFontSizeKey(String bookId) {
        return bookId + "-readFontSize";
    }

    /**
     * When no brightness has been saved, the default is the current screen brightness truncated to
     * an int.
     */
    public int getReadBrightness() {
        return StorageUtils.getPreference(Xutils.getContext(),
                "config",
                getLightnessKey(), (int) DisplayUtils.getScreenBrightness(Xutils.getContext()));

    }

    public void saveReadBrightness(int lightness) {
        StorageUtils.setPreference(Xutils.getContext(),
                "config",
                getLightnessKey(), lightness);
    }

    /**
     * -1 marks a per-book value as unset, and the user-wide value (default 1) is used instead.
     * Example: no entry for book 9 and a user-wide entry of 0 gives 0; a book 9 entry of 1 gives
     * 1.
     */
    public int isAutoBuy(String bookId) {
        return mPreferencesRead.getInt(getAutoByKey(bookId), -1) == -1 ?
                mPreferencesRead.getInt(getAutoByKey(null), 1) :
                mPreferencesRead.getInt(getAutoByKey(bookId), 1);
    }

    public void setAutoBuy(int buy_status, String bookId) {
        mPreferencesRead.edit().putInt(getAutoByKey(bookId), buy_status).apply();
    }

    /**
     * TextUtils.isEmpty treats null and an empty id alike, so both produce the user-wide key with
     * no "bookId:" part.
     */
    private String getAutoByKey(String bookId) {
        return UserUtils.getUserId() + (TextUtils.isEmpty(bookId) ? "" : ("bookId:" + bookId)) + "is_auto_buy";
    }


    /**
     * A chapter of 1 or less with a start position of 0 or less in "config" counts as no progress,
     * so all three values come from "config_read_progress" instead. Positions stored in "config"
     * for chapter 1 are kept when the start position is above 0.
     */
    public int[] getReadProgress(String bookId) {
        int chapter = mPreferencesRead.getInt(getChapterKey(bookId), 1);
        int startPos = mPreferencesRead.getInt(getStartPosKey(bookId), 0);
        int endPos = mPreferencesRead.getInt(getEndPosKey(bookId), 0);

        // Both tests must hold for the fallback to happen. Chapter 1 at position 0 reads from the
        // other file, but chapter 1 at position 5 is kept.
        if(chapter <= 1 && startPos <= 0){
            // No method in this class writes the chapter or position keys to mSharedPreferences.
            chapter = mSharedPreferences.getInt(getChapterKey(bookId), 1);
            startPos = mSharedPreferences.getInt(getStartPosKey(bookId), 0);
            endPos = mSharedPreferences.getInt(getEndPosKey(bookId), 0);
        }

        Log.i("setting", "getReadProgress "+chapter+" start "+startPos+" end "+endPos);
        return new int[]{chapter, startPos, endPos};
    }

    /**
     * Pairs with the three-argument saveReadProgress. It reads the "pos" key, not the start and
     * end keys that getReadProgress uses.
     */
    public BookRecordBean getCurReadProgress(String bookId) {
        int curChapter = mPreferencesRead.getInt(getChapterKey(bookId), 1);
        int curPost = mPreferencesRead.getInt(getPosKey(bookId), 0);

        // Same fallback rule as getReadProgress: chapter 1 or less with a position of 0 or less
        // counts as no progress.
        if(curChapter <=1 && curPost <= 0){
            curChapter = mSharedPreferences.getInt(getChapterKey(bookId), 1);
            curPost = mSharedPreferences.getInt(getPosKey(bookId), 0);
        }

        BookRecordBean bookRecordBean = new BookRecordBean();
        bookRecordBean.bookId = bookId;
        bookRecordBean.chapter = curChapter;
        bookRecordBean.pagePos = curPost;
        return bookRecordBean;
    }

    /**
     * The synchronized save methods serialize edits made through this instance. The getters are
     * not synchronized.
     */
    public synchronized void saveReadProgress(BookRecordBean bookRecordBean) {
        saveReadProgress(bookRecordBean.bookId, bookRecordBean.chapter, bookRecordBean.pagePos);
    }

    /**
     * apply updates the in-memory values at once and writes them to disk in the background.
     */
    public synchronized void saveReadProgress(String bookId, int chapter, int post) {
        mPreferencesRead.edit()
                .putInt(getChapterKey(bookId), chapter)
                .putInt(getPosKey(bookId), post)
                .apply();
    }

    public synchronized void saveReadProgress(String bookId, int chapter, int startPos, int endPos) {
        Log.i("setting", "saveReadProgress "+chapter+" start "+startPos+" end "+endPos);
        mPreferencesRead.edit()
                .putInt(getChapterKey(bookId), chapter)
                .putInt(getStartPosKey(bookId), startPos)
                .putInt(getEndPosKey(bookId), endPos)
                .apply();
    }

    /**
     * Every progress key starts with the prefix from UserUtils.getCommonPreFix(), so a different
     * prefix reads a separate set of progress values.
     */
    private String getChapterKey(String bookId) {
        return getCommonPreFix() + bookId + "-chapter";
    }

    private String getStartPosKey(String bookId) {
        return getCommonPreFix() + bookId + "-startPos";
    }

    /**
     * Unlike the other suffixes this one has no dash. Book "42" gives the prefix followed by
     * "42pos".
     */
    private String getPosKey(String bookId) {
        return getCommonPreFix() + bookId + "pos";
    }

    private String getEndPosKey(String bookId) {
        return getCommonPreFix() + bookId + "-endPos";
    }

    /**
     * Returns false and writes nothing when a mark with the same chapter and position already
     * exists. Otherwise it appends the mark and stores the whole list again.
     */
    public boolean addBookMark(String bookId, BookMark bookMark) {
        Type type = new TypeToken<List<BookMark>>() {
        }.getType();

        List<BookMark> bookMarks = DiskLruCacheUtils.get(getBookMarksKey(bookId), type);
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMark mark : bookMarks) {
                // Duplicates are matched on chapter and position only. Other fields of the mark
                // are ignored.
                if (mark.chapter == bookMark.chapter && mark.position == bookMark.position) {
                    return false;
                }
            }
        } else {
            // A null or empty cached list starts a new list, so the first mark for a book is
            // always stored.
            bookMarks = new ArrayList<>();
        }
        bookMarks.add(bookMark);
        DiskLruCacheUtils.put(getBookMarksKey(bookId), bookMarks);
        return true;
    }

    public List<BookMark> getBookMarks(String bookId) {
        Type type = new TypeToken<List<BookMark>>() {
        }.getType();

        // addBookMark treats a null result from the cache as no marks.
        return DiskLruCacheUtils.get(getBookMarksKey(bookId), type);
    }

    public void clearBookMarks(String bookId) {
        // Clearing stores an empty list under the key instead of removing the entry.
        DiskLruCacheUtils.put(getBookMarksKey(bookId), new ArrayList<BookMark>());
    }

    private String getBookMarksKey(String bookId) {
        return getCommonPreFix() + bookId + "-marks";
    }

    /**
     * The "readTheme" key is shared with getPageStyle and setPageStyle, so a theme int saved here
     * is read there as a PageStyle ordinal. Example: saving ThemeManager.GRAY (4) makes
     * getPageStyle return PageStyle.values()[4].
     */
    public void saveReadTheme(int theme) {
        mPreferencesRead.edit().putInt("readTheme", theme).commit();
    }

    public int getReadTheme() {
        // Defaults to ThemeManager.LEATHER (3), the same number getPageStyle uses as its default.
        return mPreferencesRead.getInt("readTheme", ThemeManager.LEATHER);
    }

    public void saveVolumeFlipEnable(boolean isEnabled) {
        mPreferencesRead.edit().putBoolean("volumeFlip", isEnabled).apply();
    }

    public boolean isVolumeFlipEnable() {
        return mPreferencesRead.getBoolean("volumeFlip", false);
    }

    public void saveAutoBrightness(boolean isAuto) {
        mPreferencesRead.edit().putBoolean("autoBrightness", isAuto).apply();
    }

    public boolean isAutoBrightness() {
        return mPreferencesRead.getBoolean("autoBrightness", true);
    }

    public boolean isNight() {
        return mPreferencesRead.getBoolean("isNight", false);
    }

    public void saveIsNight(boolean isNight) {
        mPreferencesRead.edit().putBoolean("isNight", isNight).commit();
    }

    /**
     * Prefers the count cached by saveSimpleChapterInfo, then the count inside chapter 1's
     * summary, and returns 0 when neither exists.
     */
    public int getChapterCount(String bookId) {
        String chapterCount = mPreferencesRead.getString("chapter_count" + bookId, "");
        if (!TextUtils.isEmpty(chapterCount)) {
            // A stored count that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(chapterCount);
        } else {
            SimpleChapterBean chapter = getSimpleChapterInfo(bookId, 1);
            if (chapter != null) {
                return Integer.parseInt(chapter.chapter_count);
            } else {
                return 0;
            }
        }
    }

    public String getSelectSex() {
        return mPreferencesRead.getString("user_sex", "1");
    }

    public void saveSelectSex(String sex) {
        mPreferencesRead.edit().putString("user_sex", sex).apply();
    }

    public String getCurBookChapterTitle(String book_id, int bookChapterId) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(book_id, bookChapterId);
        if (simpleChapterBean != null) {
            return simpleChapterBean.title;
        }
        return "";
    }

    public String getCurBookTitle(String book_id, int bookChapterId) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(book_id, bookChapterId);
        if (simpleChapterBean != null) {
            return simpleChapterBean.book_title;
        }
        return "";
    }

    /**
     * Key is the tab index plus "-dot". Example: index 2 gives "2-dot". The one-argument overload
     * stores 0.
     */
    public void saveTabDot(int showDotTabIndex, int showType) {
        StorageUtils.setPreference(Xutils.getContext(), "config", showDotTabIndex + "-dot", showType);
    }

    public void saveTabDot(int showDotTabIndex) {
        saveTabDot(showDotTabIndex, 0);
    }

    /**
     * Returns -1 when no value has been saved for the tab.
     */
    public int getTabDot(int showDotTabIndex) {
        return StorageUtils.getPreference(Xutils.getContext(), "config", showDotTabIndex + "-dot", -1);
    }

    /**
     * Keeps the caller's list reference and writes nothing to disk.
     */
    public void saveShelfInfos(List<BookInfo> bookInfos) {
        mBookInfos = bookInfos;
    }

    public List<BookInfo> getShelfInfos() {
        return mBookInfos;
    }

    /**
     * Reloads the list from the disk cache under ShelfPresenter.KEY_SHELF and replaces the
     * in-memory copy with it.
     */
    public List<BookInfo> getShelfInfosFromSd() {
        Type type = new TypeToken<ArrayList<BookInfo>>() {}.getType();
        mBookInfos = DiskLruCacheUtils.get(ShelfPresenter.KEY_SHELF, type);
        return mBookInfos;
    }

    /**
     * 保存各章基本信息
     */
    public void saveSimpleChapterInfo(String book_id, int chapterId, ChapterBean chapterBean) {
        // Each save also overwrites the book's cached chapter_count, so getChapterCount returns
        // the count from the most recently saved chapter.
        SimpleChapterBean simpleChapterBean = BookUtils.changeToSimpleChapter(chapterBean);
        // Summary key form: book "42", chapter 7 gives "simple_chapter42@7".
        mPreferencesRead.edit()
                .putString("simple_chapter" + book_id + "@" + chapterId, JsonUtils.bean2Json(simpleChapterBean))
                .putString("chapter_count" + book_id, simpleChapterBean.chapter_count)
                .apply();
    }

    public void saveSimpleChapterInfo(String book_id, int chapterId, SimpleChapterBean chapterBean) {
        mPreferencesRead.edit()
                .putString("simple_chapter" + book_id + "@" + chapterId, JsonUtils.bean2Json(chapterBean))
                .putString("chapter_count" + book_id, chapterBean.chapter_count)
                .apply();
    }

    public SimpleChapterBean getSimpleChapterInfo(String book_id, int chapterId) {
        // The "@" form is tried first. The key without a separator is read only when the "@" form
        // is empty or missing.
        String chapterStr = mPreferencesRead.getString("simple_chapter" + book_id + "@" + chapterId, "");
        if (TextUtils.isEmpty(chapterStr)) {
            chapterStr = mPreferencesRead.getString("simple_chapter" + book_id + chapterId, "");
        }
        return JsonUtils.json2Bean(chapterStr, SimpleChapterBean.class);
    }

    public String getBookTitle(String book_id, int chapterId) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(book_id, chapterId);
        if (simpleChapterBean != null) {
            return simpleChapterBean.book_title;
        }
        return "";
    }

    public boolean isFirstHomeView() {
        return StorageUtils.getPreference(Xutils.getContext(), "config", getCommonPreFix() + "first_home_view", false);
    }

    public boolean isFirstEntryReader(){
        return StorageUtils.getPreference(Xutils.getContext(), "config", getCommonPreFix() + "is_first_entry_reader", true);
    }

    public void saveFirstEntryReader(boolean isFirst){
        StorageUtils.setPreference(Xutils.getContext(), "config", getCommonPreFix() + "is_first_entry_reader", isFirst , true);
    }

    public boolean isReadBook(String book_id) {
        return mReadBookPreferences.getBoolean(getCommonPreFix() + book_id + "is_read", false);
    }

    public void saveReadBook(String book_id, boolean isRead) {
        mReadBookPreferences.edit().putBoolean(getCommonPreFix() + book_id + "is_read", isRead).apply();
    }

    public String getPayInfo() {
        return StorageUtils.getPreference(Xutils.getContext(), "config", getCommonPreFix() + "pay_info", "");
    }

    public void savePayInfo(String payInfo) {
        StorageUtils.setPreference(Xutils.getContext(), "config", getCommonPreFix() + "pay_info", payInfo);
    }

    public int isFreeVersion() {
        return mPreferencesRead.getInt("is_free_version", 0);
    }

    public void setIsFreeVersion(int isFree) {
        mPreferencesRead.edit().putInt("is_free_version", isFree).commit();
    }

    public void setDailyCoinReward(int dailyCoinReward) {
        StorageUtils.setPreference(Xutils.getContext(), "config", getCommonPreFix() + "daily_coin_reward", dailyCoinReward);
    }

    public int getDailyCoinReward() {
        return StorageUtils.getPreference(Xutils.getContext(), "config", getCommonPreFix() + "daily_coin_reward", 1);
    }

    public boolean isClearCache() {
        return mIsClearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.mIsClearCache = clearCache;
    }

    public boolean isHttpLogSwitch() {
        return mHttpLogSwitch;
    }

    public void setHttpLogSwitch(boolean httpLogSwitch) {
        this.mHttpLogSwitch = httpLogSwitch;
    }

    public void setHttpTimeoutUpload(int httpTimeoutUpload) {
        this.mHttpTimeoutUpload = httpTimeoutUpload;
    }

    /**
     * A field value of 0 counts as unset and is replaced by 4, so setHttpTimeoutUpload(0) also
     * yields 4.
     */
    public int getHttpTimeoutUpload() {
        if (mHttpTimeoutUpload == 0) {
            mHttpTimeoutUpload = 4;
        }
        return mHttpTimeoutUpload;
    }

    public boolean isAutoNextPage() {
        return StorageUtils.getPreference(Xutils.getContext(), "config", "auto_next_page", false);
    }

    public void setAutoNextPage(boolean isAutoNext) {
        StorageUtils.setPreference(Xutils.getContext(), "config", "auto_next_page", isAutoNext);
    }

    /**
     * Returns 15 when no duration has been saved.
     */
    public int getPageReadDuration() {
        return StorageUtils.getPreference(Xutils.getContext(), "config", "read_page_duration", 15);
    }

    public void setPageReadDuration(int duration) {
        StorageUtils.setPreference(Xutils.getContext(), "config", "read_page_duration", duration);
    }

    public boolean isEnableMakeMoneyModule() {
        return mSharedPreferences.getBoolean("enable_make_money", true);
    }

    public void setEnableMakeMoneyModule(boolean isEnable) {
        mSharedPreferences.edit().putBoolean("enable_make_money", isEnable).apply();
    }

    public boolean isSales() {
        return mSharedPreferences.getBoolean("enable_sales", false);
    }

    public void setSales(boolean isSales) {
        mSharedPreferences.edit().putBoolean("enable_sales", isSales).apply();
    }

    public String getBadgeDate() {
        String objString = StorageUtils.getPreference(Xutils.getContext(), "config", getCommonPreFix() + "badge_date", "");
        return objString;
    }

    public void saveBadgeDate(String date) {
        StorageUtils.setPreference(Xutils.getContext(), "config", getCommonPreFix() + "badge_date", date);
    }

    /**
     * The stored ordinal must be a valid index into PageMode.values(). Otherwise the array access
     * throws. The default is SIMULATION's ordinal.
     */
    public PageMode getPageMode() {
        return PageMode.values()[mSharedPreferences
                .getInt(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.ordinal())];
    }

    public PageStyle getPageStyle() {
        // Reads the same "readTheme" key as getReadTheme, with the same default of 3.
        return PageStyle.values()[mPreferencesRead.getInt("readTheme", 3)];
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPreferencesRead.edit().putInt("readTheme", pageStyle.ordinal()).commit();
    }

    public void setPageMode(PageMode pageMode) {
        mSharedPreferences
                .edit()
                .putInt(SHARED_READ_PAGE_MODE, pageMode.ordinal())
                .commit();
    }

    public void setFullScreen(boolean fullScreen) {
        mSharedPreferences
                .edit()
                .putBoolean(SHARED_READ_FULL_SCREEN, fullScreen)
                .commit();
    }

    public boolean isFullScreen() {
        return mSharedPreferences.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public String getCustomerServiceQQ() {
        return mSharedPreferences.getString("csqq", "");
    }
    public void setCustomerServiceQQ(String value) {
        mSharedPreferences.edit().putString("csqq", value).apply();
    }

    /**
     * Every user-scoped key goes through this prefix, so the values seen depend on what UserUtils
     * returns when the call is made.
     */
    private String getCommonPreFix() {
        return UserUtils.getCommonPreFix();
    }

    private String getLightnessKey() {
        return "readLightness";
    }

    public void setHasShowCoinAct(boolean isShow) {
        mSharedPreferences.edit().putBoolean("show_coin_act", isShow).apply();
    }

    public boolean hasShowCoinAct() {
        return mSharedPreferences.getBoolean("show_coin_act", false);
    }

    public void setIsSelectYw(boolean isSeleectYw) {
        mSharedPreferences.edit().putBoolean("select_novel_source", isSeleectYw).apply();
    }

    public boolean isSelectYw() {
        return mSharedPreferences.getBoolean("select_novel_source", true);
    }

    public void saveReadCoinConfig(String configBean) {
        mSharedPreferences.edit().putString("read_coin_config", configBean).apply();
    }

    /**
     * Returns null when nothing is stored. Otherwise the raw JSON saved by saveReadCoinConfig is
     * parsed.
     */
    public ReadCoinConfigBean getReadCoinConfig() {
        String value = mSharedPreferences.getString("read_coin_config", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return JsonUtils.json2Bean(value, ReadCoinConfigBean.class);
    }

    public boolean isCardExpiredHinted() {
        return mSharedPreferences.getBoolean("card_expired_hint", false);
    }

    public void saveCardExpiredHinted(boolean isExpiredHinted) {
        mSharedPreferences.edit().putBoolean("card_expired_hint", isExpiredHinted).apply();
    }

    public void setEnableFree_vip_0_30Act(boolean isEnable) {
        mSharedPreferences.edit().putBoolean("enable_free_vip_0_30Act", isEnable).apply();
    }

    public boolean isEnableFree_vip_0_30Act() {
        return mSharedPreferences.getBoolean("enable_free_vip_0_30Act", true);
    }

    public void setHasHintDisableGetCoin(boolean isHinted) {
        mSharedPreferences.edit().putBoolean("hint_enable_get_coin", isHinted).apply();
    }

    public boolean hasHintDisableGetCoin() {
        return mSharedPreferences.getBoolean("hint_enable_get_coin", false);
    }

    /**
     * Returns one of the FOCUS_IN_* values stored by savePayFocusActivity, or FOCUS_IN_PAY_NONE
     * when nothing has been stored.
     */
    public String getPayFocusActivity()
    {
        ALog.d("zhifujiem------" + mSharedPreferences.getString("payevent_focus_in", FOCUS_IN_PAY_NONE));
        return mSharedPreferences.getString("payevent_focus_in", FOCUS_IN_PAY_NONE);
    }

    public void savePayFocusActivity(String focus)
    {
        ALog.d("zhifujiem --set------" + focus);
        mSharedPreferences.edit().putString("payevent_focus_in", focus).apply();
    }

    public int getEncashMessageNum(){
        return mSharedPreferences.getInt("encash_msg_num", 0);
    }

    public void setEncashMessageNum(int num){
        mSharedPreferences.edit().putInt("encash_msg_num", num).apply();
    }
}
