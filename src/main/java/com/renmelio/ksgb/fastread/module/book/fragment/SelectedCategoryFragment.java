/*
 * Hosts two CategoryChildFragment pages, created with "1" and "2", in a ViewPager under a sliding
 * tab bar titled 男频 and 女频, plus a back area that finishes the activity. onCreateView inflates the
 * layout, binds the views with ButterKnife and then runs initData, which needs those bound views.
 * The views are unbound in onDestroyView. initData also moves the tab bar and back area down by
 * the status bar height.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 */
public class SelectedCategoryFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.selected_category_left)
    FrameLayout mFrameLeft;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mPager;
    Unbinder mUnbinder;
    /**
     * Cleared in initData before filling, so the pages are not added twice when the view is
     * recreated.
     */
    List<Fragment> mFragments = new ArrayList<>();

    public static SelectedCategoryFragment newInstance() {
        return new SelectedCategoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_category_tab_list_layout, null);
        // Binding must come before initData, which reads mTabLayout, mFrameLeft and mPager.
        mUnbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initData() {

        // Both views get a top margin equal to the status bar height; the casts assume their
        // parent is a RelativeLayout.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTabLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameLeft.getLayoutParams();
        layoutParams1.topMargin = statusBarHeight;
        mFrameLeft.setLayoutParams(layoutParams1);

        mFrameLeft.setOnClickListener((v) -> {
            // Skips finish when the activity is gone or already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        });

        mFragments.clear();
        // Page order must match the title order below: "1" is 男频 and "2" is 女频.
        mFragments.add(CategoryChildFragment.newInstance("1"));
        mFragments.add(CategoryChildFragment.newInstance("2"));

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), mFragments);
        mPager.setAdapter(adapter);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("男频");
        titles.add("女频");
        mTabLayout.setViewPager(mPager, titles);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        mUnbinder.unbind();
    }

}
