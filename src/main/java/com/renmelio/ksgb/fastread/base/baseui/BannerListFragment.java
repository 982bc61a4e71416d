/*
 * Shows a list page whose adapter header is a banner carousel, and loads banners and list content
 * in parallel. getData starts both requests and restarts content paging from page 1. showBanner
 * fills or hides the header, and showContent fills the list. The empty layout appears only when
 * both the banner list and the content list are empty, so a failure in one request never hides
 * data from the other. Retry and swipe-to-refresh both restart through getData.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IBannerView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.ArrayList;
import java.util.List;

public abstract  class BannerListFragment<U> extends BaseListFragment<U> implements IBannerView<BaseResult<List<BannerItem>>> {

    protected BannerRequestParams mBannerParams = new BannerRequestParams();
    protected BannerLayout mBannerLayout;
    /**
     * Full banner list from the last good response, closed items included, and null after an error
     * or an empty result; displayNoData reads it.
     */
    protected List<BannerItem> mBannerItems;


    @Override
    protected void init() {
        super.init();
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the loading dialog because the empty layout covers the list, while
                // pull-to-refresh relies on the swipe spinner instead.
                showLoading(null);
                getData();
            }
        });
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    protected void getData() {
        getBannerAysnc(mBannerParams);
        // Resetting to page 1 makes showContent replace the list instead of appending to it.
        mRequestParams.page = 1;
        getContentAysnc(mRequestParams);
    }

    protected abstract void getBannerAysnc(BannerRequestParams params);

    @Override
    protected void initRecyclerView() {
        // initBannerLayout calls mAdapter.addHeaderView before the base setup runs, so mAdapter
        // must already be set when initRecyclerView is called.
        initBannerLayout();
        super.initRecyclerView();
    }

    @Override
    public void showBanner(BaseResult<List<BannerItem>> content) {
        if (BaseResult.isNotNull(content) && !Utils.isEmptyList(content.result.data)){
            final List<BannerItem> list = content.result.data;
            mBannerItems = list;
            List<String> datas = new ArrayList<>();
            // banners actually shown, so click positions match the displayed images
            final List<BannerItem> shownItems = new ArrayList<>();
            for (BannerItem item : list){
                if (item.is_close == 0){//未关闭的banner
                    datas.add(item.img_url);
                    shownItems.add(item);
                }
            }
            if (mEmptyLayout != null){
                mEmptyLayout.hide();
            }
            mBannerLayout.setVisibility(View.VISIBLE);
            mBannerLayout.setViewUrls(datas);
            // position indexes shownItems, not list: with items A (closed), B and C, the carousel
            // shows B and C, and position 0 opens B.
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    BookUtils.processJump(getActivity(), Integer.parseInt(shownItems.get(position).link_type), shownItems.get(position).url, "0");
                }
            });
        }else {
            mBannerItems = null;
            hideBannerLayout();
        }
    }

    private void hideBannerLayout() {
        // Hides the header after a 300 ms delay posted to the main looper, so the call is allowed
        // from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mBannerLayout.setVisibility(View.GONE);
            }
        },300);
    }

    @Override
    public void showBannerError(int errorCode, String errorMsg) {
        hideBannerLayout();
        mBannerItems = null;
        displayNoData(errorCode);
    }

    @Override
    public void showContent(BaseResult<List<U>> content) {
        // On page 1, an empty result keeps the current list and only ends the refresh, while a
        // non-empty result replaces the list and re-enables loading more.
        if (mRequestParams.page == 1){//第一页
            if (Utils.isEmptyList(content.result.data)) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                // no-data code for the empty layout
                displayNoData(-11282);
                return;
            }
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }
        mList.addAll(content.result.data);
        if (mEmptyLayout != null){
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // With total_page 3, pages 1 and 2 step the counter to 2 and 3; at page 3 the adapter is
        // told there is no more data and the page stays at 3.
        if (mRequestParams.page >= content.result.total_page){
            mAdapter.noMoreData();
        }else {
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        displayNoData(errorCode);
    }

    private void displayNoData(int errorCode) {
        if (Utils.isEmptyList(mBannerItems) && Utils.isEmptyList(mList)){
            showEmptyByCode(errorCode);
        }
    }

    protected void initBannerLayout() {
        // The header is inflated without a parent because the adapter attaches it, and it stays
        // GONE until showBanner has items.
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
        mBannerLayout = bannerView.findViewById(R.id.banner);
        mAdapter.addHeaderView(bannerView);
        mBannerLayout.setVisibility(View.GONE);
    }
}
