/*
 * Shows a titled block of up to five text tags; tapping a tag logs an event and opens that tag's
 * link, and a change control fetches a fresh set. refresh fills the fixed children of the tag
 * container, then records in mShowNormalDatas that this type is already filled. Later refresh
 * calls for the same type are skipped until onViewClicked clears that flag before requesting new
 * data, or until reset empties the map. The presenter is built with lifeCyclerSubject, which
 * receives a destroy action when the view leaves the window.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * 标签云
 */
public class AdSelectedSevenLayout extends LinearLayout implements IRefresh<SelectedBean> {

  @BindView(R.id.label)
  TextView mLabel;
  @BindView(R.id.tag_container)
  RelativeLayout mTagContainer;
  @BindView(R.id.change_tip)
  ImageView mChangeTip;
  @BindView(R.id.divider)
  LinearLayout mDivider;

  /**
   * Set on each refresh and read by onViewClicked as the request for new tags; it stays null until
   * the first refresh.
   */
  ItemRefreshBean mItemRefreshBean;
  BookCityPresenter presenter;
  public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
  /**
   * Per-type flag: true means that type's tags are on screen, so further refresh calls are
   * ignored.
   */
  HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();
  String mType;

  /**
   * String resource id passed to MobclickAgentsKt.onEvent on each tag tap; callers assign it, and
   * it defaults to 0.
   */
  @StringRes
  public int pvuv;

  public AdSelectedSevenLayout(Context context) {
    super(context);
    init();
  }

  public AdSelectedSevenLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AdSelectedSevenLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Every constructor runs this: it inflates the layout into this view, binds the annotated fields
   * and hides the divider.
   */
  private void init() {
    presenter = new BookCityPresenter(lifeCyclerSubject);
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.item_ad_selected_seven_layout, this);
    ButterKnife.bind(view);
    DisplayUtils.gone(mDivider);
  }

  @Override
  public void refresh(SelectedBean headBean, Object refreshData) {
    // The cast runs before the null check, so an argument that is not an ItemRefreshBean throws
    // ClassCastException.
    mItemRefreshBean = (ItemRefreshBean) refreshData;
    if (headBean == null || mItemRefreshBean == null) {
      return;
    }

    mType = mItemRefreshBean.type;
    // Stops the icon rotation that onViewClicked starts, whether or not new tags end up being
    // shown.
    BookCityUtils.rotateCancel(mChangeTip);

    mLabel.setText(headBean.name);
    mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);

    if (headBean == null || Utils.isEmptyList(headBean.list)) {
      return;
    }

    // Caps the list at five items, e.g. seven tags become the first five; the list field is
    // replaced by a subList view.
    if (headBean.list.size() > 5) {
      headBean.list = headBean.list.subList(0, 5);
    }

    //防止重复显示
    if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
      return;
    }
    // Assumes the tag container has at least as many children as items and that each is a
    // TextView; extra children keep their old text.
    for (int i = 0; i < headBean.list.size(); i++) {
      ((TextView) (mTagContainer.getChildAt(i))).setText(headBean.list.get(i).title);
      // Copies the loop index so each lambda captures its own position.
      int temp = i;
      mTagContainer.getChildAt(i).setOnClickListener(v -> {
        MobclickAgentsKt.onEvent(pvuv);
        UrlRouter.from(getContext()).jump(headBean.list.get(temp).jump_url);
      });

    }
    // From here on, a refresh with the same type does nothing until a tap or reset clears the
    // flag.
    mShowNormalDatas.put(mType, true);
  }

  @Override
  public void onError(int errorCode, String message) {
    BookCityUtils.rotateCancel(mChangeTip);
  }

  @Override
  public void reset() {
    if (mShowNormalDatas != null) {
      mShowNormalDatas.clear();
    }
  }

  /**
   * Marks the current type as not shown so the reply's refresh repaints, starts the icon rotation,
   * then requests new tags with this view as the receiver.
   */
  @OnClick({R.id.change_container})
  public void onViewClicked() {
    mShowNormalDatas.put(mType, false);
    BookCityUtils.rotate(mChangeTip);
    BookCityUtils.getHotLabel(mItemRefreshBean, this, null, presenter);
  }

  /**
   * Emits the destroy action on lifeCyclerSubject, the subject the presenter was constructed with.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
  }
}
