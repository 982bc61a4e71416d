package com.renmelio.ksgb.fastread.module.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.bookcity.bean.CpEntity;
import com.renmelio.ksgb.fastread.module.reader.bean.BookRecordBean;
import com.renmelio.ksgb.fastread.module.reader.utils.ScreenUtils;
import com.renmelio.ksgb.fastread.module.reader.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 把当前章节的文字按字号、行距和边距分页，记录当前章节（从 1 开始）和页码，并把当前页画到 PageView 上。
 * 章节文字由子类通过 getChapterReader 提供；没有数据时状态为 STATUS_LOADING，由子类去请求。
 */
public abstract class PageLoader {
    private static final String TAG = "PageLoader";

    public static final int STATUS_LOADING = 1;     // 正在加载
    public static final int STATUS_FINISH = 2;      // 章节加载完成
    public static final int STATUS_ERROR = 3;       // 加载出错
    public static final int STATUS_EMPTY = 4;       // 章节内容为空
    public static final int STATUS_OFFLINE = 5;     // 书籍已下架

    /**
     * mOpenPagePos 取这个值时，章节解析完成后打开最后一页（往前翻到上一章时用）。
     */
    private static final int OPEN_LAST_PAGE = Integer.MAX_VALUE;
    private static final String INDENT = "\u3000\u3000";

    protected PageView mPageView;
    protected String mBookId;
    protected String mSource;
    protected OnPageChangeListener mPageChangeListener;
    protected int mStatus = STATUS_LOADING;
    protected int mCurChapterPos = 1;
    protected int mChapterCount;

    private Context mContext;
    private List<TxtPage> mCurPageList = new ArrayList<>();
    private TxtPage mCurPage;
    private String mCurChapterTitle;
    /**
     * 当前章节解析完成后要打开的页。章节还在加载时保留，等内容到了再用。
     */
    private int mOpenPagePos;
    private CpEntity mHeadInfo;

    private PageMode mPageMode;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private int mBatteryLevel = 100;

    private int mTextSize;
    private int mTitleSize;
    private int mTipSize;
    private int mTextInterval;
    private int mTitleInterval;
    private int mTextPara;
    private int mTitlePara;
    private int mMarginWidth;
    private int mMarginHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;

    private int mTextColor;
    private int mBgColor;
    private Paint mTextPaint;
    private Paint mTitlePaint;
    private Paint mTipPaint;

