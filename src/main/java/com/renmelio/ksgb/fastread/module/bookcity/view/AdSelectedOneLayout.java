/*
 * Shows a book-city section of up to six books as two rows of three cells, a top container and a
 * bottom container, filled from a SelectedBean passed to the IRefresh methods. refresh stores the
 * ItemRefreshBean, sets the header label, icon and optional subtitle, stops the change-tip
 * rotation and passes the list to refreshUI. refreshUI lays out the cells once per type, until the
 * change button clears that type's flag in mShowNormalDatas. The change click starts the rotation
 * and calls BookCityUtils.refreshModuleInfos with the stored bean, this layout as the IRefresh
 * target, and the presenter. Detaching from the window emits a destroy action on
 * lifeCyclerSubject, the same subject the presenter was built with.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

public class AdSelectedOneLayout extends LinearLayout implements IRefresh<SelectedBean> {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    /**
     * Set by refresh and reused by onViewClicked to request the next batch, so a change click
     * before the first refresh passes null.
     */
    ItemRefreshBean mItemRefreshBean;
    BookCityPresenter  presenter;
    private String mType;
    /**
     * Handed to the presenter in init; onDetachedFromWindow emits SwipeBackActivity.ACTION_DESTORY
     * on it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public AdSelectedOneLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedOneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so the presenter and bound views exist before any refresh;
     * inflating with this as root attaches the layout's children directly under this LinearLayout.
     */
    private void init() {
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(VERTICAL);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_one_layout, this);
        ButterKnife.bind(v);
    }


    @Override
    public void refresh(SelectedBean data, Object refreshInfo) {
        // The cast runs before the null check, so a refreshInfo of another type throws
        // ClassCastException; a null data or refreshInfo returns with the view unchanged.
        ItemRefreshBean l = (ItemRefreshBean) refreshInfo;
        if (data == null || l == null) return;
        mItemRefreshBean = l;
        mLabel.setText(data.name);
        mType = data.type;
        // Puts the icon resource in the left drawable slot; the zeros leave the other sides empty.
        mLabel.setCompoundDrawablesWithIntrinsicBounds(l.selectionIcon, 0, 0, 0);
        if (TextUtils.isEmpty(l.subTitle)) {
            DisplayUtils.gone(mSubTitle);
        } else {
            DisplayUtils.visible(mSubTitle);
            mSubTitle.setText(l.subTitle);
        }
        // Stops the spin started by onViewClicked once new data has arrived, before the cells are
        // redrawn.
        BookCityUtils.rotateCancel(mChangeTip);
        refreshUI(data);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // On failure only the spin stops; the cells already shown stay as they were.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    /**
     * Per-type flag that becomes true once refreshUI has drawn that type's cells; a missing key
     * counts as false, and reset clears every entry so the next refresh redraws.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    @Override
    public void reset() {
        if (mShowNormalDatas != null) {
            mShowNormalDatas.clear();
        }
    }

    /**
     * @param parent 是topContainer还是bottomContianer
     */
    private void refreshItem(int pos, LinearLayout parent, BookInfo b) {
        // Fills cell pos (0 to 2) of one row with book b and makes the cell visible.
        Log.d("AdSelectedOneLayout","type:" + mType);
        parent.getChildAt(pos).setVisibility(View.VISIBLE);
        // Each cell must be a FrameLayout whose first child is a LinearLayout holding image, title
        // and label at indices 0, 1 and 2; any other shape throws ClassCastException.
        LinearLayout container = (LinearLayout) ((FrameLayout) parent.getChildAt(pos)).getChildAt(0);
        ImageView iv = (ImageView) container.getChildAt(0);
        TextView tv = (TextView) container.getChildAt(1);
        SuperTextView stv = (SuperTextView) container.getChildAt(2);
        GlideImageLoader.load(b.cover_url,iv);
        tv.setText(b.book_title);
        stv.setText(BookUtils.getBookLabel(b));
        DisplayUtils.visible(iv, tv, stv);
        // The click opens the book detail and passes a 0 to 5 index into the six-id statistics
        // arrays, with top cells keeping pos and bottom cells adding 3; for example, bottom pos 1
        // gives 4, the fifth id. Each statisticsIf call gets a condition comparing mType with one
        // type string.
        container.setOnClickListener(v -> {
            BookDetailActivity.actionStart(getContext(), b.book_id, b.book_source);
            CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_zhongbangtuijan".equals(mType), parent == mTopContainer ? pos : pos + 3, new int[]{
                            R.string.statistics_BookCity_Top2_TuiJian1_Position1,
                            R.string.statistics_BookCity_Top2_TuiJian1_Position2,
                            R.string.statistics_BookCity_Top2_TuiJian1_Position3,
                            R.string.statistics_BookCity_Top2_TuiJian1_Position4,
                            R.string.statistics_BookCity_Top2_TuiJian1_Position5,
                            R.string.statistics_BookCity_Top2_TuiJian1_Position6});
            CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_benzhouqiangtui".equals(mType), parent != mTopContainer
                    ? pos + 3 : pos, new int[]{
                            R.string.statistics_BookCity_Top2_TuiJian6_Position1,
                            R.string.statistics_BookCity_Top2_TuiJian6_Position2,
                            R.string.statistics_BookCity_Top2_TuiJian6_Position3,
                            R.string.statistics_BookCity_Top2_TuiJian6_Position4,
                            R.string.statistics_BookCity_Top2_TuiJian6_Position5,
                            R.string.statistics_BookCity_Top2_TuiJian6_Position6});
        });

        if(pos == 1)
            Log.d("AdSelectedOneLayout","pos = 1 childcount :" + parent.getChildCount());
        // Only one extra view, at index 3, is removed per call; the three standard children are
        // left in place.
        if (container.getChildCount() > 3) {
            Log.d("AdSelectedOneLayout","childcount > 3");
            container.removeViewAt(3);
        }
    }

    private void refreshUI(SelectedBean l) {
        // An empty or missing list hides both rows and leaves the flag untouched.
        if (Utils.isEmptyList(l.list)) {
            DisplayUtils.gone(mTopContainer, mBottomContainer);
            return;
        }
        DisplayUtils.visible(mTopContainer, mBottomContainer);
        // Cells are redrawn only when this type's flag is absent or false, so a repeated refresh
        // for an already drawn type keeps the old books on screen.
        if (mShowNormalDatas.get(mType) == null || mShowNormalDatas.get(mType) == false) {
            int n;
            for (n = 0; n < mTopContainer.getChildCount(); n++) {
                // INVISIBLE keeps each cell's space, so a row keeps its three-column spacing when
                // fewer books arrive; refreshItem makes the used cells visible again.
                mTopContainer.getChildAt(n).setVisibility(INVISIBLE);
            }
            for (n = 0; n < mBottomContainer.getChildCount(); n++) {
                mBottomContainer.getChildAt(n).setVisibility(INVISIBLE);
            }
            // With three books or fewer, the whole bottom row is removed from layout.
            if (l.list.size() <= 3)
                DisplayUtils.gone(mBottomContainer);
            if (l.list.size() > 6) {
                // Replaces the bean's list with a view of its first six items, one per cell.
                l.list = l.list.subList(0, 6);
            }
            // Example with five books: items 0 to 2 go to top cells 0 to 2, items 3 and 4 go to
            // bottom cells 0 and 1, and bottom cell 2 stays invisible.
            for (int i = 0; i < l.list.size(); i++) {
                if (i < 3)
                    refreshItem(i, mTopContainer, l.list.get(i));
                else
                    refreshItem(i - 3, mBottomContainer, l.list.get(i));
            }
            // Marks this type as drawn; only onViewClicked or reset re-enable drawing.
            mShowNormalDatas.put(mType, true);
        }
    }

    private void refreshAdByPos(SelectedBean l, int pos) {
        if (l.list.size() < pos)
            return;
        LinearLayout parent;
        if (pos > 3) {
            pos -= 3;
            parent = mBottomContainer;
        } else {
            parent = mTopContainer;
        }

        parent.getChildAt(pos).setVisibility(View.VISIBLE);
        LinearLayout container = (LinearLayout) ((FrameLayout) parent.getChildAt(pos)).getChildAt(0);

        if (container.getChildCount() > 3)
            for (int i = container.getChildCount() - 1; i >= 3; i--) {
                container.removeViewAt(i);
            }
        ImageView iv = (ImageView) container.getChildAt(0);
        TextView tv = (TextView) container.getChildAt(1);
        SuperTextView stv = (SuperTextView) container.getChildAt(2);
        DisplayUtils.gone(iv, tv, stv);
    }


    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // The flag is cleared before the request so that the answer arriving in refresh is allowed
        // to redraw the cells.
        mShowNormalDatas.put(mType, false);
        BookCityUtils.rotate(mChangeTip);
        BookCityUtils.refreshModuleInfos(mItemRefreshBean, this,presenter);
        // statistics
        CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_zhongbangtuijan".equals(mType), R.string.statistics_BookCity_Top2_TuiJian1_Change);
        CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_benzhouqiangtui".equals(mType), R.string.statistics_BookCity_Top2_TuiJian6_Change);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Emitted after the superclass call, on the subject given to the presenter in init.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
