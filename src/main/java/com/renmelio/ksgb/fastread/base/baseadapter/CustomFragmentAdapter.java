package com.renmelio.ksgb.fastread.base.baseadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments; page i shows fragments.get(i).
 * Tab titles are set by the tab layout (setViewPager(pager, titles)), not here.
 */
public class CustomFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public CustomFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
