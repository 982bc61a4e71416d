/*
 * Renders a book-city module of book slots split between a top and a bottom row from a
 * SelectedBean; tapping a slot opens the book's detail page and logs a per-slot statistic. A
 * per-type flag in mShowNormalDatas makes a repeat refresh for a type already drawn return early.
 * The change control spins mChangeTip, clears the flag for the current type and calls
 * BookCityUtils.refreshModuleInfos with the module bean, this view and the presenter. refresh and
 * onError both stop the spin, and detaching pushes a destroy code into lifeCyclerSubject, which
 * the presenter shares.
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

public class SelectedFourLayout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.ad_divider)
    LinearLayout mAdDivider;

    boolean mShowedAd;

    /**
     * Built in init around lifeCyclerSubject and passed to BookCityUtils.refreshModuleInfos when
     * the change control is tapped.
     */
    BookCityPresenter presenter;

    /**
     * Last bean given to refresh and the one passed to refreshModuleInfos, so a tap before any
     * non-null localType arrives does nothing.
     */
    ItemRefreshBean mItemRefreshBean;

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    /**
     * Type from the last accepted refresh; keys the draw flags and gates statistics to the
     * "jingpin_dashenjiadao" module.
     */
    String mType;

    /**
     * Per-type draw flag: true after a full draw, set to false by the change control, cleared
     * entirely by reset.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    public SelectedFourLayout(Context context) {
        super(context);
        init();
    }

    public SelectedFourLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedFourLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * inflate with this as root returns this, so the bind call fills this view's own fields before
     * refresh uses them.
     */
    private void init() {
        presenter = new BookCityPresenter("1", lifeCyclerSubject);
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_selected_four_layout, this);
        ButterKnife.bind(view);
    }

    @Override
    public void refresh(SelectedBean selectedBean, Object localType) {
        // Assigned before the null check, so a null localType disables the change control until a
        // later refresh; another type throws ClassCastException.
        mItemRefreshBean = (ItemRefreshBean) localType;
        if (null == selectedBean || mItemRefreshBean == null)
            return;
        mType = mItemRefreshBean.type;
        // Stops the spin from onViewClicked as soon as a non-null bean arrives, even when drawing
        // below is skipped.
        BookCityUtils.rotateCancel(mChangeTip);
        mLabel.setText(selectedBean.name);
        // Empty list hides both rows and leaves the flag unset, so a later non-empty refresh
        // redraws.
        if (Utils.isEmptyList(selectedBean.list)) {
            DisplayUtils.gone(mTopContainer, mBottomContainer);
            return;
        }
        // Null check guards the Boolean unboxing; a type already drawn is left untouched.
        if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType))
            return;
        DisplayUtils.visible(mTopContainer);
        ImageView cover;
        TextView title;
        TextView tag;
        // The bound is the total slot count of both rows, while the index split below assumes
        // three slots in the top row. With three plus three slots and four books, slots 0-3 are
        // filled and bottom children 1 and 2 are made invisible.
        for (int i = 0; i < mTopContainer.getChildCount() + mBottomContainer.getChildCount(); i++) {
            if (selectedBean.list.size() > i) {
                LinearLayout bookContainer = (LinearLayout) (i > 2 ? mBottomContainer.getChildAt(i - 3) : mTopContainer.getChildAt(i));
                View parentView = (View) bookContainer.getParent();
                // Shows the row as well, since an earlier empty refresh may have hidden it.
                DisplayUtils.visible(parentView, bookContainer);
                BookInfo book = selectedBean.list.get(i);
                int position = i;
                bookContainer.setOnClickListener(view -> {
                    BookDetailActivity.actionStart(getContext(), book.book_id, book.book_source);
                    // Logs the tapped slot's statistic id only when mType, read at tap time, is
                    // "jingpin_dashenjiadao".
                    CommonPresenter.getInstance().statisticsIf(() -> "jingpin_dashenjiadao".equals(mType),
                            position, new int[]{R.string.statistics_BookCity_Top1_TuiJian4_Position1,
                            R.string.statistics_BookCity_Top1_TuiJian4_Position2,
                            R.string.statistics_BookCity_Top1_TuiJian4_Position3,
                            R.string.statistics_BookCity_Top1_TuiJian4_Position4,
                            R.string.statistics_BookCity_Top1_TuiJian4_Position5,
                            R.string.statistics_BookCity_Top1_TuiJian4_Position6});
                });
                // Cover, title and label sit directly in the slot at children 0, 1 and 2; other
                // slot layouts break these casts.
                cover = (ImageView) bookContainer.getChildAt(0);
                title = (TextView) bookContainer.getChildAt(1);
                tag = (TextView) bookContainer.getChildAt(2);
                GlideImageLoader.load(book.cover_url, cover);
                title.setText(book.book_title);
                tag.setText(BookUtils.getBookLabel(book));
            } else
                DisplayUtils.invisible(i > 2 ? mBottomContainer.getChildAt(i - 3) : mTopContainer.getChildAt(i));
        }
        // Recorded only after a full draw, enabling the early return above.
        mShowNormalDatas.put(mType, true);
    }

    @Override
    public void onError(int errorCode, String error) {
        // Only stops the spin; the slots and the draw flag keep their current state.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        // Clears all flags so every type redraws on its next refresh.
        if (mShowNormalDatas != null)
            mShowNormalDatas.clear();
    }

    /**
     * Puts false instead of removing the key so the next refresh for this type passes the
     * early-return check and redraws.
     */
    @OnClick(R.id.change_container)
    public void onViewClicked() {
        if (mItemRefreshBean == null)
            return;
        BookCityUtils.rotate(mChangeTip);
        mShowedAd = false;
        mShowNormalDatas.put(mType, false);
        BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);
        CommonPresenter.getInstance().statisticsIf(() -> "jingpin_dashenjiadao".equals(mType), R.string.statistics_BookCity_Top1_TuiJian4_Change);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Emits ACTION_DESTORY to lifeCyclerSubject subscribers after the base detach work.
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
