/*
 * Shows a book-city section like AdSelectedFour5Layout, but rebuilds the divider and
 * StyleFourAdapter on every refresh and takes its label from data.name. For type
 * nanpin_huanfenlei_3 it shows a change entry. Tapping it starts the change_tip rotation and calls
 * BookCityUtils.switchMaleCategory with this layout and its own BookCityPresenter, and a later
 * refresh or onError stops the rotation. The presenter is given lifeCyclerSubject, which emits
 * ACTION_DESTORY when the layout leaves the window.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dl7.recycler.divider.VerticalDividerItemDecoration;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.StyleFourAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class AdSelectedFour6Layout extends LinearLayout implements IRefresh<SelectedBean> {


    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.container)
    RecyclerView mContainer;
    Unbinder mUnbinder;


    RecyclerView.Adapter mAdapter;
    ItemRefreshBean mItemRefreshBean;
    RecyclerView.ItemDecoration mItemDecoration;
    private String mType;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    /**
     * Set to true when a change is requested and back to false on error.
     */
    boolean mSwitch;
    BookCityPresenter presenter;
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public AdSelectedFour6Layout(Context context) {
        super(context);
        init();
    }

    public AdSelectedFour6Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedFour6Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created before inflation so that each layout instance has a presenter built on its own
        // lifeCyclerSubject.
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(LinearLayout.VERTICAL);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_four_layout, this);
        mUnbinder = ButterKnife.bind(root);
    }

    @Override
    public void refresh(SelectedBean data, Object args) {
        if (data == null || args == null) return;
        // Stops any rotation that onViewClicked started, since new data has arrived.
        BookCityUtils.rotateCancel(mChangeTip);
        mItemRefreshBean = (ItemRefreshBean) args;
        mLabel.setText(data.name);
        if (TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
            DisplayUtils.gone(mSubTitle);

        } else {
            DisplayUtils.visible(mSubTitle);
            mSubTitle.setText(mItemRefreshBean.subTitle);
        }
        inVisibleMoreEntry(mItemRefreshBean.type);
        final String type = mItemRefreshBean.type;
        mType = type;
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
        // Because this runs on every refresh, the previous decoration must go first; otherwise
        // each refresh would add another 20 dp gap between items.
        if (mItemDecoration != null) {
            mContainer.removeItemDecoration(mItemDecoration);
        }
        //分块间隔
        mItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                .size(DisplayUtils.dip2px(getContext(), 20))
                .color(getResources().getColor(R.color.transparent))
                .build();
        mContainer.addItemDecoration(mItemDecoration);
        //分块间隔
        mAdapter = new StyleFourAdapter(getContext(), data.list, mType);
        RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
    }

    @Override
    public void onError(int code, String message) {
        // Clears the pending-change flag and stops the rotation so the change entry looks idle
        // again after a failure.
        mSwitch = false;
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        mAdapter = null;
    }

    /**
     * The tap target is change_container; mMore only shows its text.
     */
    @OnClick(R.id.change_container)
    public void onViewClicked() {
        mSwitch = true;
        BookCityUtils.rotate(mChangeTip);
        // mItemRefreshBean is set only in refresh, so a click before the first refresh passes
        // null.
        BookCityUtils.switchMaleCategory(mItemRefreshBean, this, null, presenter);
    }

    private void inVisibleMoreEntry(String type) {
        // Only this type sets the more text and makes it and change_tip visible; for any other
        // type their visibility stays as it was.
        if (TextUtils.equals(type, "nanpin_huanfenlei_3")) {
            mMore.setText("换分类");
            mMore.setVisibility(View.VISIBLE);
            mChangeTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Emits ACTION_DESTORY to the presenter's subject on each detach, and a later reattach
        // keeps the same subject and presenter.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
