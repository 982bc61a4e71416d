/*
 * Renders a book-city module of up to six books in three two-slot rows, filling each slot's cover,
 * title, author and label from a SelectedBean and opening the book's detail page on tap. refresh
 * takes the bean plus an ItemRefreshBean whose type keys a flag in mShowNormalDatas, so a later
 * refresh for a type already drawn returns without redrawing until reset clears the flags. Tapping
 * the header opens a separate list screen instead of reloading in place. The presenter built in
 * init shares lifeCyclerSubject, which receives a destroy code when this view is detached.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BestNewActivity;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class SelectedFiveLayout extends LinearLayout implements IRefresh<SelectedBean> {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.center_container)
    LinearLayout mCenterContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.ad_divider)
    LinearLayout mAdDivider;

    BookCityPresenter presenter;

    /**
     * Last ItemRefreshBean passed to refresh; onViewClicked does nothing while it is null,
     * including after a refresh that passed a null localType.
     */
    ItemRefreshBean mItemRefreshBean;

    /**
     * Handed to the presenter in init; onDetachedFromWindow pushes
     * SwipeBackActivity.ACTION_DESTORY into it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    /**
     * Module type from the last accepted refresh; keys mShowNormalDatas and decides whether the
     * statistics calls for the "jingpin_yipinhongwen" module fire.
     */
    String mType;

    /**
     * Per-type flag set to true once a non-empty list has been drawn; a missing key counts as
     * false, and reset empties the map.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    public SelectedFiveLayout(Context context) {
        super(context);
        init();
    }

    public SelectedFiveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedFiveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        presenter = new BookCityPresenter("1", lifeCyclerSubject);
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_selected_five_layout, this);
        ButterKnife.bind(view);
    }

    @Override
    public void refresh(SelectedBean selectedBean, Object localType) {
        // Stored before the null check, so a null localType also clears the bean onViewClicked
        // depends on; an argument of another type throws ClassCastException here.
        mItemRefreshBean = (ItemRefreshBean) localType;
        if (selectedBean == null || mItemRefreshBean == null)
            return;
        mType = mItemRefreshBean.type;
        mLabel.setText(selectedBean.name);
        // An empty or missing list hides all three rows and leaves the flag unset, so the next
        // refresh that carries books draws them.
        if (Utils.isEmptyList(selectedBean.list)) {
            DisplayUtils.gone(mTopContainer, mCenterContainer, mBottomContainer);
            return;
        }
        // The null check guards the unboxing of the Boolean; a type already drawn keeps its
        // current slots.
        if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType))
            return;
        // Only the top row is shown up front; the center and bottom rows are made visible only
        // when a book lands in one of their slots, so with two books they keep whatever visibility
        // they had.
        DisplayUtils.visible(mTopContainer);
        ImageView cover;
        TextView title;
        TextView author;
        TextView tag;
        LinearLayout righContainer;
        // Slot i maps to a row child: 0-1 in the top row, 2-3 in the center row at i-2, 4-5 in the
        // bottom row at i-4. With three books, slots 0, 1 and 2 are filled and slots 3, 4 and 5
        // are made invisible.
        for (int i = 0; i < 6; i++) {
            LinearLayout bookContainer;
            if (i > 3) {
                bookContainer = (LinearLayout) mBottomContainer.getChildAt(i - 4);
            } else if (i > 1) {
                bookContainer = (LinearLayout) mCenterContainer.getChildAt(i - 2);
            } else {
                bookContainer = (LinearLayout) mTopContainer.getChildAt(i);
            }
            if (selectedBean.list.size() > i) {
                DisplayUtils.visible((View) bookContainer.getParent(), bookContainer);
                BookInfo book = selectedBean.list.get(i);
                // Copies i into an effectively final local so the click lambda can capture the
                // slot index.
                int position = i;
                bookContainer.setOnClickListener(view -> {
                    BookDetailActivity.actionStart(getContext(), book.book_id, book.book_source);
                    // Reports the tapped slot with the matching one of the six per-slot statistic
                    // ids, guarded by a check that the type is "jingpin_yipinhongwen"; mType is
                    // read at tap time, not when the listener was set.
                    CommonPresenter.getInstance().statisticsIf(() -> "jingpin_yipinhongwen".equals(mType),
                            position, new int[]{R.string.statistics_BookCity_Top1_TuiJian5_Position1,
                            R.string.statistics_BookCity_Top1_TuiJian5_Position2,
                            R.string.statistics_BookCity_Top1_TuiJian5_Position3,
                            R.string.statistics_BookCity_Top1_TuiJian5_Position4,
                            R.string.statistics_BookCity_Top1_TuiJian5_Position5,
                            R.string.statistics_BookCity_Top1_TuiJian5_Position6});
                });
                // Each slot expects the cover image at child 0 and a container with title, author
                // and label at child 1; a different slot layout breaks these casts.
                cover = (ImageView) bookContainer.getChildAt(0);
                righContainer = (LinearLayout) bookContainer.getChildAt(1);
                title = (TextView) righContainer.getChildAt(0);
                author = (TextView) righContainer.getChildAt(1);
                tag = (TextView) righContainer.getChildAt(2);
                GlideImageLoader.load(book.cover_url, cover);
                title.setText(book.book_title);
                author.setText(book.author_name);
                tag.setText(BookUtils.getBookLabel(book));
            } else
                DisplayUtils.invisible(bookContainer);
        }
        // Set only after a full draw, which is what lets the check above skip later refreshes of
        // this type.
        mShowNormalDatas.put(mType, true);
    }

    @Override
    public void onError(int errorCode, String error) {

    }

    /**
     * Clears every per-type flag so each type redraws on its next refresh.
     */
    @Override
    public void reset() {
        if (mShowNormalDatas != null)
            mShowNormalDatas.clear();
    }

    /**
     * Opens BestNewActivity with "1" rather than reloading this module, then logs the "more"
     * statistic under the same module-type check.
     */
    @OnClick(R.id.change_container)
    public void onViewClicked() {
        if (mItemRefreshBean == null)
            return;
        BestNewActivity.actionStart(getContext(), "1");
        CommonPresenter.getInstance().statisticsIf(() -> "jingpin_yipinhongwen".equals(mType),
                R.string.statistics_BookCity_Top1_TuiJian5_More);
    }

    /**
     * Runs the base detach work first, then emits ACTION_DESTORY to subscribers of
     * lifeCyclerSubject.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
