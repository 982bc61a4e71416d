/*
 * Shows the search page's hot-search grid and the current user's search history in one vertical
 * layout. refresh() asks BookCityPresenter for up to six hot entries and fills a two-column
 * RecyclerView through HotAdapter. Whether that request succeeds, returns nothing or fails, it
 * then draws the history tags through processHistoryShow(). handleSearchHistory() and the delete
 * button keep mHistoryList and the DiskLruCache entry under mHistoryKey in step and redraw the
 * tags. Taps on hot entries and on history tags both go to mCallback.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.taglayout.TagLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索分页 热门搜索界面
 * </pre>
 */

public class AdSearchHotAndHistoryLayout extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in init(). mDivider is shown by both the hot list and the history
     * paths, and hidden by the error path, an empty history and the delete button.
     */
    @BindView(R.id.top_divider) View mTopDivider;
    @BindView(R.id.hot_search) RecyclerView mHotSearch;
    @BindView(R.id.ad_container) FrameLayout mAdContainer;
    @BindView(R.id.bottom_divider) View mBottomDivider;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.tag_container) TagLayout mTagContainer;
    @BindView(R.id.search_label) TextView mSearchLabel;
    @BindView(R.id.search_history_del) ImageView mSearchHistoryDel;

    IItemClickCallback mCallback;
    IHotSearchKeyCallback mIHotSearchKeyCallback;
    /**
     * Newest-first history, capped at five entries by handleSearchHistory. processHistoryShow
     * replaces it only when the cache holds a non-empty list.
     */
    private List<String> mHistoryList = new ArrayList<>();
    private String mHistoryKey;

    public AdSearchHotAndHistoryLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchHotAndHistoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSearchHotAndHistoryLayout(Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCallback(IItemClickCallback callback) {
        mCallback = callback;
    }

    public void setHotSearchCallback(IHotSearchKeyCallback hotSearchCallback) {
        this.mIHotSearchKeyCallback = hotSearchCallback;
    }

    private void init() {
        setOrientation(VERTICAL);
        View childContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.item_search_hot_and_history, this);
        ButterKnife.bind(childContainer);
        mHotSearch.addItemDecoration(new GridDivider(1, 1, 2));
        // Fixed once at construction from the user id, so each user keeps a separate cache entry;
        // for example, user id 42 gives "42search_history".
        mHistoryKey = UserUtils.getUserId() + "search_history";
        mHotSearch.setHasFixedSize(true);
        mHotSearch.setNestedScrollingEnabled(false);
    }

    /**
     * Builds a new BookCityPresenter on each call, handing it lifeCyclerSubject, and requests page
     * 1 with six items. Every outcome ends with processHistoryShow() and onHotSearchKey(""), so
     * history is drawn even when the hot list is not.
     */
    @SuppressWarnings("unchecked")
    public void refresh() {
        BookCityPresenter cityPresenter = new BookCityPresenter(lifeCyclerSubject);
        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = "search_remenbiaoqian";
        params.page = 1;
        params.num = 6;
        cityPresenter.getHotSearch(params, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean data) {
                // A null or empty result leaves the hot grid's visibility as it was and only draws
                // the history.
                if (data == null || Utils.isEmptyList(data.list)) {
                    processHistoryShow();
                    mIHotSearchKeyCallback.onHotSearchKey("");
                    return;
                }
                // Keeps at most six items even when more arrive; for example, 9 items become the
                // first 6, which fill three rows of the two-column grid.
                if (data.list.size() > 6) {
                    data.list = data.list.subList(0, 6);
                }
                // The first hot title is reported before the grid is drawn, and the empty string
                // sent at the end of this method follows it.
                mIHotSearchKeyCallback.onHotSearchKey(data.list.get(0).title);
                DisplayUtils.visible(mTopDivider, mDivider, mHotSearch);
                HotAdapter adapter = new HotAdapter(getContext(), data.list);
                RecyclerViewHelper.initRecyclerViewG(getContext(), mHotSearch, adapter, 2);
                adapter.setOnItemClickListener((view, position) -> {
                    CommonPresenter.getInstance().statistics(position, R.string.statistics_Search1,
                            R.string.statistics_Search2, R.string.statistics_Search3,
                            R.string.statistics_Search4, R.string.statistics_Search5,
                            R.string.statistics_Search6);
                    if (mCallback != null) {
                        mCallback.onItemClcik(data.list.get(position).title, null);
                    }
                });
                processHistoryShow();
                mIHotSearchKeyCallback.onHotSearchKey("");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the whole hot section is hidden, mBottomDivider included; the success
                // path does not show mBottomDivider again.
                DisplayUtils.gone(mTopDivider, mBottomDivider, mDivider, mHotSearch);
                processHistoryShow();
                mIHotSearchKeyCallback.onHotSearchKey("");
            }
        });
    }

    /**
     * Tag spacing is 14 dp across and 12 dp down, converted to pixels on each call. The unchecked
     * cast relies on the TypeToken for ArrayList<String>.
     */
    private void processHistoryShow() {
        mTagContainer.setHorizontalInterval(DisplayUtils.dip2px(getContext(), 14));
        mTagContainer.setVerticalInterval(DisplayUtils.dip2px(getContext(), 12));
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> localList = (List<String>) DiskLruCacheUtils.get(mHistoryKey, type);
        // A missing or empty cache entry hides the label, tags, divider and delete icon, and
        // leaves mHistoryList unchanged.
        if (Utils.isEmptyList(localList)) {
            DisplayUtils.gone(mTagContainer, mSearchLabel, mDivider, mSearchHistoryDel);
        } else {
            DisplayUtils.visible(mTagContainer, mSearchLabel, mDivider, mSearchHistoryDel);
            mTagContainer.setTags(localList);
            mHistoryList = localList;
        }
        // Set on every call whatever the history holds. A tag tap passes its text to mCallback the
        // same way a hot item passes its title.
        mTagContainer.setTagClickListener((position1, content, data) -> {
            if (mCallback != null) {
                mCallback.onItemClcik(content, null);
            }
        });
    }

    /**
     * Moves key to the front, saves the list and shows the tags. For example, [a, b, c, d, e] with
     * key c becomes [c, a, b, d, e]; with key f it becomes [f, a, b, c, d, e] and is then cut to
     * [f, a, b, c, d]. key must be non-null because key.equals is called on it.
     */
    public void handleSearchHistory(String key) {
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        // 每次如果相同key存在的话，先删掉
        for (int i = mHistoryList.size() - 1; i >= 0; i--) {
            // Stops at the first match found from the end, so at most one copy is removed per
            // call.
            if (key.equals(mHistoryList.get(i))) {
                mHistoryList.remove(i);
                break;
            }
        }
        mHistoryList.add(0, key);
        if (mHistoryList.size() > 5) {
            mHistoryList = mHistoryList.subList(0, 5);
        }
        DiskLruCacheUtils.put(mHistoryKey, mHistoryList);
        DisplayUtils.visible(mTagContainer, mSearchLabel, mDivider, mSearchHistoryDel);
        mTagContainer.setTags(mHistoryList);
    }

    /**
     * Clears the in-memory list and writes the empty list under the same key. processHistoryShow()
     * then keeps the section hidden until a new search is recorded.
     */
    @OnClick(R.id.search_history_del)
    public void onViewClicked() {
        mHistoryList.clear();
        DiskLruCacheUtils.put(mHistoryKey, mHistoryList);
        mTagContainer.setTags(mHistoryList);
        DisplayUtils.gone(mTagContainer, mSearchLabel, mDivider, mSearchHistoryDel);
    }

    class HotAdapter extends BaseQuickAdapter<BookInfo> {

        public HotAdapter(Context context, List<BookInfo> data) {
            super(context, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BookInfo item, int position) {
            holder.setText(R.id.info, item.title);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_search_hot_item_layout;
        }
    }

    /**
     * Emits ACTION_DESTORY on lifeCyclerSubject when the layout leaves the window; the presenters
     * created by refresh() hold this same subject.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
}
