/*
 * Shows a ranking screen in which a list of four rank types picks which of four child list
 * fragments appears in fl_book_container, while the male/female tabs and a source picker change
 * the parameters those children load with. onCreateView binds the views, sizes the status-bar
 * placeholder and runs initData. initData sets mNovelSource and mSite before any child is created,
 * so each child is built with the current values. Children live in the fragments list by rank
 * position: slot 0 is made up front and slots 1–3 on first selection. Site and source changes
 * reach only children that are already added, through listener interfaces they may implement.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.fragment.IChangeSexListener;
import com.renmelio.ksgb.fastread.module.book.fragment.RankingListFragment;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.RankTypeAdapter;
import com.renmelio.ksgb.fastread.module.home.IChangeNovelSourceListener;
import com.renmelio.ksgb.fastread.module.home.IChangeSexAndTypeListener;
import com.renmelio.ksgb.fastread.module.home.view.NovelSourcePop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 排行榜
 */
public class RankingFragment extends BaseFragment {
    /**
     * Source labels: index 0 is shown for source id "0" and index 1 for any other id, matching the
     * "0"/"1" value kept in mNovelSource.
     */
    private static String[] sources = {"指尖书库2","指尖书库1"};
    @BindView(R.id.title_place_holder)
    View mTitlePlaceHolder;
    @BindView(R.id.tv_rank_male)
    TextView mTvRankMale;
    @BindView(R.id.tv_rank_female)
    TextView mTvRankFemale;
    @BindView(R.id.tv_hint_text)
    TextView mTvHintText;
    @BindView(R.id.tv_select_channel)
    SuperTextView mTvSelectChannel;
    @BindView(R.id.rl_rank_type)
    RecyclerView mRlRankType;
    @BindView(R.id.fl_book_container)
    FrameLayout mBookContainer;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    private RankTypeAdapter rankAdapter;
    /**
     * Four slots, one per rank position in the adapter list; each is null until that position is
     * first shown, except slot 0, which initFragments fills.
     */
    private List<RankingListFragment> fragments = new ArrayList<>();
    private NovelSourcePop mPop;
    /**
     * Source id handed to each child when it is created; initData replaces this default from
     * SettingManager and the source picker updates it.
     */
    private String mNovelSource = "0";