    public PageLoader(PageView pageView, String bookId, String source) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mBookId = bookId;
        mSource = source;
        mPageMode = SettingManager.getInstance().getPageMode();
        mPageStyle = SettingManager.getInstance().getPageStyle();
        isNightMode = SettingManager.getInstance().isNight();
        mMarginWidth = ScreenUtils.dpToPx(16);
        mMarginHeight = ScreenUtils.dpToPx(36);
        mTipSize = ScreenUtils.spToPx(12);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setFakeBoldText(true);
        mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTipPaint.setTextSize(mTipSize);
        setUpTextParams(SettingManager.getInstance().getReadFontSize());
        applyColors();

        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        setDisplaySize(dm.widthPixels, dm.heightPixels);
        restoreRecord();
    }

    /**
     * 章节的文字；返回 null 表示还没有数据
     */
    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    protected abstract boolean hasChapterData(String bookId, int chapterIndex);

    public abstract void refreshChapterList();

    /****************************** 设置 ******************************/

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * 换书：先保存旧书的进度，再读新书的进度，等 skipToChapter 打开章节
     */
    public void resetBookId(String bookId, String source) {
        saveRecord();
        mBookId = bookId;
        mSource = source;
        mHeadInfo = null;
        clearPages();
        mStatus = STATUS_LOADING;
        restoreRecord();
        mPageView.drawCurPage();
    }

    private void restoreRecord() {
        mChapterCount = SettingManager.getInstance().getChapterCount(mBookId);
        BookRecordBean record = SettingManager.getInstance().getCurReadProgress(mBookId);
        mCurChapterPos = Math.max(1, record.chapter);
        mOpenPagePos = Math.max(0, record.pagePos);
    }

    public void setTextSize(int textSize) {
        SettingManager.getInstance().saveFontSize(textSize);
        setUpTextParams(textSize);
        relayout();
    }

    private void setUpTextParams(int textSize) {
        mTextSize = textSize;
        mTitleSize = textSize + ScreenUtils.spToPx(4);
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        mTextPara = mTextSize / 2;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        SettingManager.getInstance().setPageStyle(pageStyle);
        applyColors();
        mPageView.drawCurPage();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        SettingManager.getInstance().saveIsNight(nightMode);
        applyColors();
        mPageView.drawCurPage();
    }

    private void applyColors() {
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextColor = ContextCompat.getColor(mContext, style.getFontColor());
        mBgColor = ContextCompat.getColor(mContext, style.getBgColor());
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTipPaint.setColor(mTextColor);
    }

    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        SettingManager.getInstance().setPageMode(pageMode);
    }

    PageMode getPageMode() {
        return mPageMode;
    }

    /**
     * 只对第一章有效：解析第一章时在正文前加一页书籍信息
     */
    public void setHeadpageInfo(CpEntity info) {
        mHeadInfo = info;
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    public void updateTime() {
        mPageView.drawCurPage();
    }

    /**
     * PageView 尺寸变化时调用，按新的尺寸重新分页
     */
    void prepareDisplay(int width, int height) {
        if (width == mDisplayWidth && height == mDisplayHeight) {
            return;
        }
        setDisplaySize(width, height);
        relayout();
    }

    private void setDisplaySize(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;
    }

    /**
     * 已打开的章节按当前参数重新分页，尽量停在原来的页码
     */
    private void relayout() {
        if (mStatus == STATUS_FINISH) {
            mOpenPagePos = getPagePos();
            if (loadCurChapter() && mPageChangeListener != null) {
                mPageChangeListener.onPageCountChange(mCurPageList.size());
                mPageChangeListener.onPageChange(mCurPage.position);
            }
        }
        mPageView.drawCurPage();
    }

    /****************************** 状态 ******************************/

    public int getPageStatus() {
        return mStatus;
    }

    public void chapterError() {
        setStatus(STATUS_ERROR);
    }

    public void chapterEmpty() {
        setStatus(STATUS_EMPTY);
    }

    public void bookOffline() {
        setStatus(STATUS_OFFLINE);
    }

    private void setStatus(int status) {
        clearPages();
        mStatus = status;
        mPageView.drawCurPage();
    }

    public void setChapterCount(int chapterCount) {
        mChapterCount = chapterCount;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    /**
     * 只改章节位置，不解析；换了章节时从第一页打开
     */
    public void setCurChapterPos(int chapterPos) {
        if (chapterPos != mCurChapterPos) {
            mCurChapterPos = chapterPos;
            mOpenPagePos = 0;
        }
    }

    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    /**
     * 当前页的第一行正文，用作书签描述
     */
    public String getHeadLine() {
        if (mCurPage == null) {
            return "";
        }
        for (int i = mCurPage.titleLines; i < mCurPage.lines.size(); i++) {
            String line = mCurPage.lines.get(i).replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (!TextUtils.isEmpty(line)) {
                return line;
            }
        }
        return "";
    }

    public boolean hasPrevChapter() {
        return mCurChapterPos > 1;
    }

    public boolean hasNextChapter() {
        return mCurChapterPos < mChapterCount;
    }

    /****************************** 跳转 ******************************/

    public void skipToChapter(int chapterPos) {
        setCurChapterPos(chapterPos);
        parseCurChapter();
        mPageView.drawCurPage();
    }

    public void skipToMark(int chapterPos, int pagePos) {
        mCurChapterPos = chapterPos;
        mOpenPagePos = pagePos;
        parseCurChapter();
        mPageView.drawCurPage();
    }

    public boolean skipPreChapter() {
        if (!hasPrevChapter()) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (!hasNextChapter()) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    public boolean skipToPrePage() {
        return prev();
    }

    public boolean skipToNextPage() {
        return next();
    }

    /**
     * 上一页；已在本章第一页（或本章没有内容）时进入上一章的最后一页
     */
    boolean prev() {
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.position > 0) {
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPage.position);
            }
        } else if (hasPrevChapter()) {
            parsePrevChapter();
        } else {
            if (mPageChangeListener != null) {
                mPageChangeListener.onNoPrev();
            }
            return false;
        }
        mPageView.drawCurPage();
        if (mPageChangeListener != null) {
            mPageChangeListener.onEventUp();
        }
        return true;
    }

    /**
     * 下一页；已在本章最后一页（或本章没有内容）时进入下一章。
     * 先报 onNextPage，翻不动时再报 onNoNext。
     */
    boolean next() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onNextPage();
        }
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.position < mCurPageList.size() - 1) {
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPage.position);
            }
        } else if (hasNextChapter()) {
            parseNextChapter();
        } else {
            if (mPageChangeListener != null) {
                mPageChangeListener.onNoNext();
            }
            return false;
        }
        mPageView.drawCurPage();
        if (mPageChangeListener != null) {
            mPageChangeListener.onEventUp();
        }
        return true;
    }

    /****************************** 解析 ******************************/

    boolean parsePrevChapter() {
        mCurChapterPos--;
        mOpenPagePos = OPEN_LAST_PAGE;
        return openCurChapter();
    }

    boolean parseCurChapter() {
        return openCurChapter();
    }

    boolean parseNextChapter() {
        mCurChapterPos++;
        mOpenPagePos = 0;
        return openCurChapter();
    }

    protected TxtChapter getTxtChapter(int chapterIndex) {
        if (chapterIndex < 1) {
            return null;
        }
        return TxtChapter.obtain(mBookId, chapterIndex,
                SettingManager.getInstance().getCurBookChapterTitle(mBookId, chapterIndex));
    }

    /**
     * 解析当前章节并通知监听：先 onChapterChange，解析成功再报页数和页码
     */
    private boolean openCurChapter() {
        boolean success = loadCurChapter();
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            if (success) {
                mPageChangeListener.onPageCountChange(mCurPageList.size());
                mPageChangeListener.onPageChange(mCurPage.position);
            }
        }
        return success;
    }

    /**
     * 读当前章节并分页，设置 mStatus；成功时停在 mOpenPagePos
     */
    private boolean loadCurChapter() {
        clearPages();
        mCurChapterTitle = SettingManager.getInstance().getCurBookChapterTitle(mBookId, mCurChapterPos);
        if (!hasChapterData(mBookId, mCurChapterPos)) {
            mStatus = STATUS_LOADING;
            return false;
        }
        TxtChapter chapter = getTxtChapter(mCurChapterPos);
        if (chapter == null) {
            mStatus = STATUS_ERROR;
            return false;
        }
        BufferedReader reader = null;
        try {
            reader = getChapterReader(chapter);
            if (reader == null) {
                mStatus = STATUS_LOADING;
                return false;
            }
            mCurPageList = loadPages(chapter, reader);
        } catch (Exception e) {
            e.printStackTrace();
            mStatus = STATUS_ERROR;
            return false;
        } finally {
            chapter.recycle();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCurPageList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            return false;
        }
        int pos = Math.max(0, Math.min(mOpenPagePos, mCurPageList.size() - 1));
        mCurPage = mCurPageList.get(pos);
        mOpenPagePos = 0;
        mStatus = STATUS_FINISH;
        return true;
    }

    /**
     * 标题在第一页顶部；每段前加两个全角空格，段尾的行以 "\n" 结尾，画的时候据此多留段间距。
     */
    private List<TxtPage> loadPages(TxtChapter chapter, BufferedReader reader) throws IOException {
        List<TxtPage> pages = new ArrayList<>();
        if (chapter.chapterIndex == 1 && mHeadInfo != null) {
            pages.add(createHeadPage(chapter));
        }
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float used = 0;
        String title = chapter.title == null ? "" : chapter.title.trim();
        if (!title.isEmpty()) {
            for (String line : breakLines(title, mTitlePaint, false)) {
                lines.add(line);
                titleLines++;
                used += mTitleSize + mTitleInterval;
            }
            used += mTitlePara;
        }
        String paragraph;
        while ((paragraph = reader.readLine()) != null) {
            paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.isEmpty()) {
                continue;
            }
            for (String line : breakLines(INDENT + paragraph, mTextPaint, true)) {
                if (used + mTextSize > mVisibleHeight && !lines.isEmpty()) {
                    pages.add(newPage(pages.size(), chapter, lines, titleLines));
                    lines.clear();
                    titleLines = 0;
                    used = 0;
                }
                lines.add(line);
                used += mTextSize + mTextInterval;
                if (line.endsWith("\n")) {
                    used += mTextPara;
                }
            }
        }
        // 只有标题没有正文的剩余部分不成页
        if (lines.size() > titleLines) {
            pages.add(newPage(pages.size(), chapter, lines, titleLines));
        }
        return pages;
    }

    /**
     * 按可见宽度断行；markEnd 时最后一行加 "\n" 标记段尾
     */
    private List<String> breakLines(String text, Paint paint, boolean markEnd) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, mVisibleWidth, null);
            if (count <= 0) {
                count = 1;
            }
            lines.add(text.substring(start, start + count));
            start += count;
        }
        if (markEnd && !lines.isEmpty()) {
            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "\n");
        }
        return lines;
    }

    private TxtPage newPage(int position, TxtChapter chapter, List<String> lines, int titleLines) {
        TxtPage page = TxtPage.obtain();
        page.position = position;
        page.title = chapter.title;
        page.chapterIndex = chapter.chapterIndex;
        page.titleLines = titleLines;
        page.isHeadPage = false;
        page.bookTitle = null;
        page.lines.clear();
        page.lines.addAll(lines);
        return page;
    }

    /**
     * 第一章前的书籍信息页：书名（标题字号）及作者、上架时间、版权等信息，居中显示
     */
    private TxtPage createHeadPage(TxtChapter chapter) {
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        if (!TextUtils.isEmpty(mHeadInfo.book_title)) {
            lines.addAll(breakLines(mHeadInfo.book_title, mTitlePaint, false));
            titleLines = lines.size();
        }
        addHeadLine(lines, "作者：", mHeadInfo.author);
        addHeadLine(lines, "上架时间：", mHeadInfo.shelves_time);
        addHeadLine(lines, "版权：", mHeadInfo.origin_company);
        addHeadLine(lines, "授权：", mHeadInfo.target_company);
        addHeadLine(lines, "", mHeadInfo.read_text);
        addHeadLine(lines, "", mHeadInfo.detail_text);
        TxtPage page = newPage(0, chapter, lines, titleLines);
        page.isHeadPage = true;
        page.bookTitle = mHeadInfo.book_title;
        return page;
    }

    private void addHeadLine(List<String> lines, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            lines.addAll(breakLines(label + value, mTextPaint, false));
        }
    }

    private void clearPages() {
        for (TxtPage page : mCurPageList) {
            page.recycle();
        }
        mCurPageList = new ArrayList<>();
        mCurPage = null;
    }

    /****************************** 进度 ******************************/

    public void saveRecord() {
        if (TextUtils.isEmpty(mBookId)) {
            return;
        }
        int pagePos;
        if (mStatus == STATUS_FINISH) {
            pagePos = getPagePos();
        } else {
            // 章节还没打开时保留待打开的页码
            pagePos = mOpenPagePos == OPEN_LAST_PAGE ? 0 : mOpenPagePos;
        }
        SettingManager.getInstance().saveReadProgress(mBookId, mCurChapterPos, pagePos);
    }

    public void closeBook() {
        clearPages();
        mHeadInfo = null;
    }

    /****************************** 绘制 ******************************/

    void drawPage(Canvas canvas) {
        canvas.drawColor(mBgColor);
        drawTips(canvas);
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            drawStatus(canvas);
        } else if (mCurPage.isHeadPage) {
            drawHeadPage(canvas);
        } else {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        float y = mMarginHeight;
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            String line = mCurPage.lines.get(i);
            if (i < mCurPage.titleLines) {
                y += mTitleSize;
                canvas.drawText(line, mMarginWidth, y, mTitlePaint);
                y += mTitleInterval;
                if (i == mCurPage.titleLines - 1) {
                    y += mTitlePara;
                }
            } else {
                y += mTextSize;
                boolean paraEnd = line.endsWith("\n");
                canvas.drawText(paraEnd ? line.substring(0, line.length() - 1) : line, mMarginWidth, y, mTextPaint);
                y += mTextInterval;
                if (paraEnd) {
                    y += mTextPara;
                }
            }
        }
    }

    private void drawHeadPage(Canvas canvas) {
        float y = mDisplayHeight / 4f;
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            String line = mCurPage.lines.get(i);
            Paint paint = i < mCurPage.titleLines ? mTitlePaint : mTextPaint;
            y += paint.getTextSize();
            canvas.drawText(line, (mDisplayWidth - paint.measureText(line)) / 2, y, paint);
            y += i == mCurPage.titleLines - 1 ? mTitlePara : mTextInterval;
        }
    }

    private void drawStatus(Canvas canvas) {
        String tip;
        switch (mStatus) {
            case STATUS_LOADING:
                tip = "正在拼命加载中...";
                break;
            case STATUS_ERROR:
                tip = "加载失败";
                break;
            case STATUS_EMPTY:
                tip = "文章内容为空";
                break;
            case STATUS_OFFLINE:
                tip = "该书已下架";
                break;
            default:
                tip = "";
                break;
        }
        float x = (mDisplayWidth - mTextPaint.measureText(tip)) / 2;
        float y = (mDisplayHeight + mTextSize) / 2f;
        canvas.drawText(tip, x, y, mTextPaint);
    }

    /**
     * 顶部章节名；底部左边电量和时间，右边页码
     */
    private void drawTips(Canvas canvas) {
        int tipMargin = ScreenUtils.dpToPx(10);
        if (!TextUtils.isEmpty(mCurChapterTitle)) {
            String title = mCurChapterTitle;
            int count = mTipPaint.breakText(title, true, mVisibleWidth, null);
            if (count < title.length()) {
                title = title.substring(0, Math.max(0, count - 1)) + "…";
            }
            canvas.drawText(title, mMarginWidth, tipMargin + mTipSize, mTipPaint);
        }
        float baseline = mDisplayHeight - tipMargin;
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            String progress = (mCurPage.position + 1) + "/" + mCurPageList.size();
            canvas.drawText(progress, mDisplayWidth - mMarginWidth - mTipPaint.measureText(progress), baseline, mTipPaint);
        }
        // 电池：外框、正极、按电量填充
        int batteryWidth = ScreenUtils.dpToPx(20);
        int batteryHeight = ScreenUtils.dpToPx(10);
        float top = baseline - batteryHeight;
        RectF outer = new RectF(mMarginWidth, top, mMarginWidth + batteryWidth, baseline);
        mTipPaint.setStyle(Paint.Style.STROKE);
        mTipPaint.setStrokeWidth(2);
        canvas.drawRect(outer, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(outer.right, top + batteryHeight / 4f, outer.right + 4, baseline - batteryHeight / 4f, mTipPaint);
        float level = Math.max(0, Math.min(100, mBatteryLevel)) / 100f;
        canvas.drawRect(outer.left + 3, top + 3, outer.left + 3 + (batteryWidth - 6) * level, baseline - 3, mTipPaint);
        String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        canvas.drawText(time, outer.right + ScreenUtils.dpToPx(8), baseline, mTipPaint);
    }

    public interface OnPageChangeListener {
        /**
         * 打开了章节 pos（内容可能还在加载）
         */
        void onChapterChange(int pos);

        /**
         * 请求加载这些章节
         */
        void requestChapters(List<TxtChapter> chapters);

        /**
         * 请求加载第 index 章
         */
        void requestChapter(int index);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void onNoPrev();

        void onNoNext();

        /**
         * 每次尝试翻下一页时先调用，翻不动时随后调用 onNoNext
         */
        void onNextPage();

        void cancelPage();

        /**
         * 一次翻页完成
         */
        void onEventUp();
    }
}
