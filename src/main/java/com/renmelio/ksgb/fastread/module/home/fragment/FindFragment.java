/*
 * Shows a discover page made of a topic header and a list of book lists, loaded through
 * BookCityPresenter.getTopics. The view-setup helper, init, builds the presenter, adapter, header
 * and request params each time a view is created, and starts the first request. showContent takes
 * only the first returned entry's list into mBookInfos. The empty layout shows no-data when
 * nothing comes back, and no-net when a request fails with the network down.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.activity.BookMenuListActivity;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.BookMenuListAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.view.AdSelectedTopicHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mbg.library.R;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedBean>>> {

    /**
     * R here is the imported library class, so this id comes from it, while the app's own
     * resources are written with their full package name.
     */
    @BindView(R.id.title)
    TitlebarView mTitle;
    @BindView(com.renmelio.ksgb.fastread.R.id.recyler_view)
    RecyclerView mRecylerView;
    @BindView(com.renmelio.ksgb.fastread.R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @BindView(com.renmelio.ksgb.fastread.R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    Unbinder unbinder;
    AdSelectedTopicHeaderLayout mTopicHeaderLayout;

    BookMenuListAdapter mAdapter;
    BookCityPresenter mBookCityPresenter;
    List<BookInfo> mBookInfos = new ArrayList<>();
    SelectedRequestParams mRequestParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.renmelio.ksgb.fastread.R.layout.fragment_find_list_layout, null);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The presenter is created in onCreateView, not onCreate, so each new view gets a new
        // presenter and adapter.
        mBookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        mBookCityPresenter.setMvpView(this);
        mAdapter = new BookMenuListAdapter(getActivity(), mBookInfos);
        mTopicHeaderLayout = new AdSelectedTopicHeaderLayout(getActivity());
        mTopicHeaderLayout.pvuv = com.renmelio.ksgb.fastread.R.string.Discover_page;
        mAdapter.addHeaderView(mTopicHeaderLayout);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, mAdapter);


        mRequestParams = new SelectedRequestParams();
        mRequestParams.type_name = "faxianye_shudanliebiao";
        // Sets the type name and a count of 20 on the params that every getTopics call below
        // reuses.
        mRequestParams.num = 20;

        mTopicHeaderLayout.refresh("faxianye_huodongzhuanqu", "优质书单", "查看全部");
        mBookCityPresenter.getTopics(mRequestParams);

        // Header-count offset maps the adapter position to the mBookInfos index. The same index is
        // passed as the position to the statistics call.
        mAdapter.setOnItemClickListener((itemView, position) -> {
            position = position - mAdapter.getHeaderViewsCount();
            BookMenuListActivity.actionStart(getActivity(), mBookInfos.get(position).title, mBookInfos.get(position).id);
            CommonPresenter.getInstance().statistics(position, com.renmelio.ksgb.fastread.R.string.statistics_Find1, com.renmelio.ksgb.fastread.R.string.statistics_Find2, com.renmelio.ksgb.fastread.R.string.statistics_Find3);
            MobclickAgentsKt.onEvent(com.renmelio.ksgb.fastread.R.string.Discover_page);
        });
        // Retry reloads the header text as well as the topics, while swipe refresh below only
        // re-requests the topics.
        mEmptyLayout.setRetryListener(() -> {
            mTopicHeaderLayout.refresh("faxianye_huodongzhuanqu", "优质书单", "查看全部");
            mBookCityPresenter.getTopics(mRequestParams);
        });

        SwipeRefreshHelper.init(mSwipeRefresh, () -> mBookCityPresenter.getTopics(mRequestParams));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null)
            mEmptyLayout.hide();
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        DisplayUtils.visible(mRecylerView);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        dismissLoading();
        // Empty data gives the no-data state and hides the list, but leaves mBookInfos as it was.
        if (Utils.isEmptyList(result.result.data)) {
            if (mEmptyLayout != null)
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            DisplayUtils.gone(mRecylerView);
            return;
        }
        // Only the first SelectedBean's list is shown. Its books replace the old ones in place,
        // because the adapter holds this same list.
        mBookInfos.clear();
        mBookInfos.addAll(result.result.data.get(0).list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // With the network up, an error only stops refreshing and leaves the current list visible.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null)
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerView);
        }
    }

}
