/*
 * Lists the books in one category, taking the two category ids, the site and the book source from
 * the fragment arguments. parseArugment builds a SelectedCategoryReq from these arguments and must
 * run before the presenter and adapter are used. updateViews and onClassifyIdChanged both send
 * that request through the presenter. A tap can log analytics events and then opens the book's
 * detail screen.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HomePageBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.SelectedBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedCategoryReq;
import com.umeng.analytics.MobclickAgent;

public class CategoryBooksFragment extends BaseListFragment<BookInfo> implements IItemChangedListener {
    private String mCategoryId1;
    private String mCategoryId2;
    private String mSite;
    private BookCityPresenter mPresenter;
    private String mNovelSource;
    private String mPvuv;

    /**
     * Passes a null pvuv key, so taps on this instance log no pvuv event.
     */
    public static CategoryBooksFragment newInstance(String categoryId1, String categoryId2, String site, String source) {
        return newInstance(categoryId1, categoryId2, site, source, null);
    }

    public static CategoryBooksFragment newInstance(String categoryId1, String categoryId2, String site, String source, String pvuv) {
        CategoryBooksFragment fragment = new CategoryBooksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id_1", categoryId1);
        bundle.putString("category_id_2", categoryId2);
        bundle.putString("site", site);
        bundle.putString("book_source", source);
        bundle.putString("extra_pvuv_key", pvuv);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns early without arguments. In that case every field stays null and mRequestParams is
     * left as the base class set it. An empty or missing source falls back to "0".
     */
    private void parseArugment() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mPvuv = bundle.getString("extra_pvuv_key");
        mCategoryId1 = bundle.getString("category_id_1");
        mCategoryId2 = bundle.getString("category_id_2");
        mSite = bundle.getString("site");
        mNovelSource = bundle.getString("book_source");
        if (TextUtils.isEmpty(mNovelSource)) {
            mNovelSource = "0";
        }
        // The request carries both category levels and the site, and later loads reuse this
        // object.
        mRequestParams = new SelectedCategoryReq();
        ((SelectedCategoryReq) mRequestParams).category_id_1 = mCategoryId1;
        ((SelectedCategoryReq) mRequestParams).category_id_2 = mCategoryId2;
        mRequestParams.site = mSite;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArugment();
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mPresenter.setBookView(this);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // Requires mCategoryId1 to be non-null. The match is by substring, so an id such as "1998"
        // also picks SelectedBottomAdapter.
        if (mCategoryId1.contains("998") || mCategoryId1.contains("999")) {
            mAdapter = new SelectedBottomAdapter(getActivity(), mList);
        } else {
            mAdapter = new HomePageBottomAdapter(getActivity(), mList);
        }
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // The classification-page event fires only for source "1". The pvuv event fires for
            // any source once a key was passed in.
            if (TextUtils.equals("1", mNovelSource)) {
                MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.jp_classification_page));
            }
            if (mPvuv != null) {
                MobclickAgentsKt.onEvent(mPvuv);
            }
            // The header count is subtracted because positions include header rows.
            BookDetailActivity.actionStart(getActivity(), mList.get(position - mAdapter.getHeaderViewsCount()).book_id, mList.get(position - mAdapter.getHeaderViewsCount()).book_source);
        });
        return mAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Again for each rebuilt view, because onDestroyView detaches the presenter.
        mPresenter.setBookView(this);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Each view rebuild reloads with the current request, including any second-level id set
        // earlier.
        getContentAysnc(mRequestParams);
    }

    @Override
    protected void getContentAysnc(PageRequestParams pageRequestParams) {
        // The cast requires the params to be a SelectedCategoryReq, which parseArugment guarantees
        // when arguments exist.
        mPresenter.getCategoryBooks((SelectedCategoryReq) pageRequestParams);
    }

    @Override
    public void onClassifyIdChanged(String categroyId) {
        ((SelectedCategoryReq) mRequestParams).category_id_2 = categroyId;
        getContentAysnc(mRequestParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps results from reaching a destroyed view.
        mPresenter.detachView();
    }
}
