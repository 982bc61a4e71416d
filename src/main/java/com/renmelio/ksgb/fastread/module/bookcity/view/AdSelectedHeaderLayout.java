/*
 * Builds the header shown above a book-city listing: a banner carousel, a row of entry buttons
 * and, for type 0 only, a rolling text strip. The type given to the constructor is read in init,
 * which picks the banner request name, the novel source string and the label and icon of the topic
 * button. refresh then fetches banners, plus the rolling items for type 0, through
 * BookCityPresenter, with each request given lifeCyclerSubject. Taps on the entries land in
 * onViewClicked, which opens a screen and, for types 0 and 1 only, records a statistics event.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.module.book.activity.CategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SelectedCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.bookcity.activity.FinishedActivity;
import com.renmelio.ksgb.fastread.module.bookcity.activity.TopicActivity;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.home.activity.FindActivity;
import com.renmelio.ksgb.fastread.module.home.view.RollTextView;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class AdSelectedHeaderLayout extends LinearLayout {
    @BindView(R.id.banner)
    BannerLayout mBanner;
    @BindView(R.id.second_entry_container)
    LinearLayout mSecondEntryContainer;
    @BindView(R.id.banner_layout)
    FrameLayout mBannerLayout;
    @BindView(R.id.roll_container)
    FrameLayout mRollLayout;
    @BindView(R.id.rolltextview)
    RollTextView mRtvVeryactive;
    @BindView(R.id.topic)
    TextView mTopic;
    Unbinder mUnbinder;
    /**
     * Nothing in this class emits on it; it is handed to every BookCityPresenter that refresh and
     * getRollText create.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    int mType = 0;//0 精品 1出版 2 男频 3 女频
    SelectedRequestParams mParams;//banner数据
    /**
     * Stays "0" for types 1-3, since only case 0 in init sets "1". It goes to both presenters,
     * FinishedActivity and TopicActivity.
     */
    String mNovelSource = "0";//1 精品 0 出版、男频、女频 banner下面两个对应数据来源

    /**
     * The type must be stored before init runs, because init's switch reads it. A value outside
     * 0-3 matches no case, so the topic label, its icon and type_name are left as the layout and
     * SelectedRequestParams define them.
     */
    public AdSelectedHeaderLayout(Context context, int type) {
        super(context);
        mType = type;
        init();
    }

    /**
     * Inflation from XML supplies no type, so this constructor and the next run init with mType at
     * its default 0 and get the type 0 setup.
     */
    public AdSelectedHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this layout as root attaches the content and returns this same layout, so
        // the bind call fills the fields of this instance.
        View banner = LayoutInflater.from(getContext()).inflate(R.layout.ad_selected_banner_header_layout, AdSelectedHeaderLayout.this);
        mUnbinder = ButterKnife.bind(banner);
        mParams = new SelectedRequestParams();
        Drawable drawable;
        // Cases 1-3 differ only in the request type_name. All three show the published label and
        // icon, and only case 0 switches mNovelSource to "1".
        switch (mType) {
            case 0:
                mTopic.setText("专题");
                drawable = this.getResources().getDrawable(R.mipmap.ic_selected_topic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                mTopic.setCompoundDrawables(null, drawable, null, null);
                DisplayUtils.visible(mSecondEntryContainer);
                mParams.type_name = "jingpin_lunbotu";
                mNovelSource = "1";
                break;
            case 1:
                mTopic.setText("出版");
                drawable = this.getResources().getDrawable(R.mipmap.ic_selected_published);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                mTopic.setCompoundDrawables(null, drawable, null, null);
                DisplayUtils.visible(mSecondEntryContainer);
                mParams.type_name = "jingxuan_lunbotu";
                break;
            case 2:
                mTopic.setText("出版");
                drawable = this.getResources().getDrawable(R.mipmap.ic_selected_published);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                mTopic.setCompoundDrawables(null, drawable, null, null);
                DisplayUtils.visible(mSecondEntryContainer);
                mParams.type_name = "nanpin_lunbotu";
                break;
            case 3:
                mTopic.setText("出版");
                drawable = this.getResources().getDrawable(R.mipmap.ic_selected_published);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                mTopic.setCompoundDrawables(null, drawable, null, null);
                DisplayUtils.visible(mSecondEntryContainer);
                mParams.type_name = "nvpin_lunbotu";
                break;
        }
    }

    /**
     * Fetches the rolling-strip items under their own request name. A non-empty list reveals the
     * strip and feeds it, an empty list leaves its visibility untouched, and an error hides it.
     * Mode 1 and 5000 are passed to RollTextView as they stand.
     */
    private void getRollText() {
        final BookCityPresenter bookCityPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = "tiaotui_lunbotu";
        bookCityPresenter.getSelectedBanners(params, new INetCommCallback<SelectedBannerBean>() {
            @Override
            public void onResponse(SelectedBannerBean bean) {
                if (!Utils.isEmptyList(bean.list)) {
                    mRollLayout.setVisibility(View.VISIBLE);
                    mRtvVeryactive.setMode(1);
                    mRtvVeryactive.setData(bean.list, 5000);
                }
            }

            @Override
            public void onError(int code, String desc) {
                mRollLayout.setVisibility(GONE);
            }
        });
    }

    @OnClick({R.id.tv_find, R.id.category, R.id.end, R.id.topic, R.id.roll_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_find:
                FindActivity.action(getContext());
                break;
            case R.id.category:
                // Type 0 opens the selected category list and every other type opens the plain
                // one. Each statistics call after a navigation fires only when its condition
                // holds, so types 2 and 3 record nothing.
                if (mType == 0) SelectedCategoryListActivity.actionStart(getContext());
                else CategoryListActivity.actionStart(getContext());
                CommonPresenter.getInstance().statisticsIf(() -> mType == 0, R.string.statistics_BookCity_Top1_WaistLine1);
                CommonPresenter.getInstance().statisticsIf(() -> mType == 1, R.string.statistics_BookCity_Top2_WaistLine1);
                break;
            case R.id.end:
                // The last argument is 2 only for type 3 and 1 otherwise. For example, type 3
                // opens with source "0" and 2, while type 0 opens with source "1" and 1.
                FinishedActivity.actionStart(getContext(), mNovelSource, mType == 3 ? 2 : 1);
                CommonPresenter.getInstance().statisticsIf(() -> mType == 0, R.string.statistics_BookCity_Top1_WaistLine3);
                CommonPresenter.getInstance().statisticsIf(() -> mType == 1, R.string.statistics_BookCity_Top2_WaistLine3);
                break;
            case R.id.topic:
                CommonPresenter.getInstance().statisticsIf(() -> mType == 0, R.string.statistics_BookCity_Top1_WaistLine4);
                CommonPresenter.getInstance().statisticsIf(() -> mType == 1, R.string.statistics_BookCity_Top2_WaistLine4);
                // Types 1-3 open the published sub-category list with fixed arguments. Type 0, or
                // any other value, goes to the topic screen with its novel source.
                if (mType == 1 || mType == 2 || mType == 3) {
                    SubCategoryListActivity.actionStart(getContext(), "出版", "998,999", null, "2", "0", R.string.sy_publishing_page);
                } else {
                    TopicActivity.actionStart(getContext(), mNovelSource);
                }
                break;
            case R.id.roll_container:
                CommonPresenter.getInstance().statisticsIf(() -> mType == 0, R.string.statistics_BookCity_Top1_TiaoTui);
                // Jumps to the URL of the item that the rolling view currently reports through
                // getIndex.
                UrlRouter.from(getContext()).jump(mRtvVeryactive.getIndex().jump_url);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rolling strip is halted through stopRoll on every detach.
        stopRoll();
    }

    /**
     * 刷新banner数据
     */
    public void refresh() {
        // Only type 0 loads the rolling strip, so for the other types the strip keeps the
        // visibility the layout gives it.
        if (mType == 0) {
            getRollText();
        }
        BookCityPresenter bookCityPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        bookCityPresenter.getSelectedBanners(mParams, new INetCommCallback<SelectedBannerBean>() {
            @Override
            public void onResponse(SelectedBannerBean bean) {
                // The banner is shown first and hidden only when the list is empty. An error also
                // leaves it visible, so only a successful empty response hides it.
                mBannerLayout.setVisibility(VISIBLE);
                if (Utils.isEmptyList(bean.list)) {
                    mBannerLayout.setVisibility(GONE);
                    return;
                }
                // Image URLs are collected in list order, so carousel position n maps to bean.list
                // item n, which the click handler relies on.
                List<String> urls = new ArrayList<>();
                for (BannerItem item : bean.list) {
                    urls.add(item.img_url);
                }
                mBanner.setViewUrls(urls);
                mBanner.setPageListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                });
                mBanner.setOnBannerItemClickListener(position -> {
                    // Positions past the end of the URL list are ignored before bean.list is
                    // indexed.
                    if (position >= urls.size()) {
                        return;
                    }
                    UrlRouter.from(getContext()).jump(bean.list.get(position).jump_url);
                    // Type 0 passes the position with four event ids and type 1 passes it with
                    // three. Other types record nothing on a banner tap.
                    if (mType == 0)
                        CommonPresenter.getInstance().statistics(position, R.string.statistics_BookCity_Top1_Banner1, R.string.statistics_BookCity_Top1_Banner2, R.string.statistics_BookCity_Top1_Banner3, R.string.statistics_BookCity_Top1_Banner4);
                    if (mType == 1)
                        CommonPresenter.getInstance().statistics(position, R.string.statistics_BookCity_Top2_Banner1, R.string.statistics_BookCity_Top2_Banner2, R.string.statistics_BookCity_Top2_Banner3);
                });
            }

            @Override
            public void onError(int code, String desc) {
                mBannerLayout.setVisibility(VISIBLE);
            }
        });
    }

    public void stopRoll() {
        // The binding's unbind sets this field to null, so the check lets stopRoll run safely
        // after the bindings are cleared.
        if (mRtvVeryactive != null) {
            mRtvVeryactive.stopRollTask();
        }
    }
}