    /**
     * Stores the site under the "mSite" key that parseArgs reads; parseArgs falls back to 1 when
     * the key is missing.
     */
    public static RankingFragment getInstance(int site) {
        RankingFragment rankingFragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mSite",site);
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initStatusBar and initData, because both use bound fields.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_rank_layout, container, false);
        ButterKnife.bind(this, rootView);
        initStatusBar();
        initData();
        return rootView;
    }

    private void initData() {
        // Must run before initFragments so the slot 0 child, which is built right away, gets this
        // id; "1" pairs with the sources[1] label set below.
        mNovelSource = SettingManager.getInstance().isSelectYw() ? "1" : "0";
        parseArgs();
        mTvSelectChannel.setText(SettingManager.getInstance().isSelectYw() ? sources[1] : sources[0]);
        initFragments();
        List<String> list = Arrays.asList("最热榜", "畅销榜", "完本榜", "收藏榜");
        mRlRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new RankTypeAdapter(getContext(), list);
        mRlRankType.setAdapter(rankAdapter);
        // Position 0 is never null here because initFragments filled that slot.
        showFragment(0);
        rankAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the current row again does nothing. Otherwise the view at the child
                // index equal to the stored selection is unselected, the tapped view is selected,
                // and the matching child and hint are shown; for example, tapping row 2 shows the
                // renqi_value child and hints[2].
                if (rankAdapter.getSelectItem() != position) {
                    mRlRankType.getChildAt(rankAdapter.getSelectItem()).setSelected(false);
                    view.setSelected(true);
                    rankAdapter.setSelectItem(position);
                    showFragment(position);
                    // The guard keeps a position past the four hints from throwing.
                    if (hints.length > position) {
                        mTvHintText.setText(hints[position]);
                    }
                }
            }
        });
    }

    private void parseArgs() {
        if (getArguments() != null) {
            // A missing key gives 1 and -1 is also mapped to 1, so only a value of 2 opens on the
            // female tab; any other number leaves both tabs unselected.
            mSite = getArguments().getInt("mSite",1);

            if(mSite == -1)
                mSite = 1;
        }

        if(mSite == 1){
            mTvRankMale.setSelected(true);
        }else if(mSite == 2){
            mTvRankFemale.setSelected(true);
        }
    }

    /**
     * Hides every added child, then shows the one at pos, creating positions 1–3 on first use with
     * the current mSite and mNovelSource and storing each in its slot. An added child is shown;
     * any other is added to fl_book_container, which makes it visible. Each hide, show or add is
     * its own committed transaction, and a pos outside 0–3 throws from fragments.get.
     */
    private void showFragment(int pos) {
        hideAllFragments();
        RankingListFragment rankingListFragment = fragments.get(pos);
        if (null == rankingListFragment) {
            switch (pos) {
                case 1:
                    rankingListFragment = RankingListFragment.newInstance("consume_coin_num",mSite,mNovelSource);
                    fragments.set(pos, rankingListFragment);
                    break;
                case 2:
                    rankingListFragment = RankingListFragment.newInstance("renqi_value",mSite,mNovelSource);
                    fragments.set(pos, rankingListFragment);
                    break;
                case 3:
                    rankingListFragment = RankingListFragment.newInstance("collect_user_num",mSite,mNovelSource);
                    fragments.set(pos, rankingListFragment);
                    break;
            }
        }

        if(rankingListFragment != null){
            if(rankingListFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().show(fragments.get(pos)).commit();
            }else {
                getChildFragmentManager().beginTransaction().add(R.id.fl_book_container, rankingListFragment).commit();
            }
        }
    }

    /**
     * The null and isAdded checks skip slots that were never created or never attached.
     */
    private void hideAllFragments() {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    /**
     * The order sets the position-to-type mapping: 0 read_user_num, 1 consume_coin_num, 2
     * renqi_value and 3 collect_user_num (see showFragment).
     */
    private void initFragments(){
        fragments.add(RankingListFragment.newInstance("read_user_num",mSite,mNovelSource));
        fragments.add(null);
        fragments.add(null);
        fragments.add(null);
    }

    /**
     * Indexed by rank position, in the same order as the adapter list built in initData.
     */
    private String[] hints = {"百万书友阅读趋势", "24小时销量排行", "完本作品人气排行", "作品人气收藏排行"};

    private void initStatusBar() {
        // Sets the placeholder's height to the status bar height so the title sits below it; the
        // cast requires the placeholder's parent to be a RelativeLayout.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(layoutParams);
    }
    
    int mSite = 1;//性别 1男2女



    /**
     * The tabs update their selection, set mSite and push it to added children; children not yet
     * created read mSite when showFragment builds them.
     */
    @OnClick({R.id.tv_rank_male, R.id.tv_rank_female, R.id.tv_select_channel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rank_male:
                mTvRankMale.setSelected(true);
                mTvRankFemale.setSelected(false);
                mSite =1;
                notifyRefreshData();
                break;
            case R.id.tv_rank_female:
                mTvRankMale.setSelected(false);
                mTvRankFemale.setSelected(true);
                mSite =2;
                notifyRefreshData();
                break;
            case R.id.tv_select_channel:
               showPop();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built once and reused. On each show it is anchored under mLlTitle with an x
     * offset of title width minus popup width, which lines up their right edges (a 1080-wide title
     * and a 300-wide popup give 780), and a y offset of 2. The click listener is set again on
     * every show.
     */
    private void showPop() {
        if(mPop == null){
            mPop = new NovelSourcePop((Activity) getContext(), mLlTitle, null);
        }
        mPop.showAsDropDown(mLlTitle,mLlTitle.getWidth() -mPop.getWidth() , 2);
        mPop.setOnItemViewClickListener(new NovelSourcePop.OnItemViewClickListener() {
            @Override
            public void onChannelClick(String id) {
                // Stores the new id so children created later use it, updates the label, then
                // notifies the added children.
                mNovelSource= id;
                mTvSelectChannel.setText(TextUtils.equals(id, "0") ? sources[0] : sources[1]);
                notifySourceChange(id);
            }
        });
    }
    
    /**
     * Only children that are already added and implement IChangeNovelSourceListener are told of
     * the change.
     */
    private void notifySourceChange(String id){
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && fragment instanceof IChangeNovelSourceListener) {
                ((IChangeNovelSourceListener) fragment).onChangeNovelSource(id);
            }
        }
    }

    private void notifyRefreshData() {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && fragment instanceof IChangeSexListener) {
                ((IChangeSexListener) fragment).onChangeSex(mSite);
            }
        }
    }

    /**
     * Public entry point for the host to switch the site; it touches bound views, so call it only
     * after onCreateView. Values other than 1 or 2 are stored but change no tab. Each added child
     * implementing IChangeSexAndTypeListener gets the new site together with the fixed type
     * read_user_num, whatever slot it is in.
     */
    public void switchSelectedItem(int mSite) {
        this.mSite = mSite;
        if(this.mSite == 1){
            mTvRankMale.setSelected(true);
            mTvRankFemale.setSelected(false);
        }else if(this.mSite == 2){
            mTvRankMale.setSelected(false);
            mTvRankFemale.setSelected(true);
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && fragment instanceof IChangeSexAndTypeListener) {
                ((IChangeSexAndTypeListener) fragment).onChangeSexAndType(this.mSite,"read_user_num");
            }
        }
    }
    
}
