/*
 * Shows the books of a category as swipeable pages, each a CategoryBooksFragment, with a sliding
 * tab strip over a ViewPager. When no first-level id is given, it builds one page at once and
 * hides the tabs. Otherwise BookCityPresenter fetches the subcategories, and onResponse builds one
 * tab per subcategory, or a single hidden-tab page when there are none. onCreate must parse the
 * arguments before the presenter is built, and onActivityCreated relies on the views bound in
 * onCreateView. Page visits are reported to MobclickAgent in onResume and onPause.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends BaseFragment implements INetCommCallback<CategoryBean> {

    /**
     * Argument keys; "book_source" and "extra_pvuv_key" are written as literals in both
     * newInstance and parseArgument, so both places must change together.
     */
    public static final String EXTRA_CATEGORY_ID_1 = "category_id_1";
    public static final String EXTRA_CATEGORY_ID_2 = "category_id_2";
    public static final String EXTRA_SITE = "site";
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mPager;
    private String mCategoryId1;
    private String mCategoryId2;
    private String mSite;
    /**
     * Pages handed to the pager adapter; cleared and refilled on every setup, so index i is the
     * page under tab i.
     */
    List<Fragment> mFragments = new ArrayList<>();
    /**
     * One flag per page, all set to false when pages are rebuilt, and set false again for a tab
     * when it is selected.
     */
    boolean[] mSubChanged;
    /**
     * Subcategories from the last response, indexed like mFragments; assigned only when the
     * response has subcategories.
     */
    List<CategoryBean.NextCategoryBean> mNextCategoryBeans;

    /**
     * Passes a null pvuv, which parseArgument later reads back as null.
     */
    public static SubCategoryFragment newInstance(String categoryId1, String categoryId2, String site, String novelSource) {
        return newInstance(categoryId1, categoryId2, site, novelSource, null);
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
     * through parseArgument.
     */
    public static SubCategoryFragment newInstance(String categoryId1, String categoryId2, String site, String novelSource, String pvuv) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATEGORY_ID_1, categoryId1);
        bundle.putString(EXTRA_CATEGORY_ID_2, categoryId2);
        bundle.putString(EXTRA_SITE, site);
        bundle.putString("book_source", novelSource);
        bundle.putString("extra_pvuv_key", pvuv);
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder mUnbinder;
    BookCityPresenter mPresenter;
    private String mNovelSource;
    private String pvuv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgument();
        // The presenter needs mNovelSource, so parseArgument must run first; lifeCyclerSubject
        // comes from BaseFragment.
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the @BindView fields; the returned Unbinder is released in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_category_tab_list_layout, null);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void parseArgument() {
        // With no arguments every field stays null, so processCategoryIdRequest takes the
        // single-page branch.
        if (getArguments() == null) {
            return;
        }
        pvuv = getArguments().getString("extra_pvuv_key");
        mCategoryId1 = getArguments().getString(EXTRA_CATEGORY_ID_1);
        mCategoryId2 = getArguments().getString(EXTRA_CATEGORY_ID_2);
        mSite = getArguments().getString(EXTRA_SITE);
        mNovelSource = getArguments().getString("book_source");
        // A missing or empty source falls back to "0", so for example null becomes "0" before the
        // presenter is built.
        if (TextUtils.isEmpty(mNovelSource)) {
            mNovelSource = "0";
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTabLayout and mPager are already bound.
        processCategoryIdRequest();
    }

    private void processCategoryIdRequest() {
        // No first-level id: no request is made, and one page is shown for mCategoryId2 with
        // parent "0" and the tab strip hidden.
        if (TextUtils.isEmpty(mCategoryId1)) {
            mTabLayout.setVisibility(View.GONE);
            mFragments.clear();
            mFragments.add(CategoryBooksFragment.newInstance("0", mCategoryId2, mSite, mNovelSource, pvuv));
            CustomFragmentAdapter fragmentAdapter = new CustomFragmentAdapter(getChildFragmentManager(), mFragments);
            mPager.setAdapter(fragmentAdapter);
            ArrayList<String> titles = new ArrayList<>();
            // One empty title matches the single page given to the tab layout.
            titles.add("");
            mTabLayout.setViewPager(mPager, titles);
            return;
        }
        // The result comes back to this fragment through onResponse or onError.
        mPresenter.getSubCategories(mCategoryId1, SubCategoryFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session and page timing are keyed by the class name and paired with the calls in
        // onPause.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onResponse(CategoryBean bean) {
        // A null response leaves the pager as it was.
        if (bean == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        mFragments.clear();
        // Each subcategory becomes a tab titled with its name, and its page lists that
        // subcategory's books; three subcategories give three tabs and a flag array of length 3.
        if (!Utils.isEmptyList(bean.next_category)) {
            mSubChanged = new boolean[bean.next_category.size()];
            for (int i = 0; i < mSubChanged.length; i++) {
                mSubChanged[i] = false;
            }
            mNextCategoryBeans = bean.next_category;
            for (CategoryBean.NextCategoryBean nextCategoryBean : bean.next_category) {
                titles.add(nextCategoryBean.name);
                mFragments.add(CategoryBooksFragment.newInstance(nextCategoryBean.parent_id, nextCategoryBean.category_id,
                        nextCategoryBean.site,
                        mNovelSource, pvuv));
            }
        } else {
            // No subcategories: one untitled page for the response's category_id, or mCategoryId1
            // when that is empty, with second id "0".
            mSubChanged = new boolean[1];
            for (int i = 0; i < mSubChanged.length; i++) {
                mSubChanged[i] = false;
            }
            titles.add("");
            mTabLayout.setVisibility(View.GONE);
            mFragments.add(CategoryBooksFragment.newInstance(TextUtils.isEmpty(bean.category_id) ? mCategoryId1 : bean.category_id, "0", bean
                    .site, mNovelSource, pvuv));
        }
        // A new adapter replaces the old one, so the pages always come from the freshly filled
        // mFragments.
        CustomFragmentAdapter fragmentAdapter = new CustomFragmentAdapter(getChildFragmentManager(), mFragments);
        mPager.setAdapter(fragmentAdapter);
        mTabLayout.setViewPager(mPager, titles);
        // On selection, the page at that index gets the matching subcategory's category_id, but
        // only if it is attached and implements IItemChangedListener; the two lists line up
        // because the same loop filled them.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Fragment fragment = mFragments.get(position);
                if (fragment != null && fragment.isAdded() && fragment instanceof IItemChangedListener) {
                    ((IItemChangedListener)fragment).onClassifyIdChanged(mNextCategoryBeans.get(position).category_id);
                    mSubChanged[position] = false;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }
}
