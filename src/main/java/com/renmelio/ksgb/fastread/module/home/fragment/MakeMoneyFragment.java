/*
 * Builds the earning screen: a title bar padded below the status bar, and a ViewPager of three
 * child fragments driven by a sliding tab strip. newIntance stores a starting tab index in the
 * arguments. onCreateView binds the views, then init reads that index through parseArguments
 * before selecting the tab. Tab selections are reported to CommonPresenter and kept in
 * mSubTabIndex, which switchTab also updates.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.makemoney.fragment.ApprenticeFragment;
import com.renmelio.ksgb.fastread.module.makemoney.fragment.EverydayFragment;
import com.renmelio.ksgb.fastread.module.makemoney.fragment.WeeklyFragment;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.title_place_holder) View mTitlePlaceHolder;
    @BindView(R.id.title_layout) TitlebarView mTitle;


    Unbinder unbinder;
    /**
     * Index of the tab being shown. It is 0 when the arguments carry no index, since Bundle.getInt
     * defaults to 0.
     */
    private int mSubTabIndex;

    /**
     * These positions follow the order in which init adds the fragments, so the constants are
     * valid indexes for newIntance and switchTab.
     */
    public static final int SUB_TAB_APPRENTICE = 0;
    public static final int SUB_TAB_EVERYDAY = 1;
    public static final int SUB_TAB_WEEKLY = 2;

    public static final String EXTRA_SUB_TAB = "sub_tab";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_money_layout, null);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        // Must run before the tab selection below, which reads mSubTabIndex.
        parseArguments();

        int barHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The cast assumes the placeholder sits in a LinearLayout. Its height becomes the status
        // bar height, so the title bar starts below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = barHeight;
        mTitlePlaceHolder.setLayoutParams(layoutParams);
        mTitle.goneLeftContainer();
        mTitle.goneRightContainer();
        mTitle.setTitle("赚钱");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ApprenticeFragment());
        fragmentList.add(new EverydayFragment());
        fragmentList.add(new WeeklyFragment());

        String[] mTitles = {"收徒赚钱","每日赚钱","每周赚钱"};
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        mTabLayout.setViewPager(mPager, mTitles);
        // A limit equal to the page count keeps all three child fragments alive while swiping,
        // instead of recreating them.
        mPager.setOffscreenPageLimit(mTitles.length);
        // An out-of-range index such as 3 or -1 is ignored, and the pager stays on its first page.
        if (mSubTabIndex >= 0 && mSubTabIndex < fragmentList.size()) {
            mTabLayout.setCurrentTab(mSubTabIndex);
        }

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mSubTabIndex = position;
                // Reports the selected position together with one string resource per tab.
                CommonPresenter.getInstance().statistics(position, R.string.statistics_Money1, R.string.statistics_Money2, R.string.statistics_Money3);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Passes the starting tab through the arguments Bundle, so the index is still there when the
     * system recreates the fragment.
     */
    public static MakeMoneyFragment newIntance(int subTabIndex) {
        MakeMoneyFragment fragment = new MakeMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SUB_TAB, subTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mSubTabIndex = bundle.getInt(EXTRA_SUB_TAB);
    }

    public void switchTab(int subTab) {
        // Does nothing when the index is outside the tab count, so 3 is rejected with three tabs.
        // It also does nothing while mTabLayout is null, which is before binding or after
        // onDestroyView unbinds. In those cases mSubTabIndex keeps its old value.
        if (subTab < 0 || mTabLayout == null || subTab >= mTabLayout.getTabCount()) {
            return;
        }
        mTabLayout.setCurrentTab(subTab);
        mSubTabIndex = subTab;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. This is what leaves mTabLayout null for the guard in
        // switchTab.
        unbinder.unbind();
    }
}
