/*
 * Shows a titled block of up to three book rows; tapping a row opens that book's detail page, and
 * a change control asks for a different set. Rows are inflated on demand, cached by position in
 * mSparseArray and reused on later refreshes; rows beyond the current count are hidden.
 * mShowNormalDatas records per type that data has been shown, so repeated refresh calls are
 * ignored until onViewClicked or reset clears the flag. The type sets the change button's text and
 * chooses which BookCityUtils request a tap sends. The ad container and its divider are hidden
 * whenever a refresh ends with an empty list or a newly filled one.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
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
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class AdSelectedSixLayout extends LinearLayout implements IRefresh<SelectedBean> {
  /**
   * Type for which the change control reads "换分类" and switches category instead of refreshing the
   * module.
   */
  private static final String AD_LEFT_PIC_RIGHT_TEXT_HUANFENLEI = "nvpin_huanfenlei_3";

  @BindView(R.id.label)
  TextView mLabel;
  @BindView(R.id.book_container)
  LinearLayout mBookContainer;
  @BindView(R.id.ad_container)
  FrameLayout mAdContainer;
  @BindView(R.id.change)
  TextView mChange;
  @BindView(R.id.change_tip)
  ImageView mChangeTip;
  @BindView(R.id.ad_divider)
  LinearLayout mAdDivider;

  BookCityPresenter presenter;
  /**
   * Row views keyed by position 0 to 2; entries are added once and never removed.
   */
  SparseArray<View> mSparseArray = new SparseArray<>();
  ItemRefreshBean mItemRefreshBean;
  HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();
  public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
  boolean mShowedAd;
  boolean mShowLeftPicRightTextAd;
  String mType;

  public AdSelectedSixLayout(Context context) {
    super(context);
    init();
  }

  public AdSelectedSixLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AdSelectedSixLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    presenter = new BookCityPresenter(lifeCyclerSubject);
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.item_ad_selected_six_layout, this);
    ButterKnife.bind(view);
  }

  @Override
  public void refresh(SelectedBean headBean, Object refreshData) {
    if (headBean == null || refreshData == null) {
      return;
    }
    BookCityUtils.rotateCancel(mChangeTip);

    mItemRefreshBean = (ItemRefreshBean) refreshData;
    mLabel.setText(headBean.name);
    // Unlike the other blocks, the type comes from headBean rather than from the refresh data.
    mType = headBean.type;
    if (TextUtils.equals(mType, AD_LEFT_PIC_RIGHT_TEXT_HUANFENLEI)) {
      mChange.setText("换分类");
    } else {
      mChange.setText("换一换");
    }

    mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
    // An empty list hides the ad area but leaves the existing rows as they were.
    if (Utils.isEmptyList(headBean.list)) {
      DisplayUtils.gone(mAdContainer, mAdDivider);
      return;
    }

    //防止重复显示
    if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
      return;
    }
    // Truncates after the duplicate check; e.g. five books become the first three, matching the
    // three position statistics ids below.
    if (headBean.list.size() > 3) {
      headBean.list = headBean.list.subList(0, 3);
    }
    for (int i = 0; i < headBean.list.size(); i++) {
      // Reuses the cached row if there is one; otherwise inflates item_book_layout without a
      // parent, appends it to the container and caches it at this index.
      View view = mSparseArray.get(i);
      if (view == null) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_book_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        mBookContainer.addView(view, params);
        mSparseArray.put(i, view);
      }
      ImageView bookCover = (ImageView) view.findViewById(2131230973);
      TextView bookName = (TextView) view.findViewById(R.id.book_name);
      TextView bookDesc = (TextView) view.findViewById(R.id.book_desc);
      TextView author = (TextView) view.findViewById(R.id.author);
      TextView bookTag = (TextView) view.findViewById(R.id.book_label);
      SuperTextView bookStatus = (SuperTextView) view.findViewById(R.id.book_status);

      view.setVisibility(View.VISIBLE);
      DisplayUtils.visible(view.findViewById(R.id.bottom_container));
      GlideImageLoader.load(headBean.list.get(i).cover_url, bookCover);
      bookName.setText(headBean.list.get(i).book_title);
      bookDesc.setText(headBean.list.get(i).book_intro);
      author.setText(headBean.list.get(i).author_name);
      bookTag.setText(BookUtils.getBookLabel(headBean.list.get(i)));
      bookStatus.setText(BookUtils.getBookStatus(headBean.list.get(i)));
      BookUtils.setStatusBg(bookStatus, headBean.list.get(i));
      DisplayUtils.visible(bookCover);
      // Inside each row, any second child of its own ad_container is hidden so only the book
      // content shows.
      FrameLayout linearLayout = (FrameLayout) view.findViewById(R.id.ad_container);
      if (linearLayout.getChildCount() > 1) {
        linearLayout.getChildAt(1).setVisibility(View.GONE);
      }

      // Fixed index for the lambda; it also selects the statistics id, e.g. temp 2 picks
      // Position3.
      int temp = i;
      view.setOnClickListener(v -> {
        BookDetailActivity
            .actionStart(getContext(), headBean.list.get(temp).book_id,
                headBean.list.get(temp).book_source);
        // The supplier compares the current mType with jingxuan_quanzhanchangdu at tap time, and
        // temp picks one of the three ids.
        CommonPresenter.getInstance().statisticsIf(
            () -> "jingxuan_quanzhanchangdu".equals(mType) ? true : false,
            temp, new int[]{R.string.statistics_BookCity_Top2_TuiJian7_Position1,
            R.string.statistics_BookCity_Top2_TuiJian7_Position2,
            R.string.statistics_BookCity_Top2_TuiJian7_Position3});
      });
    }

    // Hides cached rows beyond this list; e.g. with three cached rows and two books, row 2 is
    // hidden.
    for (int i = headBean.list.size(); i < mSparseArray.size(); i++) {
      mSparseArray.get(i).setVisibility(View.GONE);
    }
    mShowNormalDatas.put(mType, true);
    DisplayUtils.gone(mAdContainer, mAdDivider);
  }

  @Override
  public void onError(int errorCode, String message) {
    BookCityUtils.rotateCancel(mChangeTip);
  }

  /**
   * Clears every per-type flag so the next refresh of any type repaints.
   */
  @Override
  public void reset() {
    if (mShowNormalDatas != null) {
      mShowNormalDatas.clear();
    }
    mShowedAd = false;
    mShowLeftPicRightTextAd = false;
  }

  /**
   * Order matters: start the rotation, clear the flag so the reply's refresh is not ignored, then
   * request new data; refresh or onError stops the rotation.
   */
  @OnClick(R.id.change_container)
  public void onViewClicked() {
    BookCityUtils.rotate(mChangeTip);
    mShowedAd = false;
    mShowLeftPicRightTextAd = false;
    mShowNormalDatas.put(mType, false);
    // The huanfenlei type asks for another category; every other type asks for fresh module items.
    if (TextUtils.equals(mType, AD_LEFT_PIC_RIGHT_TEXT_HUANFENLEI)) {
      BookCityUtils.switchFemaleCategory(mItemRefreshBean, this, null, presenter);
    } else {
      BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);
    }
    CommonPresenter.getInstance().statisticsIf(
        () -> "jingxuan_quanzhanchangdu".equals(mType) ? true : false,
        R.string.statistics_BookCity_Top2_TuiJian7_Change);

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
  }
}
