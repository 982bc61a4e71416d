/*
 * Vertical header that shows a label, a change link and an image banner, and fills the banner from
 * a topic-banner request. refresh(type, source) stores the type and source, builds a presenter for
 * that source and asks for five banners. On an empty result or an error, the callback hides the
 * banner and divider. Otherwise it loads the image URLs and routes each item tap to that item's
 * jump URL. onViewClicked reads the stored source and type, so refresh should run before the
 * change link is tapped.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.bookcity.activity.TopicListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.TopicBannerParams;

import java.util.ArrayList;
import java.util.List;

public class AdSelectedTopicHeaderLayout extends LinearLayout {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * String resource id sent as the analytics event on each banner tap; it stays 0 unless a
     * caller assigns it.
     */
    @StringRes
    public int pvuv;
    @BindView(R.id.banner)
    BannerLayout mBanner;
    private String mType;
    private String mSource;

    public AdSelectedTopicHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedTopicHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedTopicHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this view as root attaches the layout's children directly to it before
        // ButterKnife binds the fields.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_topic_banner_layout,this);
        ButterKnife.bind(rootView);
    }

    public void refresh(String type, String label, String change){
        mLabel.setText(label);
        mChange.setText(change);
        // This form always passes source "0", so the banner request uses the given type as its
        // type name.
        refresh(type,"0");
    }
    public void refresh(String type,String source){

        mType = type;
        mSource = source;

        BookCityPresenter bookCityPresenter = new BookCityPresenter(mSource,null);

        TopicBannerParams params = new TopicBannerParams();
        // With source "0" the request uses the given type; any other source ignores type and sends
        // one fixed type name.
        params.type_name = "0".equals(mSource)?type:"jingpin_zhuantihuodong";
        //主题活动 轮播图请求 个数默认为5
        params.num = 5;

        bookCityPresenter.getTopicsBanner(params, new INetCommCallback<List<BannerItem>>() {
            @Override
            public void onResponse(List<BannerItem> datas) {
                Log.d("banner","getTopicsBanner onResponse");
                // An empty result hides both the banner and the divider beneath it and skips the
                // rest of the setup.
                if(Utils.isEmptyList(datas)){
                    DisplayUtils.gone(mBanner,mDivider);
                    return;
                }
                DisplayUtils.visible(mBanner,mDivider);
                List<String> imgUrls = new ArrayList<>();
                for (BannerItem bannerItem: datas){
                    imgUrls.add(bannerItem.img_url);
                }
                // The indicator spacing and page margin are converted from dp to pixels, so 22dp
                // and 4dp scale with screen density.
                mBanner.setViewUrls(imgUrls,DisplayUtils.dip2px(getContext(),22.0F));
                mBanner.getPager().setPageMargin(DisplayUtils.dip2px(getContext(),4.0F));

                mBanner.setOnBannerItemClickListener(position -> {
                    // Skips a position past the end of this response's list; for example, position
                    // 5 is ignored when only five items (0 to 4) arrived.
                    if (position >= datas.size()) {
                        return;
                    }
                    // The event is reported before navigation, using the pvuv resource id.
                    MobclickAgentsKt.onEvent(pvuv);

                    UrlRouter.from(getContext()).jump(datas.get(position).jump_url);
                });

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the header collapses the same way as for an empty list; the error
                // code and message are not used.
                DisplayUtils.gone(mBanner,mDivider);

            }
        });
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    @OnClick(R.id.change)
    public void onViewClicked() {
        // Opens the topic list for the source stored by the last refresh; the statistic is
        // recorded only when the stored type matches one fixed type name.
        TopicListActivity.actionStart(getContext(), mSource);
        CommonPresenter.getInstance().statisticsIf(() -> {
            return "faxianye_huodongzhuanqu".equals(mType);
        }, R.string.statistics_FindAll);
    }
}
