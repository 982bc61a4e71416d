/*
 * Shows a block of popular completed books as two rows of three book cells for one site, with a
 * change button for each row. init builds a one-item ItemRefreshBean request for page "1" with six
 * items, whose type depends on whether mSource is "0". refresh(site) changes that type by site,
 * resets the page when the site changes, and loads through BookCityUtils.refreshModuleInfos with
 * an INetCommCallback. The top change button reloads through an anonymous IRefresh; both paths
 * draw through refreshUI. The bottom change button only spins its tip and runs a Runnable supplied
 * by setBottomChangeCallback; cancelChangeBottomRoate stops that spin.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.PageSelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;

/**
 * 人气完结本 男频和女频
 **/
public class AdSelectedRenqiFinishedLayout extends LinearLayout {

    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.change_bottom_tip)
    ImageView mChangeBottomTip;

    @BindView(R.id.top)
    FrameLayout mTop;
    @BindView(R.id.bottom)
    FrameLayout mBottom;

    /**
     * Starts at 0, so any first refresh with a nonzero site counts as a site change.
     */
    int mSite;
    ItemRefreshBean mItemRefreshBean;

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    BookCityPresenter  presenter;
    Runnable mRunnable;
    /**
     * Default used by the XML constructors; only the String constructor changes it.
     */
    String mSource = "0";

    public AdSelectedRenqiFinishedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedRenqiFinishedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdSelectedRenqiFinishedLayout(Context context,String source) {
        super(context);
        // Set before init because init reads mSource to build the presenter and choose the request
        // type.
        this.mSource = source;
        init();
    }

    private void init() {
        presenter = new BookCityPresenter(mSource,lifeCyclerSubject);
        setOrientation(VERTICAL);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_renqi_finished_layout, this);
        ButterKnife.bind(v);

        // Built once and then changed in place by refresh; selectedItem is also the list's only
        // element, so edits to it reach both.
        mItemRefreshBean = new ItemRefreshBean();
        mItemRefreshBean.type = "0".equals(mSource) ? "jingxuan_nanpinrenqiwanben" : "jingpin_nanpinrenqiwanben";
        mItemRefreshBean.selectedItem = new SelectedBean();
        mItemRefreshBean.selectedItem.type = mItemRefreshBean.type;
        mItemRefreshBean.selectedItem.page_info = new PageSelectedBean();
        mItemRefreshBean.selectedItem.page_info.cur_page = "1";
        // Six items per page, one for each cell.
        mItemRefreshBean.selectedItem.page_info.num = "6";
        mItemRefreshBean.list = new ArrayList<>(1);
        mItemRefreshBean.list.add(mItemRefreshBean.selectedItem);
    }


    @OnClick({R.id.change_container,R.id.change_bottom_container})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.change_container:
                BookCityUtils.rotate(mChangeTip);
                // This callback ignores refreshInfo, and its reset does nothing.
                BookCityUtils.refreshModuleInfos(mItemRefreshBean, new IRefresh<SelectedBean>() {
                    @Override
                    public void refresh(SelectedBean data, Object refreshInfo) {
                        refreshUI(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        BookCityUtils.rotateCancel(mChangeTip);
                    }

                    @Override
                    public void reset() {
                    }
                },presenter);
                break;
            case R.id.change_bottom_container:
                // With no callback set, the click neither spins the tip nor does anything else.
                if (mRunnable != null) {
                    BookCityUtils.rotate(mChangeBottomTip);
                    mRunnable.run();
                }
                break;
        }
    }

    /**
     * Stops the spin started by the bottom change click; the caller of the Runnable is expected to
     * call this.
     */
    public void cancelChangeBottomRoate() {
        BookCityUtils.rotateCancel(mChangeBottomTip);
    }

    public void  setBottomChangeCallback(Runnable r) {
        this.mRunnable = r;
    }

    /**
     * Fills cell pos of one row with book b, using the same cell shape as the other section
     * layout.
     */
    private void refreshItem(int pos, LinearLayout parent, BookInfo b) {
        parent.getChildAt(pos).setVisibility(View.VISIBLE);
        // The FrameLayout's first child must be a LinearLayout with image, title and label at
        // indices 0, 1 and 2, or the casts throw.
        LinearLayout container = (LinearLayout) ((FrameLayout) parent.getChildAt(pos)).getChildAt(0);
        ImageView iv = (ImageView) container.getChildAt(0);
        TextView tv = (TextView) container.getChildAt(1);
        SuperTextView stv = (SuperTextView) container.getChildAt(2);
        GlideImageLoader.load(b.cover_url,iv);
        tv.setText(b.book_title);
        stv.setText(BookUtils.getBookLabel(b));
        container.setOnClickListener(v -> {
            // The statistics event is chosen by book_source "1" and then site "1"; for example,
            // source "1" with site "2" sends jp_end_woman_page.
            if(TextUtils.equals(b.book_source, "1"))
                MobclickAgent.onEvent(Xutils.getContext(),TextUtils.equals(b.site,"1") ? getContext().getResources().getString(R.string.jp_end_man_page) : getContext().getResources().getString(R.string.jp_end_woman_page));
            else
                MobclickAgent.onEvent(Xutils.getContext(),TextUtils.equals(b.site,"1") ? getContext().getResources().getString(R.string.sy_end_man_page) : getContext().getResources().getString(R.string.sy_end_woman_page));
            BookDetailActivity.actionStart(getContext(), b.book_id, b.book_source);
        });
    }



    private void refreshUI(SelectedBean l) {
        // Stops the top spin for both the change-button path and the refresh(site) path.
        BookCityUtils.rotateCancel(mChangeTip);
        if (Utils.isEmptyList(l.list)) {
            // An empty or missing list hides the top frame, both rows and the divider.
            DisplayUtils.gone(mTop,mTopContainer, mBottomContainer,mDivider);
            return;
        }
        DisplayUtils.visible(mTop,mTopContainer, mBottomContainer,mDivider);
        // There is no per-type guard here, so every response redraws all cells.
        int n;
        for (n = 0; n < mTopContainer.getChildCount(); n++) {
            // INVISIBLE keeps each cell's space; refreshItem makes the used cells visible again.
            mTopContainer.getChildAt(n).setVisibility(INVISIBLE);
        }
        for (n = 0; n < mBottomContainer.getChildCount(); n++) {
            mBottomContainer.getChildAt(n).setVisibility(INVISIBLE);
        }
        // With three books or fewer, the bottom row is removed from layout.
        if (l.list.size() <= 3)
            DisplayUtils.gone(mBottomContainer);
        if (l.list.size() > 6) {
            // Keeps the first six items, one per cell.
            l.list = l.list.subList(0, 6);
        }
        // Items 0 to 2 fill top cells 0 to 2, and items 3 to 5 fill bottom cells 0 to 2.
        for (int i = 0; i < l.list.size(); i++) {
            if (i < 3)
                refreshItem(i, mTopContainer, l.list.get(i));
            else
                refreshItem(i - 3, mBottomContainer, l.list.get(i));
        }

    }

    /**
     * Example: with mSource "0", site 1 gives jingxuan_nanpinrenqiwanben and any other site gives
     * jingxuan_nvpinrenqiwanben; other sources use the jingpin_ prefix.
     */
    public void refresh(int site) {
        if(site != mSite) {
            // A site change sets cur_page to "0", unlike the "1" set in init.
            mItemRefreshBean.selectedItem.page_info.cur_page = "0";
        }
        mSite = site;
        mItemRefreshBean.selectedItem.type =  "0".equals(mSource) ? (site == 1 ? "jingxuan_nanpinrenqiwanben" : "jingxuan_nvpinrenqiwanben")
                : (site == 1 ? "jingpin_nanpinrenqiwanben" : "jingpin_nvpinrenqiwanben");
        // No IRefresh is passed here; results come through the INetCommCallback instead.
        BookCityUtils.refreshModuleInfos(mItemRefreshBean, null, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean data) {
                refreshUI(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed load hides the whole block, including the top frame and the divider.
                DisplayUtils.gone(mTop,mTopContainer, mBottomContainer,mDivider);
            }
        },presenter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
