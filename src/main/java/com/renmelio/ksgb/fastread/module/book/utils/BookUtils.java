/*
 * Stateless static helpers for book screens. They turn read positions, counts, times, categories
 * and authors into display strings, copy a ChapterBean into a lighter SimpleChapterBean, set
 * status images and text colors on views, and route numeric jump types to the reader, web page,
 * charge, detail or sign-in flows. No state is shared between methods. getLocalReadProgress reads
 * the saved position from SettingManager, and the charge helpers build their URL from a fresh
 * BaseRequestParams. Numeric strings are parsed with Integer.parseInt or Long.parseLong, so
 * non-numeric text throws NumberFormatException.
 */
package com.renmelio.ksgb.fastread.module.book.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.pay.ChargeActivity;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookUtils {

    /**
     * Uses the first element of the saved progress array for bookId as the position reached.
     * Example: position 25 with totalCount "200" gives "12.50%". An empty or "0" totalCount gives
     * "0%", and a position past the total is capped at "100.00%".
     */
    public static String getLocalReadProgress(String bookId, String totalCount) {
        int []readBeginArray = SettingManager.getInstance().getReadProgress(bookId);
        int total = 0;
        if (!TextUtils.isEmpty(totalCount)){
            total = Integer.parseInt(totalCount);
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        String readProgressPercent;
        if (total != 0) {
            float readProgress = readBeginArray[0] * 100.0f / total;
            readProgressPercent = df.format((readProgress > 100.0f ? 100 : readProgress)) + "%";
        } else
            readProgressPercent = "0%";
        return readProgressPercent;
    }
    /**
     * 获取阅读进度: 根据 last_read_order 和 chapter_count计算
     */
    public static String getReadProgress(String lastReadOrder, String totalCount) {
        // Empty strings count as 0, and if either value is 0 the result is "0%" before any
        // division. Example: last "150" with total "120" is clamped to 120 and gives "100.00%";
        // last "3" with total "8" gives "37.50%".
        int last = TextUtils.isEmpty(lastReadOrder) ? 0:Integer.parseInt(lastReadOrder);
        int total = TextUtils.isEmpty(totalCount) ? 0:Integer.parseInt(totalCount);

        DecimalFormat df = new DecimalFormat("#0.00");
        String readProgressPercent;

        if (total == 0 || last == 0){
            readProgressPercent = "0%";
        }else {
            // 超出总章节的极端情况,取出来还是最后一章
            last = last > total ? total:last;
            float readProgress = last * 100.0f / total;
            readProgressPercent = df.format((readProgress > 100.0f ? 100 : readProgress)) +"%";
        }
        return readProgressPercent;
    }

    /**
     * Returns null for null input. is_vip is true only when price is above 0. Neighbour ids and
     * orders, and the book title and chapter count, are copied only when last_chapter,
     * next_chapter or book_info is present; otherwise those fields keep their defaults.
     */
    public static SimpleChapterBean changeToSimpleChapter(ChapterBean chapterBean) {
        SimpleChapterBean simpleChapterBean = null;
        if (chapterBean != null) {
            simpleChapterBean = new SimpleChapterBean();
            simpleChapterBean.is_vip = (chapterBean.price > 0 ? true : false);
            simpleChapterBean.book_id = chapterBean.book_id;
            simpleChapterBean.content_id = chapterBean.content_id;
            simpleChapterBean.title = chapterBean.title;
            simpleChapterBean.order = chapterBean.order;
            if (chapterBean.last_chapter != null) {
                simpleChapterBean.last_content_id = chapterBean.last_chapter.content_id;
                simpleChapterBean.last_order = chapterBean.last_chapter.order;
            }
            if (chapterBean.next_chapter != null) {
                simpleChapterBean.next_content_id = chapterBean.next_chapter.content_id;
                simpleChapterBean.next_order = chapterBean.next_chapter.order;
            }
            if (chapterBean.book_info != null) {
                simpleChapterBean.book_title = chapterBean.book_info.book_title;
                simpleChapterBean.chapter_count = chapterBean.book_info.chapter_count;
            }
        }
        return simpleChapterBean;
    }
    /**
     * @param timeStamp 秒
     */
    public static String formatServerTime(long timeStamp, String pattern) {
        // Builds a new formatter on each call, using the default locale and time zone. Seconds are
        // multiplied by 1000 because Date takes milliseconds, so 1 becomes 1000 ms.
        SimpleDateFormat format = new SimpleDateFormat( pattern );
        return format.format( new Date( timeStamp * 1000L ) );
    }



    /**
     * Unlisted types do nothing. For the reader, objTitle is passed as book_source, not as a
     * title.
     */
    public static void processJump(Context context, int type, String objId, String objTitle) {
        // Type 1 opens the reader with objId as the book id. Type 2 passes objId to
        // CommonH5Activity with a null third argument. Type 3 opens the charge page with no
        // chapter id. Type 4 opens the detail screen with id and title. Type 5 runs sign-in and
        // does not use context.
        switch (type) {
            case 1://阅读器
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = objId;
                params.book_source = objTitle;
                JumpConfig.startReaderActivity(context, params);
                break;
            case 2://H5
                CommonH5Activity.actionStart(context,objId,null);
                break;
            case 3://充值
                jumpChargePage(context);
                break;
            case 4://详情
                BookDetailActivity.actionStart(context, objId, objTitle);
                break;
            case 5://签到
                processSignIn();
                break;
        }
    }

    /**
     * Checks today's status first. It signs in only when the result is null or is_sign_in is not
     * 1, and otherwise shows a toast. Errors from the check are ignored, and the presenter, built
     * with a null argument, is reused inside the callback.
     */
    public static void processSignIn() {
        SignInPresenter presenter = new SignInPresenter(null);
        presenter.isSignInToday(new INetCommCallback<SignInBean>() {
            @Override
            public void onResponse(SignInBean signResult) {
                if (signResult == null || signResult.is_sign_in != 1) {
                    presenter.signIn();
                } else {
                    ToastUtil.showMessage("已经签到过");
                }
            }

            @Override
            public void onError(int errorNum, String errorMsg) {

            }
        });
    }

    /**
     * Delegates with an empty chapter id.
     */
    public static void jumpChargePage(Context context) {
        jumpChargePage(context,"");
    }

    /**
     * Serializes a fresh BaseRequestParams to JSON, turns it into a map and appends it to
     * URL_CHARGE through Utils.linkUrl. It then opens ChargeActivity titled "充值", passing the
     * chapter id.
     */
    public static void jumpChargePage(Context context , String chapterId) {
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        String url = Utils.linkUrl(UrlConfig.URL_CHARGE, JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr()));
        ChargeActivity.actionStartForSingle( context, url, "充值", chapterId );
    }

    /**
     * 阅读量格式化，大于1万以万为单位取整展示，如 2万
     */
    public static String formatNum(String readerNum) {
        // The check is strictly greater than, so exactly 10000 is returned unchanged. Above that,
        // the value is divided by 10000 as a float and rounded by "#0" half-even: "25000" gives
        // 2.5 and then "2万", "35000" gives "4万", and "15432" gives "2万".
        if (TextUtils.isEmpty(readerNum)) {
            return "0";
        } else {
            DecimalFormat df = new DecimalFormat("#0");
            long readerNum2 = Long.parseLong(readerNum);
            if (readerNum2 > 10000) {
                return df.format(readerNum2 / 10000.0f) + "万";
            } else {
                return readerNum;
            }
        }
    }

    /**
     * Prefers the second-level category name over the first-level one, and returns "" when both
     * are null. The chosen name itself may still be null.
     */
    public static String getBookLabel(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }
        if (bookInfo.category_id_2 != null){
            return bookInfo.category_id_2.name;
        }else if (bookInfo.category_id_1 != null){
            return bookInfo.category_id_1.name;
        }else {
            return "";
        }
    }

    /**
     * Looks only at the first-level category, using its short_name when that is non-empty and
     * falling back to name; category_id_2 is ignored.
     */
    public static String getBookLabel2(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }else if(bookInfo.category_id_1 != null){
            if (!TextUtils.isEmpty(bookInfo.category_id_1.short_name)){
                return bookInfo.category_id_1.short_name;
            }
            return bookInfo.category_id_1.name;
        }else {
            return "";
        }
    }

    /**
     * Adds " | " only when both the label and the author are non-empty, so label "X" with author
     * "A" gives "X | A", and an empty author gives "X". There is no null check here, so bookInfo
     * must be non-null.
     */
    public static String getLabelAndTitle(BookInfo bookInfo) {
        String split = (TextUtils.isEmpty(getBookLabel(bookInfo) ))|| (TextUtils.isEmpty(bookInfo.author_name))?"":" | ";
        return  getBookLabel(bookInfo) +split+
                (TextUtils.isEmpty(bookInfo.author_name)?"":bookInfo.author_name);
    }

    public static String getLabel_Title_WordCount(BookInfo bookInfo) {
        if (bookInfo == null){
            return "";
        }

        String wordCount = "";
        // The word count is shown only when it is all digits, in units of 10,000 rounded half up:
        // "125000" gives 12.5 and then "13万字", and "4000" gives "0万字".
        if (!TextUtils.isEmpty(bookInfo.word_count)) {
            if (TextUtils.isDigitsOnly(bookInfo.word_count)){

                wordCount = Math.round(Double.parseDouble(bookInfo.word_count)/10000) + "万字";
            }
        }
        StringBuilder builder = new StringBuilder();
        List<String> list  = new ArrayList<>();

        // Changes the passed bookInfo itself: an author longer than 4 characters is cut to its
        // first 4 plus "...", and later reads of author_name see the shortened form.
        if (!TextUtils.isEmpty(bookInfo.author_name) && bookInfo.author_name.length()>4){
            bookInfo.author_name = bookInfo.author_name.substring(0,4)+"...";
        }
        // 按照作者，类型，字数进行展示
        list.add(bookInfo.author_name);
        list.add(BookUtils.getBookLabel2(bookInfo));
        list.add(wordCount);

        // Empty entries are skipped. The separator is placed only between non-empty items.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))){
                String str;
                // The separator is " l ". Example: author "AB", label "X" and an empty word count
                // give "AB l X".
                if (builder.length() == 0){
                    str = list.get(i);
                }else {
                    str = " l "+list.get(i);
                }
                builder.append(str);
            }
        }
        return builder.toString();
    }


    /**
     * Only writing_process "0", or a null bookInfo, counts as ongoing. Any other value, including
     * null, is reported as finished.
     */
    public static String getBookStatus(BookInfo bookInfo) {
        if (bookInfo == null){
            return "连载中";
        }
        if ("0".equals(bookInfo.writing_process)){
            return "连载中";
        }
        return "已完结";
    }

    /**
     * Makes the stroke and text transparent so only the status background image shows. It uses the
     * same "0" rule as getBookStatus, and bookInfo must be non-null.
     */
    public static void setStatusBg(SuperTextView textView, BookInfo bookInfo) {
        textView.setStrokeColor(Color.TRANSPARENT);
        textView.setTextColor(Color.TRANSPARENT);
        if ("0".equals(bookInfo.writing_process)){
        textView.setBackgroundResource(R.mipmap.ic_book_status_starting);
    }else{
        textView.setBackgroundResource(R.mipmap.ic_book_status_finished);
    }
}

    /**
     * ImageView counterpart of setStatusBg: it sets the image rather than the background, using
     * the same "0" test.
     */
    public static void setStatusImgBg(ImageView textView, BookInfo bookInfo) {
        if ("0".equals(bookInfo.writing_process)){
            textView.setImageResource(R.mipmap.ic_book_status_starting);
        }else{
            textView.setImageResource(R.mipmap.ic_book_status_finished);
        }
    }

    /**
     * Turns a 0-based position into a 1-based rank padded to two digits below 10: 0 gives "01", 8
     * gives "09", and 9 gives "10".
     */
    public static String getRankingNum(int position) {
        if (position < 9){
            return "0"+(position+1);
        }
        return (position+1)+"";
    }

    /**
     * Returns a whole-number percent. Progress above max is capped at 100%, and zero progress or a
     * zero max gives "0%". Examples: 1 of 3 gives 33.33 and then "33%", 2 of 3 gives "67%", and 5
     * of 4 gives "100%".
     */
    public static String getPercentStr(int progress, int max){
        DecimalFormat df = new DecimalFormat("#0");
        String precent;
        if (max != 0 && progress != 0) {
            float readProgress = progress > max ? (max * 100.0f / max)  : (progress * 100.0f / max);
                precent = df.format(readProgress ) + "%";
        } else
            precent = "0%";
        return precent;
    }

    /**
     * Sets the text color only for a 7- or 9-character string starting with "#", such as #RRGGBB
     * or #AARRGGBB. Empty text, a null view or any other shape leaves the color unchanged, and
     * Color.parseColor throws IllegalArgumentException for digits that are not hex.
     */
    public static void parseColor(TextView tv,String colorStr) {
        if (TextUtils.isEmpty(colorStr))  return;

        if (tv==null) return;

        if (colorStr.length() == 7 || colorStr.length() == 9) {//#ff0000 或 #00ff0000
            if (colorStr.startsWith("#"))
                tv.setTextColor(Color.parseColor(colorStr));
        }
    }

}
