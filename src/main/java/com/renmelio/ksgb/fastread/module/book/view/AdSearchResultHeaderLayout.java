/*
 * Shows one book's card at the top of search results: cover, title, intro, author, label and
 * status, with buttons to start reading, open the chapter list, join the shelf and open the detail
 * page. refreshByBookInfo() stores the book in mBookInfo and fills the views. The click handlers
 * and handleShelfEvent() read that stored book and leave things untouched while it is null. The
 * join button's text and enabled state come from join_bookcase on refresh, and after that change
 * only through matching shelf events.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * <pre>
 *     desc   : 搜索的header封面层
 * </pre>
 */

public class AdSearchResultHeaderLayout extends LinearLayout {

    @BindView(R.id.root_container) RelativeLayout mRootContainer;
    @BindView(R.id.cover) ImageView mCover;
    @BindView(R.id.author) TextView mAuthor;
    @BindView(R.id.book_desc) TextView mBookDesc;
    @BindView(R.id.book_label) SuperTextView mBookLabel;
    @BindView(R.id.book_status) SuperTextView mBookStatus;
    @BindView(R.id.book_title) TextView mBookTitle;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.ad_container) FrameLayout mAdContainer;
    @BindView(R.id.search_bottom_container) LinearLayout mBottomContainer;
    @BindView(R.id.big_divider) View mBigDivider;
    @BindView(R.id.bottom_container) LinearLayout mBookBottomContainer;
    @BindView(R.id.search_result_join_shelf) TextView mJoinShelf;

    /**
     * Set only by refreshByBookInfo with a non-null book; stays null until then.
     */
    private BookInfo mBookInfo;

    public AdSearchResultHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View rootContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.item_search_result_header_layout, this);
        ButterKnife.bind(rootContainer);
        // Hidden once here; no code in this class shows it again.
        mDivider.setVisibility(GONE);
    }

    /**
     * Passing true hides the card, bottom container and big divider. Passing false shows them,
     * which is what refreshByBookInfo does.
     */
    public void hideOrShow(boolean visible) {
        if (visible) {
            DisplayUtils.gone(mRootContainer, mBottomContainer, mBigDivider);
        } else {
            DisplayUtils.visible(mRootContainer, mBottomContainer, mBigDivider);
        }
    }

    public void refreshByBookInfo(BookInfo bookInfo) {
        // A null book is ignored, so the previous book and its views stay as they were.
        if (bookInfo == null) {
            return;
        }
        this.mBookInfo = bookInfo;
        setVisibility(VISIBLE);
        hideOrShow(false);
        GlideImageLoader.load(bookInfo.cover_url, mCover);
        mBookTitle.setText(bookInfo.book_title);
        mBookDesc.setText(bookInfo.book_intro);
        mAuthor.setText(bookInfo.author_name);
        mBookLabel.setText(BookUtils.getBookLabel(bookInfo));
        mBookStatus.setText(BookUtils.getBookStatus(bookInfo));
        DisplayUtils.visible(mAuthor, mBookLabel, mBookStatus, mBookBottomContainer);
        BookUtils.setStatusBg(mBookStatus, bookInfo);
        // Only "0" enables the button for adding. Any other value, null included, marks the book
        // as already on the shelf.
        if ("0".equals(mBookInfo.join_bookcase)) {
            mJoinShelf.setText("加入书架");
            mJoinShelf.setEnabled(true);
        } else {
            mJoinShelf.setText("已加入书架");
            mJoinShelf.setEnabled(false);
        }
    }

    public void handleShelfEvent(ShelfEvent event) {
        switch (event.code) {
            // Code 11 carries a list of book ids. If the shown book's id is among them, the button
            // returns to the enabled add state.
            case 11:
                @SuppressWarnings("unchecked")
                List<String> addBookIds = (List<String>) event.obj;
                if (Utils.isEmptyList(addBookIds)) {
                    break;
                }
                for (String bookId : addBookIds) {
                    if (mBookInfo != null && TextUtils.equals(bookId, mBookInfo.book_id)) {
                        mJoinShelf.setText("加入书架");
                        mJoinShelf.setEnabled(true);
                    }
                }
                break;
            // Code 9 carries one BookInfo. A matching id marks the button as joined and shows a
            // toast; the join click itself never changes the button, so it depends on this event.
            case 9:
                BookInfo bookInfo = (BookInfo) event.obj;
                if (mBookInfo != null && TextUtils.equals(bookInfo.book_id, mBookInfo.book_id)) {
                    mJoinShelf.setText("已加入书架");
                    mJoinShelf.setEnabled(false);
                    ToastUtil.showMessage("加入书架成功");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the card's visibility as set by hideOrShow, not the visibility of this layout
     * itself.
     */
    public boolean isShowing() {
        return mRootContainer.getVisibility() == VISIBLE;
    }

    /**
     * Each branch records the same analytics event string before it acts.
     */
    @OnClick({R.id.start_read, R.id.chapter_list, R.id.search_result_join_shelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_read:
                if (mBookInfo == null) {
                    return;
                }
                MobclickAgent.onEvent(Xutils.getContext(), getContext().getResources().getString(R.string.Search_results_page));//“搜索结果页面”中“开始阅读”按钮
                // The reader gets only the stored book's id and source.
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = mBookInfo.book_id;
                params.book_source = mBookInfo.book_source;
                JumpConfig.startReaderActivity(getContext(), params);
                break;
            case R.id.chapter_list:
                if (mBookInfo == null) {
                    return;
                }
                MobclickAgent.onEvent(Xutils.getContext(), getContext().getResources().getString(R.string.Search_results_page));//“搜索结果页面”中“章节”按钮
                ChapterListActivity.actionStart(getContext(), mBookInfo.book_id, mBookInfo.book_source);
                break;
            case R.id.search_result_join_shelf:
                if (mBookInfo == null) {
                    break;
                }
                MobclickAgent.onEvent(Xutils.getContext(), getContext().getResources().getString(R.string.Search_results_page));//“搜索结果页面”中“加入书架”
                // A new BookPresenter is made on each tap and given lifeCyclerSubject.
                new BookPresenter(mBookInfo.book_source, lifeCyclerSubject)
                        .joinBookShelf(mBookInfo.book_id, mBookInfo.book_source);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail page for the stored book when the view with this resource id is clicked;
     * does nothing before a book is set.
     */
    @OnClick(2131231488)
    public void onViewClicked() {
        if (mBookInfo != null) {
            BookDetailActivity.actionStart(getContext(), mBookInfo.book_id, mBookInfo.book_source);
        }
    }

    public void recycle() {

    }

    /**
     * Emits ACTION_DESTORY once the header leaves the window; presenters created in onViewClicked
     * hold this same subject.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    /**
     * Created by the field initializer, which runs before init() in each constructor, and shared
     * by every BookPresenter this header makes.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
}
