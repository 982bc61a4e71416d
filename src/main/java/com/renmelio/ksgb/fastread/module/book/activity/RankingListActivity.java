/*
 * Hosts three ranking-list fragments, keyed "click", "collect" and "wanben", in a swipeable pager
 * under a tab strip, and lets the user flip between site 1 and site 2 from an icon added to the
 * title bar. The launching intent sets the starting tab and the site. A tap on the icon changes
 * the icon and the shared mSite value, then passes the new site to each attached fragment that
 * implements IChangeSexListener.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.fragment.IChangeSexListener;
import com.renmelio.ksgb.fastread.module.book.fragment.RankingListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; only the actionStart(Context, int, int) overload writes
     * them.
     */
    public final static String EXTRA_TAB_POS = "tab_pos";
    public final static String EXTRA_SITE = "site";

    // 1 = male, 2 = female
    int mSite = 1;

    ImageView mImageView;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist_layout);
        ButterKnife.bind(this);
        setTitle("排行榜");
        mImageView = new ImageView(this);
        mTitle.getRightContainer().addView(mImageView);
        // Missing extras fall back to tab 0 and site 1, so a launch without these keys opens the
        // first tab on site 1.
        int pos = this.getIntent().getIntExtra(EXTRA_TAB_POS, 0);
        mSite = this.getIntent().getIntExtra(EXTRA_SITE, 1);
        // Any value other than 1 shows the female icon, and the toggle below turns any non-1 value
        // into 1.
        mImageView.setImageResource(mSite == 1 ? R.mipmap.ic_switch_male: R.mipmap.ic_switch_female );
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets the site value only at creation; later changes reach it only through
        // onChangeSex.
        fragments.add(RankingListFragment.newInstance("click", mSite, mNovelSource));
        fragments.add(RankingListFragment.newInstance("collect", mSite, mNovelSource));
        fragments.add(RankingListFragment.newInstance("wanben", mSite, mNovelSource));
        String[] titles = {"人气榜", "收藏榜", "完本榜"};
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mTabLayout.setViewPager(mPager, titles);
        mTabLayout.setCurrentTab(pos);
        // A limit equal to the page count keeps every created page in memory, so fragments stay
        // attached while the user swipes between tabs.
        mPager.setOffscreenPageLimit(titles.length);

        mImageView.setOnClickListener(v -> {
            if (mSite == 1) {
                mImageView.setImageResource(R.mipmap.ic_switch_female);
                mSite = 2;
            } else {
                mImageView.setImageResource(R.mipmap.ic_switch_male);
                mSite = 1;
            }

            // Fragments that are not attached, or that lack the listener interface, are skipped
            // and keep the site they were created with.
            for (Fragment item : fragments) {
                if (item.isAdded() && (item instanceof IChangeSexListener)) {
                    ((IChangeSexListener) item).onChangeSex(mSite);
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets only the book_source extra, so onCreate falls back to tab 0 and site 1.
     */
    public static void actionStart(Context context, String novelSource) {
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("book_source", novelSource);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int initPos, int site) {
        Intent intent = new Intent();
        intent.setClass(context, RankingListActivity.class);
        intent.putExtra(EXTRA_SITE, site);
        intent.putExtra(EXTRA_TAB_POS, initPos);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so Umeng analytics tracks session and page time under
        // the class's simple name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
