/*
 * Lists finished books for one of two sites, taken from the "type" extra and toggled by an icon in
 * the title bar. BookCityPresenter loads pages and hands them to showContent or showError through
 * IGenrialMvpView, attached with setMvpView before the first request. mRequestParams holds the
 * shared paging state: refresh and site switch reset page to 1, and showContent advances it after
 * each page. The header's bottom-change callback reloads from the page showContent left off at,
 * and it sets mSwitch so that showContent replaces the list rather than appending to it.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.FinishedAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.WrapBookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedRenqiFinishedLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FinishedActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<SelectedBean>>> {
    @BindView(R.id.recylerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    List<WrapBookInfo> mBookInfos = new ArrayList<>();
    FinishedAdapter mFinishedAdapter;
    BookCityPresenter mPresenter;
    /**
     * The site used for requests and the header; it stays 1 unless the intent carries another
     * "type" value.
     */
    int mSite = 1;
    /**
     * Zero until the first page arrives; read by the header's bottom-change callback.
     */
    int mTotalPage;
    ImageView mImageView;
    /**
     * Set by the bottom-change callback and cleared by showContent once it has replaced the list.
     */
    boolean mSwitch;

    AdSelectedRenqiFinishedLayout mFinishedLayout;
    PageRequestParams mRequestParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setTitle("完本");
        if (getIntent() != null) {
            mSite = getIntent().getIntExtra("type", 1);
        }
        mImageView = new ImageView(this);
        mImageView.setImageResource(mSite == 1 ? R.mipmap.ic_switch_male : R.mipmap.ic_switch_female);
        mTitle.getRightContainer().addView(mImageView);
        // A click from site 1 moves to site 2, and from any other value back to 1. It then
        // refreshes the header and requests page 1 of the new site, which showContent treats as a
        // replacement.
        mImageView.setOnClickListener(v -> {
            if (mSite == 1) {
                mImageView.setImageResource(R.mipmap.ic_switch_female);
                mSite = 2;
            } else {
                mImageView.setImageResource(R.mipmap.ic_switch_male);
                mSite = 1;
            }
            mFinishedLayout.refresh(mSite);
            mRequestParams.page = 1;
            mRequestParams.site = String.valueOf(mSite);
            mPresenter.getSelectFinishedBooks(mRequestParams);
        });
        // The listeners above read mPresenter, mFinishedLayout and mRequestParams only when they
        // fire, and init has assigned all three by then.
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        // Pull-to-refresh restarts at page 1, so showContent replaces the list.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            mPresenter.getSelectFinishedBooks(mRequestParams);
        });
        mFinishedLayout = new AdSelectedRenqiFinishedLayout(this, mNovelSource);
        mFinishedAdapter = new FinishedAdapter(this, mBookInfos);
        mFinishedAdapter.addHeaderView(mFinishedLayout);
        // showContent has already advanced to the next page unless the last page was shown; only
        // then does it step past mTotalPage and wrap to page 1. With mTotalPage 3, page 3 becomes
        // 4, then 1. mSwitch makes showContent replace the list instead of appending.
        mFinishedLayout.setBottomChangeCallback(() -> {
            if (mRequestParams.page >= mTotalPage) {
                mRequestParams.page++;
            }
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getSelectFinishedBooks(mRequestParams);
        });
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, mFinishedAdapter);
        // Load-more sends the page that showContent already advanced to.
        mFinishedAdapter.setRequestDataListener(() -> {
            mPresenter.getSelectFinishedBooks(mRequestParams);
        });
        mRequestParams = new PageRequestParams();
        mRequestParams.site = String.valueOf(mSite); // the entry's site, as the header and the switch use
        // The view is attached before the first request so that its result reaches showContent.
        mPresenter.setMvpView(this);
        mPresenter.getSelectFinishedBooks(mRequestParams);
        mFinishedLayout.refresh(mSite);
    }

    public static void actionStart(Context context, String source, int site) {
        // The site travels in the "type" extra that init reads.
        Intent intent = new Intent(context, FinishedActivity.class);
        intent.putExtra("book_source", source);
        intent.putExtra("type", site);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        // Null results and results without data are ignored; only the first SelectedBean of the
        // data list is used.
        if (BaseResult.isNotNull(result) && !Utils.isEmptyList(result.result.data)) {
            SelectedBean selectedBean = result.result.data.get(0);
            // On a first page or after a switch, the list is cleared when the new page has books
            // or old ones are showing. If both are empty, the refresh is completed and nothing
            // else changes.
            if (mRequestParams.page == 1 || mSwitch) {
                mSwitch = false;
                if ((!Utils.isEmptyList(selectedBean.list)
                        || mBookInfos.size() > 0)) {
                    mBookInfos.clear();
                    mFinishedAdapter.setIsNoMoreData(false);
                } else {
                    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
                    return;
                }
            }
            // cur_page is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException here.
            List<WrapBookInfo> list = BookCityUtils.WrapBookInfo(Integer.parseInt(selectedBean.page_info.cur_page), mBookInfos, selectedBean.list, 3, result.result.total_page);
            mBookInfos.addAll(list);
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
            // The page count comes from page_info, not from the result.total_page passed above.
            mTotalPage = selectedBean.page_info.total_page;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
            // With total_page 3, a response for page 2 moves the request to page 3. The response
            // for page 3 marks the adapter as having no more data and leaves page at 3.
            if (mRequestParams.page >= selectedBean.page_info.total_page) {
                mFinishedAdapter.noMoreData();
            } else {
                mRequestParams.page++;
            }
            mFinishedAdapter.notifyDataSetChanged();
            // Stops the header's bottom rotation once a page is shown, as showError also does.
            mFinishedLayout.cancelChangeBottomRoate();
        }
    }

    @Override
    public void showError(int code, String desc) {
        // mFinishedLayout is created partway through init, so it is checked before use. An error
        // completes the refresh or load-more and stops the header's rotation; the list keeps its items.
        if (mFinishedLayout == null) {
            return;
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        mFinishedLayout.cancelChangeBottomRoate();
    }

    @Override
    public void dismissLoading() {

    }
}
