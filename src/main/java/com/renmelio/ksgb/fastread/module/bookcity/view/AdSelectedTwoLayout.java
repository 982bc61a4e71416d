/*
 * Book-city card that shows a label, one featured book with cover and details, and up to three
 * smaller books in a bottom row, plus a change button that asks for new content. refresh fills the
 * views from a SelectedBean, taking the type and icon from an ItemRefreshBean. onViewClicked asks
 * BookCityUtils to reload through the presenter, passing this view as the IRefresh callback, so
 * new data returns through refresh or onError. A per-type map records which types were already
 * drawn, so repeated refresh calls skip redrawing until a change tap or reset clears the flag.
 * Detaching emits a destroy action on lifeCyclerSubject, which the presenter received at init.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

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

public class AdSelectedTwoLayout extends LinearLayout implements IRefresh<SelectedBean> {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.book_title)
    TextView mBookTitle;
    @BindView(R.id.book_desc)
    TextView mBookDesc;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.book_label)
    SuperTextView mBookLabel;
    @BindView(R.id.book_status)
    SuperTextView mBookStatus;
    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.people_num)
    TextView mPeopleNum;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.root_container)
    RelativeLayout rootContainer;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.ad_divider)
    LinearLayout mAdDivider;
    ItemRefreshBean mItemRefreshBean;
    /**
     * Lifecycle signal shared with the presenter; onDetachedFromWindow pushes the destroy action
     * into it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    BookCityPresenter presenter;
    /**
     * Per-type flag: true once refresh has drawn the books for that type, false after a change
     * tap; reset empties it.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();
    String mType;
    public AdSelectedTwoLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedTwoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedTwoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(LinearLayout.VERTICAL);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_two_layout,this);
        ButterKnife.bind(rootView);
    }
    boolean mShowedAd;
    @Override
    public void refresh(SelectedBean bean, Object beanForParams) {
        // The cast throws if beanForParams is another type; null passes the cast and is caught by
        // the check below.
        mItemRefreshBean = (ItemRefreshBean) beanForParams;
        if (bean == null || mItemRefreshBean == null) {
            return;
        }
        mType = mItemRefreshBean.type;

        // Stops the change-icon spin started by onViewClicked, since the data has arrived.
        BookCityUtils.rotateCancel(mChangeTip);

        mLabel.setText(bean.name);
        // Places the icon to the left of the label; the three zeros mean no top, right or bottom
        // drawable.
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon,0,0,0);

        if (!TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
            mSubTitle.setText(mItemRefreshBean.subTitle);
            DisplayUtils.visible(mSubTitle);
        } else {
            DisplayUtils.gone(mSubTitle);
        }
        // Two category-switch types show a different change caption from all other types.
        if ("nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
            mChange.setText("换分类");
        } else {
            mChange.setText("换一换");
        }

        // An empty book list hides the bottom row and returns before the featured book or the ad
        // container are touched.
        if (Utils.isEmptyList(bean.list)) {
            DisplayUtils.gone(mBottomContainer);
            return;
        }
        if (!Utils.isEmptyList(bean.list)) {
            DisplayUtils.visible(mBottomContainer);
            // If this type was already drawn, the bottom row stays visible but nothing is redrawn,
            // and the ad container keeps its current state.
            if (mShowNormalDatas.get(mType)!= null&& mShowNormalDatas.get(mType)) {
                return;
            }
            // Every slot is hidden first, so slots without a matching book stay hidden; INVISIBLE
            // keeps their space in the row.
            for (int i = 0; i < this.mBottomContainer.getChildCount(); i++) {
                this.mBottomContainer.getChildAt(i).setVisibility(INVISIBLE);
            }
            // Caps the list at four books: index 0 is the featured book and indices 1 to 3 fill
            // the bottom slots. With a six-item list, items 4 and 5 are dropped, and the shortened
            // list is written back into the bean.
            if(bean.list.size() > 4){
                bean.list = bean.list.subList(0,4);
            }
            final BookInfo info = bean.list.get(0);
            GlideImageLoader.load(info.cover_url, mCover);
            mBookTitle.setText(info.book_title);
            mBookDesc.setText(info.book_intro);
            mAuthor.setText(info.author_name);
            mBookLabel.setText(BookUtils.getBookLabel(info));
            mBookStatus.setText(BookUtils.getBookStatus(info));
            BookUtils.setStatusBg(mBookStatus, info);
            mPeopleNum.setText(BookUtils.formatNum(info.total_click_num) + "人在读");
            // Tapping the featured book's area opens its detail page; the statistic fires only for
            // one fixed type.
            findViewById(R.id.root_container).setOnClickListener(v -> {
                CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_jingxuanhaoshu".equals(mType),
                        R.string.statistics_BookCity_Top2_TuiJian2_Position1);
                BookDetailActivity.actionStart(getContext(),info.book_id,info.book_source);
            });
            // The same four types show the reader count instead of the label and status; all other
            // types show label and status.
            if ("nanpin_dushishenghuo".equals(mItemRefreshBean.type) || "nvpin_gongweiqingchou".equals(mItemRefreshBean.type)
                    || "nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
                DisplayUtils.visible(mPeopleNum);
                DisplayUtils.gone(mBookLabel,mBookStatus);
            } else {
                DisplayUtils.gone(mPeopleNum);
                DisplayUtils.visible(mBookLabel,mBookStatus);
            }
            // Book i goes to slot i-1; for example, with three books slots 0 and 1 are shown and
            // slot 2 stays hidden. The bottom container therefore needs at least as many children
            // as books after the first.
            for (int i = 1; i < bean.list.size(); i++) {
                mBottomContainer.getChildAt(i - 1).setVisibility(VISIBLE);
                // Copied into a final local so the click lambda captures this iteration's index.
                final int state = i;
                mBottomContainer.getChildAt(i - 1).setOnClickListener(v -> {
                        BookDetailActivity.actionStart(getContext(),bean.list.get(state).book_id,bean.list.get(state).book_source);
                        // state-1 selects the statistic id: book 1 maps to Position2 and book 3 to
                        // Position4.
                        CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_jingxuanhaoshu".equals(mType),state - 1,
                            new int[]{R.string.statistics_BookCity_Top2_TuiJian2_Position2,
                            R.string.statistics_BookCity_Top2_TuiJian2_Position3,
                            R.string.statistics_BookCity_Top2_TuiJian2_Position4});});
                // Each slot must be a FrameLayout whose first child is a LinearLayout holding
                // cover, title, label and author in that order, or these casts throw.
                LinearLayout container = (LinearLayout) ((FrameLayout) mBottomContainer.getChildAt(i - 1)).getChildAt(0);
                ImageView cover = (ImageView) container.getChildAt(0);
                TextView title = (TextView) container.getChildAt(1);
                SuperTextView label = (SuperTextView) container.getChildAt(2);
                TextView author = (TextView) container.getChildAt(3);
                GlideImageLoader.load(bean.list.get(i).cover_url, cover);
                title.setText(bean.list.get(i).book_title);
                label.setText(BookUtils.getBookLabel(bean.list.get(i)));
                author.setText(bean.list.get(i).author_name);
                // Bottom books follow the same type split: the four types show the author, the
                // others show the label, and the title is always shown.
                if ("nanpin_dushishenghuo".equals(mItemRefreshBean.type) || "nvpin_gongweiqingchou".equals(mItemRefreshBean.type)
                        || "nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
                    DisplayUtils.visible(author, title);
                    DisplayUtils.gone(label);
                } else {
                    DisplayUtils.visible(title, label);
                    DisplayUtils.gone(author);
                }
            }
            // The type is marked as drawn only after a full draw, so the next refresh for this
            // type returns early.
            mShowNormalDatas.put(mType,true);
        }
        // Reached only after a full draw, which hides the ad container and its divider.
        DisplayUtils.gone(mAdContainer,mAdDivider);
    }
    @Override
    public void onError(int errorCode, String errorMsg) {
        // On failure the spin stops, but the books already shown stay as they were.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        // Clearing the map makes the next refresh of every type redraw.
        if (mShowNormalDatas != null) {
            mShowNormalDatas.clear();
        }
    }
    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // Ignored until refresh has received an ItemRefreshBean, since the reload needs its type
        // and parameters.
        if(mItemRefreshBean == null)return;
        BookCityUtils.rotate(mChangeTip);
        mShowedAd = false;
        // Clearing the flag for this type lets the data that comes back redraw the card.
        mShowNormalDatas.put(mType,false);
        // 这里特殊处理: 换分类
        if ("nanpin_huanfenlei_2".equals(mItemRefreshBean.type)) {
            BookCityUtils.switchMaleCategory(mItemRefreshBean, this, null,presenter);
        } else if ("nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
            BookCityUtils.switchFemaleCategory(mItemRefreshBean, this, null,presenter);
        } else {
            // All other types reload the module through the shared refresh helper, with this view
            // as the callback.
            BookCityUtils.refreshModuleInfos(mItemRefreshBean, this,presenter);
        }
        CommonPresenter.getInstance().statisticsIf(() -> "jingxuan_jingxuanhaoshu".equals(mType),
                R.string.statistics_BookCity_Top2_TuiJian2_Change);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Signals through the presenter's subject that this view is gone, after the base detach
        // handling.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
