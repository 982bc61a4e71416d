/*
 * refresh draws one inflated row per book into the top container, filling the cover, title, intro
 * and a combined label, title and word-count line. It skips the redraw while the per-type flag in
 * mShowNormalDatas is true. The change button starts the tip rotation, clears that type's flag and
 * asks BookCityUtils.refreshModuleInfos to reload with this view and the presenter; refresh or
 * onError then stops the rotation. reset clears all flags so any type redraws, and detaching from
 * the window emits the destroy action on lifeCyclerSubject.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.annotation.SuppressLint;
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

/**
 * @desc : 自定义view，用于推荐模块
 * 三个图书的展示样式
 */
public class SelectedThreeNewLayout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.change)
    TextView mChange;

    /**
     * Carries the destroy action to the presenter on detach; as a PublishSubject it delivers only
     * to current subscribers.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    /**
     * True for a type whose rows are already drawn; a missing key means draw.
     */
    HashMap<String, Boolean> mShowNormalDatas = new HashMap<>();

    /**
     * Kept for the change button; while null, onViewClicked returns at once.
     */
    ItemRefreshBean mItemRefreshBean;
    String mType;
    boolean mShowedAd;
    BookCityPresenter presenter;

    public SelectedThreeNewLayout(Context context) {
        super(context);
        init();
    }

    public SelectedThreeNewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedThreeNewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Built with "0" and tied to lifeCyclerSubject; the outer layout shares
        // item_selected_three_layout with SelectedThreeLayout, so the same ids are bound.
        presenter = new BookCityPresenter("0", lifeCyclerSubject);
        setOrientation(VERTICAL);
        ButterKnife.bind(inflate(getContext(), R.layout.item_selected_three_layout, this));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refresh(SelectedBean data, Object obj) {
        // Cast before the null check, so obj must be an ItemRefreshBean or null.
        mItemRefreshBean = (ItemRefreshBean) obj;
        if (data == null || mItemRefreshBean == null) {
            return;
        }
        mType = mItemRefreshBean.type;

        BookCityUtils.rotateCancel(mChangeTip);
        mLabel.setText(data.name);

        // Guards the unboxing of a missing entry; a true flag leaves the drawn rows and changes
        // only the label.
        if (mShowNormalDatas.get(mType) != null && mShowNormalDatas.get(mType)) {
            return;
        }
        if (!Utils.isEmptyList(data.list)) {
            // Old rows go only when new books arrived; an empty list keeps whatever was shown
            // before.
            mTopContainer.removeAllViews();
            for (int i = 0; i < data.list.size(); i++) {
                final int index = i;
                BookInfo info = data.list.get(index);
                // Inflated without a parent so it is attached only by the addView below, one row
                // per book in list order.
                RelativeLayout relativeLayout = (RelativeLayout) inflate(getContext(), R.layout.item_new_three_book_layout, null);
                // index selects this row's position among the three statistics keys, and the type
                // condition is checked at click time.
                relativeLayout.setOnClickListener(v -> {
                    BookDetailActivity.actionStart(getContext(), info.book_id, info.book_source);

                    CommonPresenter.getInstance().statisticsIf(() -> "jingpin_huobaowanjie".equals(mType), index, new int[]{R.string.statistics_BookCity_Top1_TuiJian3_Position1, R.string.statistics_BookCity_Top1_TuiJian3_Position2, R.string.statistics_BookCity_Top1_TuiJian3_Position3});
                });
                // The row must hold the cover at child 0 and a LinearLayout at child 1 whose
                // children 0 to 2 are text views; other views fail these casts.
                ImageView coverImg = (ImageView) relativeLayout.getChildAt(0);
                LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);
                TextView title = (TextView) linearLayout.getChildAt(0);
                TextView abstractInto = (TextView) linearLayout.getChildAt(1);
                TextView desc = (TextView) linearLayout.getChildAt(2);

                GlideImageLoader.load(info.cover_url, coverImg);
                title.setText(info.book_title);
                // The third text gets label, title and word count, while the second gets the
                // intro.
                desc.setText(BookUtils.getLabel_Title_WordCount(info));
                abstractInto.setText(info.book_intro);
                mTopContainer.addView(relativeLayout);
            }
        }
        // Set even for an empty list, so an empty reply also blocks later redraws of this type
        // until the change button or reset.
        mShowNormalDatas.put(mType, true);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A failed reload only stops the rotation; the cleared flag lets the next refresh draw.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @Override
    public void reset() {
        if (mShowNormalDatas != null) {
            mShowNormalDatas.clear();
        }
    }

    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // There is no module to reload before the first refresh.
        if (mItemRefreshBean == null) {
            return;
        }
        BookCityUtils.rotate(mChangeTip);
        mShowedAd = false;
        // Cleared before the request so the reply is drawn instead of skipped.
        mShowNormalDatas.put(mType, false);

        BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);

        CommonPresenter.getInstance().statisticsIf(() -> "jingpin_huobaowanjie".equals(mType), R.string.statistics_BookCity_Top1_TuiJian3_Change);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Emits the destroy action each time this view leaves a window.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
