/*
 * Shows a book-city module as book slots split across a top and a bottom container, fills them
 * from a SelectedBean, and asks for the module's data again when the change control is tapped.
 * refresh stores the ItemRefreshBean, sets the label and binds each slot. A per-type flag in
 * mShowNormalDatas makes later refreshes of the same type keep the current books until
 * onViewClicked or reset clears it. The change icon spins from onViewClicked until refresh or
 * onError stops it.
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

public class SelectedTwoLayout extends LinearLayout implements IRefresh<SelectedBean> {

  @BindView(R.id.label)
  TextView mLabel;
  @BindView(R.id.change)
  TextView mChange;
  @BindView(R.id.top_container)
  LinearLayout mTopContainer;
  @BindView(R.id.bottom_container)
  LinearLayout mBottomContainer;
  @BindView(R.id.change_tip)
  ImageView mChangeTip;
  @BindView(R.id.ad_divider)
  LinearLayout mAdDivider;

  ItemRefreshBean mItemRefreshBean;
  /** 是否已经展示了广告条*/
  boolean mShowedAd;
  /**
   * Keyed by module type; the value becomes true once that type's books are bound, so repeat
   * refreshes skip rebinding.
   */
  HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();
  BookCityPresenter presenter;
  String mType;

  /**
   * Passed to the presenter in init, so subscribers see the destroy value emitted in
   * onDetachedFromWindow.
   */
  public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

  public SelectedTwoLayout(Context context) {
    super(context);
    init();
  }

  public SelectedTwoLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SelectedTwoLayout(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    presenter = new BookCityPresenter("1", lifeCyclerSubject);
    setOrientation(LinearLayout.VERTICAL);
    // With this as the root, inflate attaches the layout and returns this, so ButterKnife binds
    // the fields on this view.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_selected_two_layout, this);
    ButterKnife.bind(view);
  }

  @OnClick(R.id.change_container)
  public void onViewClicked() {
    // Stays null until refresh has received a bean, so taps before the first refresh do nothing.
    if (mItemRefreshBean == null) {
      return;
    }
    BookCityUtils.rotate(mChangeTip);
    mShowedAd = false;
    // Clearing the flag lets the next refresh rebind the slots instead of returning early.
    mShowNormalDatas.put(mType, false);
    BookCityUtils.refreshModuleInfos(mItemRefreshBean, this,presenter);
    CommonPresenter.getInstance().statisticsIf(()->"jingpin_zhijianjingpin".equals(mType),R.string.statistics_BookCity_Top1_TuiJian2_Change);
  }

  @Override
  public void refresh(SelectedBean data, Object itemRefreshBean) {
    // Stored before the null check, so a null bean also makes the change control do nothing.
    mItemRefreshBean = (ItemRefreshBean) itemRefreshBean;
    if (data == null || mItemRefreshBean == null) {
      return;
    }
    mType = mItemRefreshBean.type;
    BookCityUtils.rotateCancel(mChangeTip);
    mLabel.setText(data.name);

    if (Utils.isEmptyList(data.list)) {
      DisplayUtils.gone(mTopContainer, mBottomContainer);
      return;
    }

    // A type that is already shown keeps its current books; the icon and label updates above still
    // apply.
    if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
      return;
    }

    DisplayUtils.visible(mTopContainer);
    // Indices 0 and 1 go to the top container and later ones go to the bottom container at i − 2.
    // For example, with three books, i = 2 fills the bottom container's first slot and any later
    // slot is hidden.
    for (int i = 0; i < mTopContainer.getChildCount() + mBottomContainer.getChildCount(); i++) {
      if (data.list.size() > i) {
        LinearLayout childAt = (LinearLayout) (i > 1 ? mBottomContainer.getChildAt(i - 2)
            : mTopContainer.getChildAt(i));
        DisplayUtils.visible((View) childAt.getParent(),childAt);
        // Copied into a final local so the click lambda can use the position.
        final int finalI = i;
        BookInfo bean = data.list.get(i);
        childAt.setOnClickListener(v -> {
          BookDetailActivity.actionStart(getContext(), bean.book_id, bean.book_source);

          // Passes the slot position with one statistic id per position, under the condition that
          // mType is jingpin_zhijianjingpin.
          CommonPresenter.getInstance().statisticsIf(()->"jingpin_zhijianjingpin".equals(mType),finalI,R.string.statistics_BookCity_Top1_TuiJian2_Position1,R.string.statistics_BookCity_Top1_TuiJian2_Position2
          ,R.string.statistics_BookCity_Top1_TuiJian2_Position3,R.string.statistics_BookCity_Top1_TuiJian2_Position4);

        });
        // Each slot must hold an ImageView cover followed by a LinearLayout of title, author and
        // label TextViews; any other structure throws ClassCastException here.
        ImageView coverUrl = (ImageView) childAt.getChildAt(0);

        LinearLayout textContainer = (LinearLayout) childAt.getChildAt(1);
        TextView bookTitle = (TextView) textContainer.getChildAt(0);
        TextView authorName = (TextView) textContainer.getChildAt(1);
        TextView bookLabel = (TextView) textContainer.getChildAt(2);

        GlideImageLoader.load(bean.cover_url, coverUrl);
        bookTitle.setText(bean.book_title);
        authorName.setText(bean.author_name);
        bookLabel.setText(BookUtils.getBookLabel(bean));

      } else {
        DisplayUtils.invisible(i > 1 ? mBottomContainer.getChildAt(i - 2) : mTopContainer.getChildAt(i));
      }
    }

    // Set only after a non-empty list is bound; the empty-list path above leaves the flag unset.
    mShowNormalDatas.put(mType, true);

  }

  @Override
  public void onError(int code, String errorMsg) {
    // Stops the spin started by onViewClicked when the reload fails.
    BookCityUtils.rotateCancel(mChangeTip);
  }

  @Override
  public void reset() {
    if (mShowNormalDatas != null) {
      // Clearing every type's flag makes the next refresh of any type rebind its books.
      mShowNormalDatas.clear();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
  }
}
