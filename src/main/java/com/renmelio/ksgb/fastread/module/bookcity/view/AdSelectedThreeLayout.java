/*
 * Shows up to four books in two rows of two slots; tapping a slot opens that book's detail page
 * and reports a position statistic. refresh hides every slot, then reveals and fills one slot per
 * book through refreshItem, which reaches the cover, title, tag and status views by child position
 * rather than by id. The change control starts a rotation and requests fresh module data with this
 * view as the receiver, and refresh or onError stops the rotation. Unlike the other blocks, it
 * keeps no per-type shown flag, so every refresh repaints.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class AdSelectedThreeLayout extends LinearLayout implements IRefresh<SelectedBean> {

  @BindView(R.id.label)
  TextView mLabel;
  @BindView(R.id.top_container)
  LinearLayout mTopContainer;
  @BindView(R.id.bottom_container)
  LinearLayout mBottomContainer;
  @BindView(R.id.change_tip)
  ImageView mChangeTip;

  BookCityPresenter presenter;
  ItemRefreshBean mItemRefreshBean;
  public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
  boolean mIsFirst;

  public AdSelectedThreeLayout(Context context) {
    super(context);
    init();
  }

  public AdSelectedThreeLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AdSelectedThreeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    presenter = new BookCityPresenter(lifeCyclerSubject);
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.item_ad_selected_three_layout, this);
    ButterKnife.bind(view);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
  }

  @Override
  public void refresh(SelectedBean headBean, Object refreshData) {
    if (headBean == null || refreshData == null) {
      return;
    }

    BookCityUtils.rotateCancel(mChangeTip);
    mItemRefreshBean = (ItemRefreshBean) refreshData;

    // The title comes from selectionName in the refresh data, not from headBean.name.
    mLabel.setText(mItemRefreshBean.selectionName);
    mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
    // Every slot is hidden first so slots left unused by a shorter list do not keep old books.
    for (int i = 0; i < mTopContainer.getChildCount(); i++) {
      mTopContainer.getChildAt(i).setVisibility(GONE);
    }
    for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
      mBottomContainer.getChildAt(i).setVisibility(GONE);
    }

    // A null list leaves all slots hidden and the bottom row's visibility unchanged.
    if (headBean.list == null) {
      return;
    }

    // The bottom row shows only from the third book on; e.g. two books hide it and three show it.
    if (headBean.list.size() <= 2) {
      DisplayUtils.gone(mBottomContainer);
    } else {
      DisplayUtils.visible(mBottomContainer);
    }

    // Books past the fourth are dropped, since there are four slots and four statistics ids.
    if (headBean.list.size() > 4) {
      headBean.list = headBean.list.subList(0, 4);
    }

    // Books 0 and 1 go to top-row slots 0 and 1; books 2 and 3 go to bottom-row slots 0 and 1.
    for (int i = 0; i < headBean.list.size(); i++) {
      if (i < 2) {
        refreshItem(i, mTopContainer, headBean.list.get(i));
      } else {
        refreshItem(i - 2, mBottomContainer, headBean.list.get(i));
      }
    }
  }

  /**
   * There is no per-type state to clear, so reset does nothing.
   */
  @Override
  public void reset() {
  }

  @Override
  public void onError(int errorCode, String message) {
    BookCityUtils.rotateCancel(mChangeTip);
  }

  /**
   * i is the slot index within container (0 or 1), not the book's overall position.
   */
  private void refreshItem(int i, LinearLayout container, BookInfo bookInfo) {
    container.getChildAt(i).setVisibility(VISIBLE);
    container.getChildAt(i).setOnClickListener(v -> {
      BookDetailActivity.actionStart(getContext(), bookInfo.book_id, bookInfo.book_source);
      // Rebuilds the overall position from the container; e.g. bottom slot 1 gives position 3,
      // which selects Position4.
      int position = (container == mTopContainer ? i : (i + 2));
      CommonPresenter.getInstance().statisticsIf(
          () -> "jingxuan_wanjiejingdian".equals(mItemRefreshBean.type),
          position, new int[]{R.string.statistics_BookCity_Top2_TuiJian3_Position1,
          R.string.statistics_BookCity_Top2_TuiJian3_Position2,
          R.string.statistics_BookCity_Top2_TuiJian3_Position3,
          R.string.statistics_BookCity_Top2_TuiJian3_Position4});
    });
    // Expects each slot to be a FrameLayout whose first child is a RelativeLayout, with the cover
    // at index 0 and an info LinearLayout at index 1. The info layout holds the title and a row
    // with the tag and the status image; if the layout order changes, these casts fail.
    RelativeLayout book = (RelativeLayout) (((FrameLayout) container.getChildAt(i)).getChildAt(0));
    ImageView cover = (ImageView) book.getChildAt(0);
    LinearLayout bookInfos = (LinearLayout) book.getChildAt(1);
    TextView bookTitle = (TextView) bookInfos.getChildAt(0);
    LinearLayout bottomContainer = (LinearLayout) bookInfos.getChildAt(1);
    SuperTextView bookTag = (SuperTextView) bottomContainer.getChildAt(0);
    ImageView bookStatus = (ImageView) bottomContainer.getChildAt(1);
    GlideImageLoader.load(bookInfo.cover_url, cover);
    bookTitle.setText(bookInfo.book_title);
    bookTag.setText(BookUtils.getBookLabel(bookInfo));
    BookUtils.setStatusImgBg(bookStatus, bookInfo);
  }

  /**
   * Unlike the six-item block, there is no type-based branch: a tap always calls
   * refreshModuleInfos, and the statistic's supplier checks for jingxuan_wanjiejingdian.
   */
  @OnClick({R.id.change_container})
  public void onViewClicked() {
    BookCityUtils.rotate(mChangeTip);
    BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);

    CommonPresenter.getInstance().statisticsIf(
        () -> "jingxuan_wanjiejingdian".equals(mItemRefreshBean.type),
        R.string.statistics_BookCity_Top2_TuiJian3_Change);
  }
}
