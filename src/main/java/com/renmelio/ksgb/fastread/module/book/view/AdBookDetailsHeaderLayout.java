/*
 * Fills the book detail header with a book's cover, title, label, author, word count, status,
 * intro and latest chapter, and turns taps on the chapter list, the latest chapter row and the
 * punch-card entry into screen jumps. Views are bound once in init through ButterKnife, which uses
 * the matching _ViewBinding class to fill the @BindView fields and wire the @OnClick handler.
 * refreshByBookInfo must run before the two book taps can do anything, because it stores the book
 * and last chapter that onViewClicked reads. The punch-card entry's visibility is fixed at
 * construction from a SettingManager flag.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.view.CollapsedTextView;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;

/**
 * 包含广告
 */
public class AdBookDetailsHeaderLayout extends LinearLayout {
    /**
     * Book source handed to the reader when the latest chapter is tapped; only the (Context,
     * String) constructor sets it, so instances built by the other two constructors pass null.
     */
    String mNovelSource;

    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.book_title)
    TextView mBookTitle;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.words)
    TextView mWords;
    @BindView(R.id.book_status)
    TextView mBookStatus;
    @BindView(R.id.book_desc)
    CollapsedTextView mBookDesc;
    @BindView(R.id.chapter_list)
    TextView mChapterList;
    @BindView(R.id.last_chapter_info)
    TextView mLastChapterInfo;
    @BindView(R.id.last_chapter_time)
    TextView mLastChapterTime;
    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.tv_punch_card)
    TextView mTvPunchCard;

    /**
     * Both stay null until a refreshByBookInfo call with two non-null arguments, and onViewClicked
     * treats null as not loaded, ignoring the book taps.
     */
    BookInfo mBookInfo;
    ChapterBean mLastChapterBean;

    public AdBookDetailsHeaderLayout(Context context, String novelSource) {
        super(context);
        mNovelSource = novelSource;
        init();
    }

    public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsHeaderLayout(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by every constructor, so the child views and bindings exist however the layout is
     * created.
     */
    private void init() {
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.item_book_details_header_layout, this);
        // inflate with this as the root attaches the children and returns this, so the bindings
        // target the layout itself.
        ButterKnife.bind(view);
        // Visibility is read once here, so a later change to the setting has no effect on an
        // existing header.
        mTvPunchCard.setVisibility(
                SettingManager.getInstance().isEnableFree_vip_0_30Act() ? View.VISIBLE : View.GONE);
    }

    @OnClick({
            R.id.chapter_list,
            R.id.last_chapter_container,
            R.id.tv_punch_card
    })
    public void onViewClicked(View view) {
        MobclickAgentsKt.onEvent(R.string.details_directory_entire);
        switch (view.getId()) {
            case R.id.chapter_list:
                if (mBookInfo != null) {
                    ChapterListActivity.actionStart(getContext(), mBookInfo.book_id, mBookInfo.book_source);
                }
                break;
            case R.id.last_chapter_container:
                // The reader opens at the latest chapter: book id, content id and order come from
                // the chapter, the title from the book, and the source from mNovelSource rather
                // than from the book.
                if (mLastChapterBean != null && mBookInfo != null) {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = mLastChapterBean.book_id;
                    params.book_title = mBookInfo.book_title;
                    params.content_id = mLastChapterBean.content_id;
                    params.order = mLastChapterBean.order;
                    params.book_source = mNovelSource;
                    JumpConfig.startReaderActivity(getContext(), params);
                }
                break;
            case R.id.tv_punch_card:
                PunchCardActivity.actionStart(getContext(), "zhijianwenxue_android_daka_shuji_xiangqing_rukou");
                break;
        }
    }

    /**
     * 刷新头部的显示
     */
    public void refreshByBookInfo(BookInfo bookInfo, ChapterBean lastChapterBean) {
        // If either argument is null the method returns before touching any view or field, leaving
        // the previous content and click targets in place.
        if (bookInfo == null || lastChapterBean == null) return;
        GlideImageLoader.load(bookInfo.cover_url, mCover);
        mBookTitle.setText(bookInfo.book_title);
        mLabel.setText(BookUtils.getBookLabel(bookInfo));
        mAuthor.setText("作者:" + bookInfo.author_name);
        mWords.setText("共" + BookUtils.formatNum(bookInfo.word_count) + "字");
        mBookStatus.setText(BookUtils.getBookStatus(bookInfo));
        String desc = "内容简介:" + bookInfo.book_intro;
        SpannableString descSpannableString = new SpannableString(desc);
        // desc always starts with the prefix, so the span covers it alone: start is 0 and end is 0
        // + 5 = 5, colouring just the five prefix characters.
        int startInteger = desc.indexOf("内容简介:");
        int endInteger = startInteger + "内容简介:".length();
        ForegroundColorSpan foregroundColorSpan2 =
                new ForegroundColorSpan(getResources().getColor(R.color.color666)); // 需要的颜色
        descSpannableString.setSpan(
                foregroundColorSpan2, startInteger, endInteger, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBookDesc.setText(descSpannableString);
        mLastChapterInfo.setText(lastChapterBean.title);
        String date = lastChapterBean.createtime + "更新";
        // indexOf finds the first occurrence of the suffix; with a 10-character createtime the
        // span runs from 10 to 12, colouring only the appended word in the fixed colour.
        int targetPosition = date.indexOf("更新");
        SpannableString spannableString = new SpannableString(date);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor("#F76678")); // 需要的颜色
        spannableString.setSpan(
                foregroundColorSpan, targetPosition, date.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mLastChapterTime.setText(spannableString);

        // Stored only after every view has been filled, so the click handler never sees data that
        // is not yet shown.
        mBookInfo = bookInfo;
        mLastChapterBean = lastChapterBean;
        // A new listener replaces the previous one on each refresh.
        mBookDesc.setOnClickListener(
                v -> {
                    mBookDesc.setIsResponseListener();
                });
    }

    public void recycle() {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
