/*
 * Shows one book's chapters in pages of PAGE_SIZE, fetched through BookPresenter, which answers
 * through showContent or showError. handleOrderBy starts a load in the order opposite to the one
 * shown, beginning at page 1 or, when ascending, at the page that holds the passed chapter. The
 * adapter's load-more listener and onRefresh then fetch later and earlier pages, all reusing the
 * single mRequestParams. With a chapter given, prePageMin and prePageMax bound the loaded pages,
 * and addLast decides whether each result goes before or after the rows already shown. Opening a
 * chapter marks the data dirty, so onResume reloads around the new reading progress.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.ChapterListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterListActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<ChapterBean>>>
        , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra keys read by parseIntent and written by actionStart; a missing chapter extra reads as
     * -1.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_CHAPTER = "book_chapter";
    public static final String EXTRA_TYPE_ENTRY = "entry_type";
    /**
     * Chapters per requested page, and also the divisor that maps a chapter number to its page in
     * handleOrderBy.
     */
    public static final int PAGE_SIZE = 30;
    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.order_by)
    TextView mOrderBy;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    /**
     * Rows in display order, handed to the adapter in init; every change here is followed by
     * notifyDataSetChanged.
     */
    List<ChapterBean> mList = new ArrayList<>();
    /**
     * One request object reused for every fetch. showContent and showError read its page and
     * order_by to tell which request answered, so its fields must describe the request last sent.
     */
    BookPageParams mRequestParams = new BookPageParams();

    BookPresenter mPresenter = new BookPresenter(mNovelSource,lifeCyclerSubject);
    /**
     * handleOrderBy asks for the opposite of this flag, and showContent then sets it to match the
     * order that arrived, so each tap on the order button flips the list.
     */
    boolean mIsAsc;//当前是否是正序

    String mBookId;
    /**
     * Replaced with the saved read progress in onResume; any value of 0 or more switches paging to
     * the prePageMin..prePageMax window.
     */
    int chapter = -1;//如果传过来的章节有效，则从该处获取数据
    private int prePageMin = -1;//向前加载更多最小页码
    private int prePageMax = -1;//向后加载更多最大页码

    ChapterListAdapter mAdapter;
    private boolean dirtyData = false;//点击章节进入阅读后标记为脏，返回时重新加载数据
    private int initPage = 0;//初始页码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BookPresenter(mNovelSource,lifeCyclerSubject);
        setContentView(R.layout.activity_chapterlist_layout);
        ButterKnife.bind(this);
        // parseIntent must run first, because the handleOrderBy call inside init reads mBookId and
        // chapter.
        parseIntent();
        init();
    }

    @OnClick({R.id.order_by})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_by:
                // The button stays disabled until showContent or showError enables it again. The
                // list is emptied so the reloaded pages replace the old ones instead of mixing
                // with the other order.
                mOrderBy.setEnabled(false);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                handleOrderBy();
                break;
        }
    }

    private void handleOrderBy() {
        mRequestParams.book_id = mBookId;
        mAdapter.setIsNoMoreData(false);
        //如果有大于0的章节,则先获取这章节号所在页的数据。
        if (chapter >= 0) {
            // Rounds up: chapter 65 gives 65/30 = 2 with remainder 5, so page 3; chapter 60 gives
            // page 2 exactly.
            int page = chapter / PAGE_SIZE;
            page += (chapter % PAGE_SIZE == 0 ? 0 : 1);
            mRequestParams.page = page;
            prePageMax = mRequestParams.page;
            prePageMin = mRequestParams.page;
            mRequestParams.num = PAGE_SIZE;
        } else {
            mRequestParams.page = 1;
            prePageMax = mRequestParams.page;
            prePageMin = mRequestParams.page;
            mRequestParams.num = PAGE_SIZE;
        }
        // Descending always restarts from page 1, dropping the chapter's page computed above.
        if (!mIsAsc) {
            mRequestParams.order_by = "order asc";
        } else {
            mRequestParams.order_by = "order desc";
            mRequestParams.page = 1;
            mRequestParams.num = PAGE_SIZE;
            prePageMax = mRequestParams.page;
            prePageMin = mRequestParams.page;
        }
        showLoading(null);
        // Lets showContent recognise the first response of this load and scroll to the reading
        // position only then.
        initPage = mRequestParams.page;
        mPresenter.getChapterList(mRequestParams);
    }

    private void parseIntent() {
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        chapter = getIntent().getIntExtra(EXTRA_BOOK_CHAPTER, -1);
    }

    private void init() {
        mOrderBy.setEnabled(false);
        setTitle("目录");
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        mPresenter.setChapterListView(this);
        mAdapter = new ChapterListAdapter(this, mList, mBookId);
        // Retry reruns the same load; mIsAsc is unchanged because only showContent sets it.
        mEmptyLayout.setRetryListener(() -> handleOrderBy());
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, false, mAdapter);
        // In chapter mode the next page is one past prePageMax, because page may still hold a
        // lower page sent by onRefresh; otherwise page simply advances.
        mAdapter.setRequestDataListener(() -> {
            mOrderBy.setEnabled(false);
            if (chapter >= 0) {
                mRequestParams.page = ++prePageMax;
            } else {
                mRequestParams.page++;
            }
            mPresenter.getChapterList(mRequestParams);
        });
        handleOrderBy();

        // The adapter position counts header rows, which are subtracted before indexing mList.
        mAdapter.setOnItemClickListener((v, postion) -> {
            if (postion >= mList.size()) return;
            ChapterBean bean = mList.get(postion - mAdapter.getHeaderViewsCount());
            String contentId = bean.content_id;
            String bookId = bean.book_id;
            String order = bean.order;
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = bookId;
            params.content_id = contentId;
            params.order = order;
            params.is_from_chapter_list = true;
            params.book_source = mNovelSource;
            // Makes onResume reload around the new reading progress on return.
            dirtyData = true;
            JumpConfig.startReaderActivity(ChapterListActivity.this, params);
        });
        EventBus.getDefault().register(this);
    }

    /*
     * 判断获取到的数据是添加到数据的末尾还是
     * 前面
     */
    private boolean addLast(BaseResult<List<ChapterBean>> result) {
        // An empty list or an empty or missing page is always appended.
        if (mList.size() == 0) return true;
        if (result == null || result.result == null || result.result.data == null)
            return true;
        if (result.result.data.size() == 0) return true;
        // Compares the first row shown with the last row of the new page; orders must parse as
        // integers, or Integer.valueOf throws NumberFormatException. Ascending example: rows start
        // at 61 and a refresh returns 31..60, so 60 < 61 and the page is prepended.
        ChapterBean cbOld = mList.get(0);
        ChapterBean cbNew = result.result.data.get(result.result.data.size() - 1);
        int o1 = Integer.valueOf(cbOld.order);
        int o2 = Integer.valueOf(cbNew.order);

        if (mRequestParams.order_by == "order asc") {
            return o2 >= o1;
        } else {
            return o2 < o1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuySuccessEvent(BuyEvent e) {
        boolean buySuccess = e.buySuccess;
    }

    @Override
    public void showContent(BaseResult<List<ChapterBean>> chapterBeanList) {
        int page = mRequestParams.page;
        //未指定章节且请求第1页时，清空已有数据后重新填充
        if (chapter < 0 && mRequestParams.page == 1) {
            if (Utils.isEmptyList(chapterBeanList.result.data)) {
                if (mList.size() <= 0) {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);//数据为空
                    mOrderBy.setEnabled(true);
                    return;
                }
            }
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Reaching total_page stops the adapter's load-more; handleOrderBy turns it back on.
        if (mRequestParams.page >= chapterBeanList.result.total_page) {
            mAdapter.noMoreData();
        }
        boolean isLast = addLast(chapterBeanList);
        // visible is read before insertion so the scroll can account for rows added above it.
        LinearLayoutManager llm = (LinearLayoutManager) mRecylerView.getLayoutManager();
        int visible = llm.findLastVisibleItemPosition();
        if (isLast) {
            mList.addAll(chapterBeanList.result.data);
        } else {
            mList.addAll(0, chapterBeanList.result.data);
        }
        mAdapter.notifyDataSetChanged();
        // Example: first visible 0, last visible 9, getReadPosition 40 gives 49, so scrolling down
        // shows rows 40 to 49. Negative results clamp to 0.
        if (mRequestParams.page == initPage) {
            int pos = visible - llm.findFirstVisibleItemPosition();
            pos += mAdapter.getReadPosition();
            llm.scrollToPosition(pos < 0 ? 0 : pos);
        } else if (!isLast && mIsAsc) {//向上滚动
            mRecylerView.scrollToPosition(visible + chapterBeanList.result.data.size());
        } else {
            if (page == 1) {
                mRecylerView.scrollToPosition(0);
            }
        }
        // Syncs the label, icon and mIsAsc with the order actually fetched.
        if (mRequestParams.order_by.equals("order asc")) {
            mOrderBy.setText("正序");
            mIsAsc = true;
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_asc, 0, 0, 0);
        } else {
            mIsAsc = false;
            mOrderBy.setText("倒序");
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_desc, 0, 0, 0);
        }
        mOrderBy.setEnabled(true);

    }

    @Override
    public void showError(int errCode, String msg) {
        ToastUtil.showMessage(this, getString(R.string.standard_net_tip));
        // Rows already shown stay and only the toast appears; the no-data or no-net state is used
        // only for an empty list.
        if (Utils.isEmptyList(mList)) {
            if (errCode == -11282) {//数据为空
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {//网络错误
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // The failed page is requested again by the next pull-down or load-more.
        if (chapter >= 0) {
            // Example: window 2..4 after a refresh fetched page 2; if that fails, prePageMin goes
            // back to 3. A one-page window is left unchanged.
            if (prePageMin < prePageMax) {
                if (mRequestParams.page == prePageMin) {
                    prePageMin++;
                } else if (mRequestParams.page == prePageMax) {
                    prePageMax--;
                }
            }
        } else if (mRequestParams.page > 1) {
            mRequestParams.page--;
        }
        mOrderBy.setEnabled(true);
    }

    @Override
    public void showLoading(String msg) {
        // Covers the list with the loading state until showContent or showError replaces it.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);//加载中
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent e) {
        // Successes and failures with any other error code are ignored; only this code closes the
        // page.
        if (!e.isSuccess) {//支付失败时的处理
            if (e.errCode != 8188889) return;
            finish();
        }
    }

    /**
     * No chapter extra, so paging starts at page 1.
     */
    public static void actionStart(Context context, String bookId, String novelSource) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra("book_source", novelSource);
        context.startActivity(intent);
    }

    /**
     * The first ascending load starts at the page holding this chapter, and paging then uses the
     * prePageMin..prePageMax window.
     */
    public static void actionStart(Context context, String bookId, int chapter, String novelSource) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_CHAPTER, chapter);
        intent.putExtra("book_source", novelSource);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() { //下拉刷新时的操作。与后拉更多相反
        // In chapter mode this loads the page before prePageMin; at page 1 there is none, so only
        // the spinner is stopped. Without a chapter it reloads page 1, which showContent treats as
        // a full replace.
        if (chapter >= 0) {
            if (prePageMin <= 1) {
                mSwipeRefresh.finishRefreshing();
                return;
            } else {
                mRequestParams.page = --prePageMin;
            }
        } else {
            mRequestParams.page = 1;
        }
        mPresenter.getChapterList(mRequestParams);
        mOrderBy.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Index 0 of getReadProgress becomes both chapter and the adapter's current order. mIsAsc
        // is flipped first so that handleOrderBy, which requests the opposite, asks again for the
        // order already shown.
        if (dirtyData) {
            dirtyData = false;
            chapter = SettingManager.getInstance().getReadProgress(mBookId)[0];
            mAdapter.mCurOrder = String.valueOf(chapter);
            mOrderBy.setEnabled(false);
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mIsAsc = !mIsAsc;
            handleOrderBy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent e) {
        // Only redraws the existing rows; nothing is fetched.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
