/*
 * Builds a book-city screen with three parts: a ViewPager of category pages under a sliding tab
 * strip, a search bar whose hint rotates through hot search words, and a scroll-to-top button that
 * follows the selected tab's list. onCreateView binds the views and registers with EventBus. It
 * then runs init, which sizes the status bar spacer, reads the starting tab from the arguments,
 * builds the pages and tabs, switches to the starting tab and starts the hot-word request. Lists
 * passed to scrollToTop are stored by type, and both scroll callbacks and tab selection
 * re-estimate the scroll distance to show or hide the button. onDestroyView unregisters, unbinds
 * and cancels the rotation timer.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ScrollEvent;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdBookCityFragment extends BaseFragment implements ICancelRefreshing {

    public static final int TYPE_TAB_SELECTED = 0;  // 精品

    public static final int TYPE_TAB_MALE = 2;  //男频

    public static final int TYPE_TAB_FEMALE = 3;  //女频

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;


    @BindView(R.id.top)
    FrameLayout mTop;

    @BindView(R.id.id_stickynavlayout_topview)
    FrameLayout mSearchContainer;
    @BindView(R.id.head_status_bar)
    View mHeadStatusBar;
    @BindView(R.id.head_status_instructions)
    View mHeadStatusInstructions;
    @BindView(R.id.search_word)
    TextView mSearchWord;
    @BindView(R.id.scroll_to_top)
    ImageView mScrollToTop;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_hot_tag)
    ImageView mVip30FreeTag;
    Unbinder unbinder;

    int mCurTab = 0;
    /**
     * Timer that rotates the search hint. searchWordCycle creates it and onDestroyView cancels it,
     * so it stops posting updates once the views are unbound.
     */
    private Timer mTimer;

    /**
     * Filled from the "sub_tab_index" argument. It stays 0 when there are no arguments or no such
     * key, so the first page opens by default.
     */
    int mSubTabIndex;       // 第几个subtab

    /**
     * Pager position of the tab last chosen in onTabSelect, and it is 0 until that callback fires.
     * The scroll-to-top click reads it at click time to pick which stored list to scroll.
     */
    private int mCurrent;

    /**
     * Lists are stored under the type given to scrollToTop but looked up by tab position. A list
     * therefore answers the button only when its type equals its page position.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, RecyclerView> mRecyclerViewMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_city_layout, null);
        // Binding must come before init, because init reads the bound views. The returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView. EventBus refuses to register an object that has
        // no @Subscribe method, and handleSexEvent is this class's subscriber method.
        EventBus.getDefault().register(this);
        init();
        return view;
    }


    private void parseArguments() {
        Bundle bundle = getArguments();
        // A fragment built with the plain constructor instead of newIntance has no arguments, so
        // mSubTabIndex keeps 0. Bundle.getInt also returns 0 for a missing key.
        if (bundle == null) {
            return;
        }
        mSubTabIndex = bundle.getInt("sub_tab_index");
    }

    private void init() {

        // Sizes the status-bar spacer to the device status bar height so the header starts below
        // it. The cast assumes the spacer's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        int height = DisplayUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadStatusBar.getLayoutParams();
        layoutParams.height = height;
        mHeadStatusBar.setLayoutParams(layoutParams);


        // Must run before switchTab below, which reads mSubTabIndex.
        parseArguments();

        // List order fixes the pager positions: SelectedFragment at 0, MaleFragment at 1,
        // FemaleFragment at 2, and the optional PunchCardFragment at 3. The tabs array must give
        // titles in the same order and number.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new SelectedFragment());
        fragments.add(new MaleFragment());
        fragments.add(new FemaleFragment());
        String[] tabs;
        // When SettingManager enables this, a PunchCardFragment becomes a fourth page with its own
        // title. Otherwise only three pages exist and the hot tag icon is hidden.
        if (SettingManager.getInstance().isEnableFree_vip_0_30Act()) {
            fragments.add(PunchCardFragment.getInstance("zhijianwenxue_android_daka_shucheng_toptip_rukou"));
            tabs = new String[]{ "精品", "男频", "女频", "0元包月"};
        } else {
            tabs = new String[]{ "精品", "男频", "女频"};
            mVip30FreeTag.setVisibility(View.GONE);
        }

        CustomFragmentAdapter customFragmentAdapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments);
        mPager.setAdapter(customFragmentAdapter);
        mTabLayout.setViewPager(mPager, tabs);
        // Setting the offscreen limit to the number of tabs stops the pager from destroying any
        // page. Lists stored in mRecyclerViewMap therefore stay attached while the user switches
        // tabs.
        mPager.setOffscreenPageLimit(tabs.length);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                /* 精品1  男频2  女频3 */
                CommonPresenter.getInstance().statistics(position, R.string.statistics_BookCity_Top1,
                        R.string.statistics_BookCity_Top2, R.string.statistics_BookCity_Top3,
                        R.string.statistics_BookCity_Top4);
                // Recomputes the button for the newly selected tab's list. A tab that never
                // registered a list hides the button.
                mCurrent = position;
                if (mRecyclerViewMap.get(position) != null) {
                    isScollYDistance(mRecyclerViewMap.get(position));
                } else {
                    mScrollToTop.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Runs only after the adapter and the tab layout are wired, so setCurrentTab has pages to
        // select.
        switchTab(mSubTabIndex);
        // Starts the hot-word request. The hint rotation begins only if the request returns words.
        showSearchWord();
    }


    /**
     * Does nothing when the fragment is detached, when the views are unbound (mTabLayout is null
     * after unbind), or for a negative index. Selecting tab 0 also posts a ScrollEvent with type 0
     * through EventBus.
     */
    public void switchTab(int tab) {
        if (!isAdded()) {
            return;
        }

        if (mTabLayout == null || tab < 0) {
            return;
        }
        mTabLayout.setCurrentTab(tab);
        if (tab == 0) {
            ScrollEvent scrollEvent = new ScrollEvent();
            scrollEvent.type = 0;
            EventBus.getDefault().post(scrollEvent);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so a recreated view can register again without
        // EventBus rejecting a duplicate registration.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Stops the 7-second rotation. Updates already queued on the main thread still check
        // mSearchWord for null, which unbind has just cleared.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSexEvent(SexSelectEvent event) {

    }

    @Override
    public void cancel() {

    }

    public ImageView getScrollToTop() {
        // Returns null once the view has been unbound.
        return mScrollToTop;
    }

    @Override
    public void onPause() {
        // Umeng page tracking ends here and starts in onResume. Both calls use the class's simple
        // name, so each start matches its end.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @OnClick({R.id.search_current_book, R.id.id_stickynavlayout_topview, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
            case R.id.search_current_book:
                CommonPresenter.getInstance().statistics(R.string.statistics_Search);
                SearchActivity.actionStart(getActivity());
                break;

            case R.id.id_stickynavlayout_topview:
                CommonPresenter.getInstance().statistics(R.string.statistics_Search);
                SearchActivity.actionStart(getActivity());
                break;
        }
    }

    @OnClick(R.id.top)
    public void onTopClicked() {

    }

    /**
     * Example: newIntance(2) stores 2 under "sub_tab_index", so init opens the third page,
     * FemaleFragment.
     */
    public static AdBookCityFragment newIntance(int subTab) {
        AdBookCityFragment adBookCityFragment = new AdBookCityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sub_tab_index", subTab);
        adBookCityFragment.setArguments(bundle);
        return adBookCityFragment;
    }

    /**
     * 记录该tab的列表，并绑定置顶按钮与滑动监听
     */
    public void scrollToTop(int type, RecyclerView recyclerView) {
        mRecyclerViewMap.put(type, recyclerView);
        mScrollToTop.setOnClickListener(v -> {
            // Jumps to the current tab's first item without animation. It then hides the button at
            // once instead of waiting for a scroll callback.
            if (mRecyclerViewMap.get(mCurrent) != null) {
                mRecyclerViewMap.get(mCurrent).scrollToPosition(0);
            }
            mScrollToTop.setVisibility(View.INVISIBLE);
            CommonPresenter.getInstance().statisticsIf(() -> mCurrent == 0, R.string.statistics_BookCity_Top1_Button);
            CommonPresenter.getInstance().statisticsIf(() -> mCurrent == 1, R.string.statistics_BookCity_Top2_Button);
        });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recomputes the button from the list that scrolled, on every scroll callback.
                    isScollYDistance(recyclerView);
                    Log.d("wcy","scrollY:"+recyclerView.getScaleY());

                }
            });
    }

    /**
     * 判断滑动距离能否显示置顶图标
     * @param recyclerView
     */
    private void isScollYDistance(RecyclerView recyclerView) {
        int scollY = getScollYDistance(recyclerView);
        if (scollY < DisplayUtils.getScreenHeight(recyclerView.getContext())) {
            mScrollToTop.setVisibility(View.INVISIBLE);
        } else {
            mScrollToTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RecyclerView 的估算滑动距离
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // With no visible child (an empty list gives position -1), returns the saved value. That
        // value is -1 if item 0 has never been measured.
        if (firstVisiableChildView == null) return mHeaderHeight;
        int itemHeight = firstVisiableChildView.getHeight();
        Log.d("wcy","pos:"+position);
        if (position == 0) {
            mHeaderHeight = (position) * itemHeight - firstVisiableChildView.getTop();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        } else {
            return mHeaderHeight + (position) * itemHeight - firstVisiableChildView.getTop();
        }
    }

    /**
     * One value shared by every registered list, so an offset measured on one tab feeds the
     * estimates for another. It stays -1 until some list reports position 0.
     */
    private int mHeaderHeight = -1;


    private void showSearchWord() {
        BookCityPresenter presenter = new BookCityPresenter(lifeCyclerSubject);
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = "search_remenbiaoqian";
        params.page = 1;
        params.num = 6;
        presenter.getHotSearch(params, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean response) {
                if (response != null && !Utils.isEmptyList(response.list)) {
                    // Keeps at most six words even if more come back. Errors and empty results
                    // leave the hint unchanged and start no timer.
                    if (response.list.size() > 6) {
                        response.list = response.list.subList(0, 6);
                    }
                    searchWordCycle(response.list);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    private void searchWordCycle(List<BookInfo> list) {
        if (Utils.isEmptyList(list)) {
            return;
        }
        // A daemon timer, so it does not keep the process alive. It runs once at once and then
        // every 7000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            private int num;

            @Override
            public void run() {
                // The TimerTask runs on the timer's background thread, so the text update is
                // posted to the Android main thread. num is read and changed only inside that
                // main-thread runnable.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchWord != null) {
                            // The index wraps with modulo: with six words the hint shows 0 through
                            // 5, then 0 again. The word's jump_url is stored as the view's tag,
                            // and num advances only while the view exists.
                            mSearchWord.setText(list.get(num % list.size()).title);
                            mSearchWord.setTag(list.get(num % list.size()).jump_url);
                            num++;
                        }
                    }
                });
            }
        }, 0, 7000);
    }

    public void isShowInstructions(boolean isShow) {
        // GONE also removes the view's space from the layout, unlike the INVISIBLE used for the
        // scroll button.
        mHeadStatusInstructions.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
