/*
 * Shows the user's recently read books in a three-column grid with paged loading, pull-to-refresh
 * and a long-press edit mode for bulk deletion. ShelfPresenter loads pages into mBookInfos through
 * showNewRecentBookInfos, and mParams.page holds the next page to request. Delete sends
 * comma-joined ids and sources to the presenter, but rows are only removed when a ShelfEvent with
 * code 4 arrives over EventBus, which also ends edit mode. mCheckCount counts the selected items
 * and sets the delete button label. A FinishEvent reloads the list from page 1.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.adapter.BookRecentAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentReadActivity extends BaseActivity implements OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener, ShelfView {
    @BindView(R.id.recy_recycleview)
    RecyclerView mRecylerView;

    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;

    @BindView(R.id.shelf_del_btn)
    Button mShelfDelBtn;

    @BindView(R.id.title_layout)
    TitlebarView mTitleLayout;

    @BindView(R.id.title_place_holder)
    View mFTitlePlaceHolder;

    BookRecentAdapter mAdapter;
    List<RecentBookInfo> mBookInfos = new ArrayList<>();
    /**
     * The presenter is built with the base class's lifecycle subject and only delivers results
     * once init attaches this view.
     */
    ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    ShelfRequestParams mParams = new ShelfRequestParams();
    LoadingDialog mLoadingDialog;
    /**
     * Number of selected items; processCheck, processSelectAll and processCancelAll change it, and
     * showDelInfo puts it on the delete button.
     */
    int mCheckCount;
    TextView mSelectAllTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shelf_layout);
        ButterKnife.bind(this);
        mTitleLayout.setVisibility(View.GONE);
        init();
    }

    @OnClick(R.id.shelf_del_btn)
    public void processDelBooks() {
        // Nothing is selected, so no dialog is shown and no request is sent.
        if (mCheckCount == 0) {
            ToastUtil.showMessage(this, "请选择要删除的书本");
            return;
        }
        mLoadingDialog = new LoadingDialog(this, "加载中");
        mLoadingDialog.show();
        String bookIdList = "";
        String bookSourceList = "";
        // Walks the list from the end, so ids come out in reverse list order: selected ids a then
        // b give "b,a," before the trailing comma is cut.
        for (int i = mBookInfos.size() - 1; i >= 0; --i) {
            RecentBookInfo info = mBookInfos.get(i);
            if (info.is_selected) {
                bookIdList = bookIdList + info.book_id + ",";
                bookSourceList = bookSourceList + info.book_source + ",";
            }
        }

        if (TextUtils.isEmpty(bookIdList)) return;
        // Cuts the final comma, turning "b,a," into "b,a"; the source list is built in the same
        // loop, so both lists stay in the same order.
        bookIdList = bookIdList.substring(0, bookIdList.length() - 1);
        bookSourceList = bookSourceList.substring(0, bookSourceList.length() - 1);
        mShelfPresenter.deleteRecentBook(bookIdList, bookSourceList);
    }

    private void init() {
        setTitle("最近阅读");
        mShelfPresenter.attachView(this);
        mAdapter = new BookRecentAdapter(this, mBookInfos);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // The load-more callback asks for mParams.page, which showNewRecentBookInfos has already
        // moved to the next page.
        mAdapter.setRequestDataListener(() -> {
            if (mAdapter.isEditable()) {
                //编辑状态禁用加载更多
                return;
            }
            mShelfPresenter.getRecentInfos(mParams);
        });

        mEmptyLayout.setRetryListener(() -> {
            mParams.page = 1;
            showLoading(null);
            mShelfPresenter.getRecentInfos(mParams);
        });

        // The first request asks for page 1 with 20 items per page; refresh, retry and FinishEvent
        // reset page to 1 and reuse num.
        mParams.page = 1;
        mParams.num = 20;
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mParams.page = 1;
            mShelfPresenter.getRecentInfos(mParams);
        });

        RecyclerViewHelper.initRecyclerViewG(this, mRecylerView, false, mAdapter, 3);
        showLoading(null);
        mShelfPresenter.getRecentInfos(mParams);
        // Registering subscribes handleShelfEvent and handleFinishEvent; onDestroy unregisters
        // them and detaches the presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // Only code 4, which carries the deleted ids as a List of String in obj, is handled; other
        // codes are ignored.
        if (event.code == 4) {
            mLoadingDialog.dismiss();
            List<String> delIdList = (List<String>) event.obj;
            for (String id : delIdList) {
                // For each deleted id, removes the last matching row and stops, so a duplicated id
                // loses only one row per entry.
                for (int i = mBookInfos.size() - 1; i >= 0; --i) {
                    RecentBookInfo info = mBookInfos.get(i);
                    if (info.book_id.equals(id)) {
                        mBookInfos.remove(i);
                        break;
                    }
                }
            }
            // Clears the selection and restores refresh and load-more, then cancelEditMode resets
            // the title bar; the empty status shows only if no rows remain.
            processCancelAll();
            cancelEditMode();
            if (Utils.isEmptyList(mBookInfos)) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent event) {
        // Resetting the page makes this a full reload: showNewRecentBookInfos clears the list when
        // page is 1.
        mParams.page = 1;
        mShelfPresenter.getRecentInfos(mParams);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RecentReadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Adapter positions include header views; subtracting them gives the index into
        // mBookInfos.
        int pos = position - mAdapter.getHeaderViewsCount();
        // In edit mode a tap toggles selection, except for books BookShelfAdapter.isInvalidBook
        // flags, which fall through to the open-book path below.
        if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(pos).book_id)) {
            RecentBookInfo info = mBookInfos.get(pos);
            info.is_selected = !info.is_selected;
            processCheck(info.is_selected);
            mAdapter.notifyDataSetChanged();
            return;
        }

        if (pos < mBookInfos.size()) {
            RecentBookInfo info = mBookInfos.get(pos);
            // An empty c_order means chapter 1; otherwise the string is parsed as the chapter
            // order passed to the reader.
            int index = TextUtils.isEmpty(info.c_order) ? 1 : Integer.parseInt(info.c_order);
            // For a book SettingManager reports as read, only id and source are passed. Otherwise
            // the chapter, content id and title are added, and only that branch logs the analytics
            // event.
            if (SettingManager.getInstance().isReadBook(info.book_id)) {
                ReaderInputParams inputParams = new ReaderInputParams();
                inputParams.book_id = info.book_id;
                inputParams.book_source = info.book_source;
                JumpConfig.startReaderActivity(this, inputParams);
            } else {
                ReaderInputParams inputParams = new ReaderInputParams();
                inputParams.book_id = info.book_id;
                inputParams.content_id = info.content_id;
                inputParams.order = "" + index;
                inputParams.book_title = info.book_title;
                inputParams.book_source = info.book_source;
                JumpConfig.startReaderActivity(this, inputParams);
                MobclickAgent.onEvent(Xutils.getContext(),getResources().getString(R.string.Recently_read_page));
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Already in edit mode: the long press is consumed and does nothing more.
        if (mAdapter.isEditable()) return true;
        mSwipeRefresh.finishRefreshing();
        // Edit mode starts only for positions that map to a data row; a long press elsewhere
        // returns false and is not consumed.
        if (position - mAdapter.getHeaderViewsCount() < mBookInfos.size()) {
            showEditMode();
            mAdapter.setEditable(true);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
            mShelfDelBtn.startAnimation(animation);
            DisplayUtils.visible(mShelfDelBtn);
            showDelInfo();
            // Refresh and load-more are turned off while editing so a reload cannot replace the
            // rows being selected; processCancelAll turns them back on.
            mSwipeRefresh.setEnableRefresh(false);
            mAdapter.enableLoadMore(false);
            return true;
        }
        return false;
    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> result) {
        // An empty first page clears the list and shows the empty status.
        if (mParams.page == 1) {
            if (Utils.isEmptyList(result.result.data)) {
                mBookInfos.clear();
                mAdapter.notifyDataSetChanged();
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            mBookInfos.clear();
            // A new first page clears the old rows and resets the no-more-data flag before adding
            // the new ones.
            mAdapter.setIsNoMoreData(false);
        }
        mBookInfos.addAll(result.result.data);
        if (mEmptyLayout != null)
            mEmptyLayout.hide();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        // The page only moves forward while more pages remain. With total_page 3, loading page 1
        // sets page to 2, and loading page 3 marks no more data and leaves page at 3.
        if (mParams.page >= result.result.total_page) {
            mAdapter.noMoreData();
        } else {
            mParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String error) {
        // The dialog exists only after a delete was started, so it is dismissed only when present.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // The empty layout changes only when no rows are shown; with rows present, a failed
        // refresh or load-more leaves them visible.
        if (Utils.isEmptyList(mBookInfos)) {
            // This one error code shows the no-data status; every other code shows the no-network
            // status.
            if (errorCode == -11282) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null)
            mEmptyLayout.hide();
    }

    @Override
    public void showShelfBookInfos(List<BookInfo> bookInfos, boolean updateBook) {
        //do nothing
    }

    @Override
    public void showRecentBookInfos(BaseResult<ShelfTopData> baseResult) {
        //do nothing
    }

    @Override
    public void showContent(ShelfTopData topData) {
        //do nothing
    }

    @Override
    public void showAddToShelf(BookInfo bookInfo) {
        //do nothing
    }

    @Override
    public void showBannerActivity(ShelfBannerActivityBean bean) {
        //do nothing
    }

    private TextView addEditModeBtn(FrameLayout container, CharSequence text) {
        TextView btn = new TextView(this);
        btn.setText(text);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.parseColor("#333333"));
        // The text size is read in pixels from a dimension resource, so COMPLEX_UNIT_PX stops it
        // being scaled a second time.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_46));
        Utils.setBackground(btn, getResources().getDrawable(R.drawable.edit_mode_bg));
        int width = getResources().getDimensionPixelSize(R.dimen.px_132);
        int height = getResources().getDimensionPixelSize(R.dimen.px_75);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(btn, params);
        return btn;
    }

    private void cancelEditMode() {
        mTitle.getBack().setVisibility(View.VISIBLE);
        mSelectAllTv.setVisibility(View.GONE);
        // Clearing the right container removes the cancel button that showEditMode added.
        mTitle.getRightContainer().removeAllViews();
        mAdapter.setEditable(false);
    }

    private void showEditMode() {
        mTitle.getBack().setVisibility(View.GONE);
        mAdapter.setEditable(true);

        // Adds a new select-all button to the left container each time edit mode starts;
        // cancelEditMode only hides it.
        mSelectAllTv = addEditModeBtn(mTitle.getLeftContainer(), "全选");
        mSelectAllTv.setOnClickListener(v -> {
            processSelectAll();
        });

        TextView cancelBtn = addEditModeBtn(mTitle.getRightContainer(), "取消");
        cancelBtn.setOnClickListener(v -> {
            cancelEditMode();
            processCancelAll();
        });
    }

    private void processSelectAll() {
        // Marks every row selected, including books flagged invalid, and sets the count to the
        // list size, so ten rows give "10" on the delete button.
        int curCheck = 0;
        for (RecentBookInfo info : mBookInfos) {
            info.is_selected = true;
            curCheck++;
        }
        mCheckCount = curCheck;
        showDelInfo();
        mAdapter.setEditable(true);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Unselects only books that isInvalidBook does not flag, yet sets the count to zero. It then
     * hides the delete button and turns refresh and load-more back on.
     */
    private void processCancelAll() {
        for (RecentBookInfo info : mBookInfos) {
            //清除普通书本
            if (!BookShelfAdapter.isInvalidBook(info.book_id))
                info.is_selected = false;
        }
        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        mAdapter.notifyDataSetChanged();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(mShelfDelBtn);
        mSwipeRefresh.setEnableRefresh(true);
        mAdapter.enableLoadMore(true);
    }

    private void showDelInfo() {
        // Formats the count into the del_format string resource.
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back leaves edit mode and clears the selection instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter.isEditable()) {
            cancelEditMode();
            processCancelAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds or removes one from the selected count for a single row toggle, then updates the button
     * label.
     */
    private void processCheck(boolean isChecked) {
        if (isChecked) {
            mCheckCount++;
        } else {
            mCheckCount--;
        }
        showDelInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs only page start and end with Umeng analytics; the session calls are presumably made
        // elsewhere.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
