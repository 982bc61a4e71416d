/*
 * Shows one featured book with cover, title, author line and intro, plus a bottom row of further
 * books, and lets the user fetch a fresh set with the change button. A host calls refresh with a
 * SelectedBean and an ItemRefreshBean. The bean's type keys a flag in mShowNormalDatas, and once a
 * type has been drawn that flag makes later refreshes update only the label. onViewClicked starts
 * the change-tip rotation, clears that flag and asks BookCityUtils.refreshModuleInfos to reload
 * with this view and its presenter; refresh or onError then stops the rotation. reset clears every
 * flag, and detaching from the window pushes the destroy action into the subject the presenter was
 * built with.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class SelectedOneLayout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.root_container)
    RelativeLayout mRootContainer;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.book_title)
    TextView mBookTitle;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.book_desc)
    TextView mBookDesc;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    /**
     * Lifecycle channel handed to the presenter in init; as a PublishSubject it delivers the
     * destroy action only to subscribers present when onDetachedFromWindow emits it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    /**
     * Keyed by module type; true means that type's books are on screen and refresh must not redraw
     * them, while a missing key counts as false.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    /**
     * Last refresh argument, kept so the change button can request the same module again; while it
     * is null, onViewClicked does nothing.
     */
    ItemRefreshBean mItemRefreshBean;
    String mType;
    boolean mShowedAd;
    BookCityPresenter presenter;


    public SelectedOneLayout(Context context) {
        super(context);
        init();
    }

    public SelectedOneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The presenter is tied to lifeCyclerSubject, so it can observe the destroy action sent on
        // detach.
        presenter = new BookCityPresenter("1", lifeCyclerSubject);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's views to this view and returns it, so
        // the binding finds every bound id among its children.
        ButterKnife.bind(inflate(getContext(), R.layout.item_selected_one_layout, this));
    }

    @Override
    public void refresh(SelectedBean data, Object obj) {
        // The cast runs before the null check, so obj must be an ItemRefreshBean or null; it is
        // stored even when data is null, which keeps the change button usable.
        mItemRefreshBean = (ItemRefreshBean) obj;
        if (data == null || mItemRefreshBean == null) {
            return;
        }
        mType = mItemRefreshBean.type;

        // Stops the rotation started by onViewClicked, whether or not the books below are redrawn.
        BookCityUtils.rotateCancel(mChangeTip);
        mLabel.setText(data.name);

        // The first check guards the unboxing, since get returns null for an unseen type. Example:
        // after a full draw of type X the flag is true, so a second refresh for X only changes the
        // label text.
        if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
            return;
        }
        // No books: hide the featured block and the bottom row, and leave the flag unset so the
        // next refresh tries again.
        if (Utils.isEmptyList(data.list)) {
            DisplayUtils.gone(mRootContainer, mBottomContainer);
            return;
        }

        DisplayUtils.visible(mRootContainer, mBottomContainer);
        BookInfo info = data.list.get(0);
        GlideImageLoader.load(info.cover_url, mCover);
        mBookTitle.setText(info.book_title);
        mBookDesc.setText(info.book_intro);

        mAuthor.setText(BookUtils.getLabelAndTitle(info));
        // The listener captures this book; the statistics condition reads mType at click time, so
        // it follows the type of the latest refresh.
        mRootContainer.setOnClickListener(v -> {
            BookDetailActivity.actionStart(getContext(), info.book_id, info.book_source);

            CommonPresenter.getInstance().statisticsIf(() -> "jingpin_zhubiantuijian".equals(mType), R.string.statistics_BookCity_Top1_TuiJian1_Position1);
        });
        //底部3
        if (data.list.size() > 1) {
            // Bottom cell i shows book i + 1, because book 0 fills the featured block. Example:
            // with 3 books, cells 0 and 1 show books 1 and 2, and every later cell is made
            // invisible but keeps its space.
            for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
                if (data.list.size() - 1 > i) {
                    LinearLayout childAt = (LinearLayout) mBottomContainer.getChildAt(i);
                    DisplayUtils.visible(childAt);

                    BookInfo info1 = data.list.get(i + 1);
                    // Copied to a final local so the click listener reports this cell's position,
                    // passed together with the three statistics keys.
                    final int index = i;
                    childAt.setOnClickListener(v -> {
                        BookDetailActivity.actionStart(getContext(), info1.book_id, info1.book_source);

                        CommonPresenter.getInstance().statisticsIf(() -> "jingpin_zhubiantuijian".equals(mType), index, new int[]{R.string.statistics_BookCity_Top1_TuiJian1_Position2, R.string.statistics_BookCity_Top1_TuiJian1_Position3, R.string.statistics_BookCity_Top1_TuiJian1_Position4});
                    });
                    // Each cell must hold cover, title, a SuperTextView label and an author text
                    // at children 0 to 3; other view types there fail these casts.
                    ImageView childAt0 = (ImageView) childAt.getChildAt(0);
                    TextView textView1 = (TextView) childAt.getChildAt(1);
                    SuperTextView textView = (SuperTextView) childAt.getChildAt(2);
                    TextView textView2 = (TextView) childAt.getChildAt(3);

                    GlideImageLoader.load(info1.cover_url, childAt0);
                    textView1.setText(info1.book_title);
                    textView.setText(BookUtils.getBookLabel(info1));

                    textView2.setText(info1.author_name);
                    // For these four types the cell shows the author name and hides the label; for
                    // every other type it shows the label and hides the author.
                    if ("nanpin_dushishenghuo".equals(mItemRefreshBean.type) || "nvpin_gongweiqingchou".equals(mItemRefreshBean.type) || "nanpin_huanfenlei_2".equals(mItemRefreshBean.type)
                            || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
                        DisplayUtils.visible(textView2, textView1);
                        DisplayUtils.gone(textView);
                    } else {
                        DisplayUtils.visible(textView1, textView);
                        DisplayUtils.gone(textView2);
                    }
                } else {
                    DisplayUtils.invisible(mBottomContainer.getChildAt(i));
                }
            }
            // Set only when more than one book arrived, so a single-book result is drawn again on
            // every refresh.
            mShowNormalDatas.put(mType, true);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A failed reload only stops the rotation; the flag cleared by onViewClicked stays false,
        // so the next refresh redraws.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        // Clearing every type's flag makes the next refresh of any type redraw its books.
        if (mShowNormalDatas != null) {
            mShowNormalDatas.clear();
        }
    }

    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // Before the first refresh there is no module to reload.
        if (mItemRefreshBean == null) {
            return;
        }
        BookCityUtils.rotate(mChangeTip);
        mShowedAd = false;
        // Cleared before the request so refresh does not skip the data that comes back.
        mShowNormalDatas.put(mType, false);

        BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);

        CommonPresenter.getInstance().statisticsIf(() -> "jingpin_zhubiantuijian".equals(mType), R.string.statistics_BookCity_Top1_TuiJian1_Change);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sends the destroy action each time this view leaves a window.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
