/*
 * Shows the user's bookshelf as a three-column grid, with the first real book lifted into a header
 * view, and lets the user open, select and delete books. Shelf data arrives through the ShelfView
 * callbacks of the shelf presenter and through EventBus ShelfEvent messages. Each path rewrites
 * mAllBookInfos, then wrapBookList makes sure a "+" add tile is present and setTopBookcase refills
 * mNoTopBookInfos, the list the adapter draws, before the adapter is notified. A long press enters
 * edit mode, where the grid shows every book including the header one and the title bar swaps its
 * search and message menu for select-all and cancel buttons. Changes are saved through the shelf
 * presenter and SettingManager, and the number of updated books goes to the launcher icon badge,
 * whose update flags are reset on the first load of each calendar day.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.badge.BadgeNumberManager;
import com.renmelio.ksgb.fastread.module.badge.BadgeNumberManagerXiaoMi;
import com.renmelio.ksgb.fastread.module.book.activity.MessageActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.view.AdBookShelfHeaderLayout;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;
import com.renmelio.ksgb.fastread.module.home.listener.BookcaseTopListener;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the shelf presenter's view, the grid's click and long-click listener, the empty
 * layout's retry listener, a MessageCenter receiver and the header's top-book listener, so all of
 * these callbacks act on the same lists and counters below.
 */
public class NewAdBookShelfFragment extends BaseFragment implements
        ShelfView,
        OnRecyclerViewItemClickListener,
        OnRecyclerViewItemLongClickListener,
        EmptyLayout.OnRetryListener,
        IDisposeMessage,
        BookcaseTopListener {


    @BindView(R.id.title_layout)
    TitlebarView mTitle;

    @BindView(R.id.title_place_holder)
    View mTitlePlaceHolder;

    @BindView(R.id.mEmptyLayout)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.mRecylerView)
    RecyclerView mRecylerView;

    @BindView(R.id.shelf_del_btn)
    Button mShelfDelBtn;

    @BindView(R.id.adContainer)
    FrameLayout mAdContainer;

    @BindView(R.id.mSwipeRefresh)
    TwinklingRefreshLayout mSwipeRefresh;


    /**
     * Holds the search and message buttons built by addMenuLayout; it is hidden while edit mode is
     * shown and made visible again when edit mode ends.
     */
    LinearLayout mMenuLayout;

    /**
     * Shared by the grid layout and its divider, so both always agree on the number of columns.
     */
    public static final int MAX_COLUMN = 3;

    /**
     * Dot over the message button; its visibility is read back from SettingManager tab dot 0,
     * where -1 means hidden and 0 means shown.
     */
    ImageView mTabPoint;


    Unbinder unbinder;

    boolean isFirst = true;

    /**
     * Built over mNoTopBookInfos; this class only clears and refills that list in place and never
     * reassigns it, so every notify call redraws the current contents.
     */
    BookShelfAdapter mAdapter;

    /**
     * Both presenters take the fragment's lifeCyclerSubject; only the shelf presenter is attached
     * as a view, while the book presenter is used only for join and delete requests.
     */
    ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    BookPresenter mBookPresenter = new BookPresenter("0", lifeCyclerSubject);

    /*-- 全部书籍集合*/
    List<BookInfo> mAllBookInfos = new ArrayList<>();
    /*-- 不含置顶书籍的集合 */
    List<BookInfo> mNoTopBookInfos = new ArrayList<>();


    /**
     * Header that shows the top book, the recent-read area and banner content, and reports clicks
     * back through setOnClickListener and setOnLongClickListener.
     */
    AdBookShelfHeaderLayout mHeaderLayout;


    /**
     * A new dialog is created for each delete request; it is dismissed when ShelfEvent code 11
     * delivers the deleted ids.
     */
    LoadingDialog mLoadingDialog;

    TextView mSelectAll;
    TextView mCancelAll;

    /*-- 是否只需要刷新最近阅读 */
    boolean isRefreshRecentRead = false;

    /*--是否需要更新APP 右上角数字*/
    private boolean mIsUpdateBadge = false;

    /*--选中项的数量 */
    private int mCheckCount;
    /**
     * Number of books whose is_updated flag was set on the last full load; ShelfEvent code 6
     * lowers it, and it is clamped at zero before it becomes the badge number.
     */
    private int mUpdateBookCount;
    /**
     * Set after showContent has handled header data.
     */
    private boolean mDataLoadComplete = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShelfPresenter.attachView(this);

        isFirst = SettingManager.getInstance().isFirstHomeView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from the container.
        View root = inflater.inflate(R.layout.fragment_shelf_layout, null);
        unbinder = ButterKnife.bind(this, root);
        initView();
        // Both registrations are undone in onDestroyView, so events only reach the fragment while
        // its views and bindings exist.
        EventBus.getDefault().register(this);
        MessageCenter.getInstance().register(this);
        return root;
    }

    private void initView() {

        // The placeholder must sit in a LinearLayout for this cast; its height is set to the
        // status bar height so the title starts below the bar.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(layoutParams);

        mTitle.goneLeftContainer();
        mTitle.getBack().setVisibility(View.GONE);
        mTitle.setTitle("书架");
        mTitle.getLeftContainer().setOnClickListener(null);
        // The adapter only ever sees mNoTopBookInfos; in normal mode that list lacks the header
        // book, which is why grid positions are shifted by one when mapped back to mAllBookInfos.
        mAdapter = new BookShelfAdapter(getActivity(), mNoTopBookInfos);
        mHeaderLayout = new AdBookShelfHeaderLayout(getActivity());
        mHeaderLayout.setTopListener(this);
        // The header comes before the grid items, so every adapter position includes
        // getHeaderViewsCount and is reduced by it before indexing a list.
        mAdapter.addHeaderView(mHeaderLayout);

        // Pull-to-refresh reloads both the header and the shelf, so the recent-read-only flag is
        // cleared first.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            isRefreshRecentRead = false;
            mShelfPresenter.getContentInfo(false);
        });


        mRecylerView.addItemDecoration(new GridDivider(0, 0, MAX_COLUMN, true));
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, mAdapter, MAX_COLUMN);
        mMenuLayout = addMenuLayout(mTitle.getRightContainer());

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mEmptyLayout.setRetryListener(this);


        // The edit-mode buttons are created once here and stay hidden until showEditMode makes
        // them visible.
        mSelectAll = addEditModeBtn(mTitle.getLeftContainer(), "全选");
        mSelectAll.setOnClickListener(v -> processSelectAll());


        mCancelAll = addEditModeBtn(mTitle.getRightContainer(), "取消");
        mCancelAll.setOnClickListener(v -> processCancelAll());

        DisplayUtils.gone(mSelectAll, mCancelAll);

        mShelfDelBtn.setOnClickListener(v -> processDelBooks());

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {

        // Codes handled: 1 ends edit mode, 11 removes deleted books, 9 adds a book at the front, 8
        // and 4 refresh recent reading only, 5 joins a book to the shelf, and 6 clears a book's
        // update mark.
        if (event.code == 1) {
            // 取消编辑模式
            processCancelAll();
        } else if (event.code == 11) {
            // 删除书籍

            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            // event.obj is cast without a check; code 11 must carry a list of book id strings.
            List<String> delIds = (List<String>) event.obj;
            for (String bookId : delIds) {
                for (int i = 0; i < mAllBookInfos.size(); i++) {
                    if (TextUtils.equals(bookId, mAllBookInfos.get(i).book_id)) {
                        mAllBookInfos.remove(i);
                    }
                }
            }

            // 取消编辑模式
            processCancelAll();
            // Rebuilds the header and grid lists from the list that processCancelAll has just
            // wrapped, so the book now first on the shelf moves into the header.
            setTopBookcase();

            mAdapter.notifyDataSetChanged();

            //-- 保存书架
            mShelfPresenter.saveNewShelfBooks(mAllBookInfos);
            // The shelf is stored both through the presenter and in SettingManager, and both get
            // the list including the "+" tile.
            SettingManager.getInstance().saveShelfInfos(mAllBookInfos);
        } else if (event.code == 9) {
            //-- 书籍不在书架上时添加到首位

            BookInfo bookInfo = (BookInfo) event.obj;
            // A book already on the shelf leaves everything unchanged and is not moved to the
            // front.
            for (BookInfo info : mAllBookInfos) {
                if (bookInfo.book_id.equals(info.book_id)) return;
            }
            // Inserted at index 0, so after setTopBookcase the new book becomes the header book;
            // for example, shelf [A, B, "+"] becomes header X with grid [A, B, "+"].
            mAllBookInfos.add(0, bookInfo);
            wrapBookList();
            setTopBookcase();
            mAdapter.notifyDataSetChanged();

            //-- 保存书架
            mShelfPresenter.saveNewShelfBooks(mAllBookInfos);
            SettingManager.getInstance().saveShelfInfos(mAllBookInfos);
        } else if (event.code == 8 || event.code == 4) {
            //-- 只刷新最近阅读

            isRefreshRecentRead = true;
            // The flag makes showContent update only the header's recent-read part instead of the
            // whole header.
            mShelfPresenter.getShelfTopInfo();
        } else if (event.code == 5) {
            //-- 加入书架

            String bookId = (String) event.obj;
            // Only the join request is sent here; this handler does not change the shelf lists.
            mBookPresenter.joinBookShelf(bookId, event.bookSource);
        } else if (event.code == 6) {
            //-- 清除书籍的更新标记

            String bookId = (String) event.obj;
            for (int i = 0; i < mAllBookInfos.size(); i++) {
                if (TextUtils.equals(bookId, mAllBookInfos.get(i).book_id)) {
                    // Decremented only when the book found on the shelf still had its update mark.
                    if (mAllBookInfos.get(i).is_updated) mUpdateBookCount--;
                    mAllBookInfos.get(i).is_updated = false;
                    // In normal mode the grid lacks the header book, so grid index is i - 1.
                    mAdapter.notifyItemChanged((mAdapter.isEditable() ? i : i - 1) + mAdapter.getHeaderViewsCount());
                    // Writes the changed flags to the disk cache under the shelf key so the
                    // cleared mark is kept.
                    DiskLruCacheUtils.put(ShelfPresenter.KEY_SHELF, mAllBookInfos, true);
                    break;
                }
            }
            // The count can go below zero when a flag is cleared that was not counted at load, so
            // it is clamped before reaching the badge.
            updateAppCount(mUpdateBookCount >= 0 ? mUpdateBookCount : 0);

            // Refills the grid list and passes the first book to the header again after the flag
            // change.
            setTopBookcase();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        // Bind event code 1 triggers a full shelf reload.
        if (bindEvent.code == 1) {
            loadShelfInfo();
        }
    }

    private void loadShelfInfo() {
        isRefreshRecentRead = false;
        // Clears the recent-read-only flag so the next showContent refreshes the whole header.
        mShelfPresenter.getContentInfo(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadShelfInfo();

        //-- 判断是否需要更新数字信息
        String badgeDate = SettingManager.getInstance().getBadgeDate();
        // Builds a day key from the year followed by the zero-padded day of the year, so day 7
        // gives the year digits plus "007" and every key has the same width.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int newBadge = calendar.get(Calendar.DAY_OF_YEAR);
        String current = String.valueOf(year) + String.format("%1$03d", newBadge);
        // A key different from the stored one marks the first load of a new day: mIsUpdateBadge
        // becomes false, so updateAppCount clears all update flags, and the new key is saved so
        // later loads that day keep the flags.
        if (!TextUtils.equals(badgeDate, current)) {
            mIsUpdateBadge = false;
            SettingManager.getInstance().saveBadgeDate(current);
        } else
            mIsUpdateBadge = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView, then releases the bound views.
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void showRecentBookInfos(BaseResult<ShelfTopData> result) {
    }

    @Override
    public void showShelfBookInfos(List<BookInfo> bookInfos, boolean isRecover) {

        Log.e("AdBookShelfFragment", "showShelfBookInfos " + bookInfos);
        DisplayUtils.visible(mRecylerView);
        // Ends the refresh animation before the lists are replaced.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        // The presenter's list replaces the whole shelf, then the "+" tile is ensured and the
        // header book is split off.
        mAllBookInfos.clear();
        mAllBookInfos.addAll(bookInfos);
        wrapBookList();
        setTopBookcase();

        mAdapter.notifyDataSetChanged();

        // Counts flagged books over mAllBookInfos, which still includes the header book, so a
        // flagged header book counts too.
        mUpdateBookCount = 0;
        for (int i = 0; i < mAllBookInfos.size(); i++) {
            BookInfo bookInfo = mAllBookInfos.get(i);
            if (bookInfo.is_updated) {
                mUpdateBookCount++;
            }
        }

        // The full list, with the "+" tile, is stored in SettingManager.
        SettingManager.getInstance().saveShelfInfos(mAllBookInfos);

        //-- 更新数字提醒
        updateAppCount(mUpdateBookCount);

        // The null check covers a call that arrives after the views are unbound.
        if (mEmptyLayout != null) mEmptyLayout.hide();
    }

    /**
     * Copies the whole shelf and moves its first entry into the header unless that entry is the
     * "+" tile; for example [A, B, "+"] gives header A and grid [B, "+"], while ["+"] gives an
     * empty header and grid ["+"].
     */
    private void setTopBookcase() {
        mNoTopBookInfos.clear();
        mNoTopBookInfos.addAll(mAllBookInfos);
        if (mNoTopBookInfos.size() > 0 && !"+".equals(mNoTopBookInfos.get(0).book_id)) {
            mHeaderLayout.setTopBookInfo(mNoTopBookInfos.get(0));
            mNoTopBookInfos.remove(0);
        } else
            mHeaderLayout.setTopBookInfo(null);
    }


    /**
     * 更新APP 书籍提示信息
     *
     * @param count 更新的书籍数目
     */
    void updateAppCount(int count) {


        // 如果是一个新的的一天书籍信息都是没有更新的
        if (!mIsUpdateBadge) {
            // On a new day every update flag is cleared, the badge is forced to zero and the
            // cleared list is written to the disk cache.
            for (int i = 0; i < mAllBookInfos.size(); i++) {
                BookInfo bookInfo = mAllBookInfos.get(i);
                bookInfo.is_updated = false;
            }
            count = 0;
            DiskLruCacheUtils.put(ShelfPresenter.KEY_SHELF, mAllBookInfos, true);
        }

        // The manufacturer name is compared without case; Xiaomi devices get their badge through a
        // notification, every other device through BadgeNumberManager.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeNumberManager.from(mContext).setBadgeNumber(count);
        } else {
            setXiaomiBadgeNumber(count);
        }
    }

    /**
     * 给小米手机设置标记数字
     *
     * @param count 更新的书籍数目
     */
    private void setXiaomiBadgeNumber(int count) {
        // Returns early when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getContext().getString(R.string.app_name))
                .setContentText("书籍有更新了")
                .setTicker("ticker")
                .setAutoCancel(true).build();

        BadgeNumberManagerXiaoMi.setBadgeNumber(notification, count);
        // The fixed id 1000 makes each call replace the previous badge notification instead of
        // adding another one.
        nm.notify(1000, notification);
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showContent(ShelfTopData topData) {

        // With the recent-read flag set, only the recent-read list is passed and a null result is
        // ignored; otherwise the whole result, even null, goes to the header.
        if (isRefreshRecentRead) {
            if (topData != null)
                mHeaderLayout.refreshRecentRead(topData.zuijin_yuedu);
        } else {
            //-- 刷新头部布局
            mHeaderLayout.refresh(topData);
        }
        mDataLoadComplete = true;
    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> bookInfos) {

    }

    @Override
    public void showLoading(String msg) {
        // Puts the empty layout into its loading state; dismissLoading hides it again.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showAddToShelf(BookInfo bookInfo) {

    }

    /**
     * 删除书籍
     */
    private void processDelBooks() {
        // Deleting needs the network and at least one selected book; either failure shows a toast
        // and sends nothing.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
            return;
        }

        if (mCheckCount == 0) {
            ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
            return;
        }
        mLoadingDialog = new LoadingDialog(getActivity(), "加载中");
        mLoadingDialog.show();
        StringBuilder bookIds = new StringBuilder();
        StringBuilder bookSource = new StringBuilder();
        // Walks the shelf backwards, skipping "+" and other invalid entries, so ids and sources
        // are appended in the same order and stay paired by position; selected books A then B give
        // ids "B,A," and sources in the same order.
        for (int i = mAllBookInfos.size() - 1; i >= 0; i--) {
            BookInfo bookInfo = mAllBookInfos.get(i);
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id) && bookInfo.is_selected) {
                bookIds.append(bookInfo.book_id).append(",");
                bookSource.append(bookInfo.book_source).append(",");
            }
        }

        if (bookIds.length() == 0)
            return;

        // Drops the trailing comma from both strings, turning "B,A," into "B,A".
        bookIds = new StringBuilder(bookIds.substring(0, bookIds.length() - 1));
        bookSource = new StringBuilder(bookSource.substring(0, bookSource.length() - 1));

        // The shelf lists are not changed here; books are only removed when ShelfEvent code 11
        // later carries the deleted ids.
        mBookPresenter.delFromBookShelf(bookIds.toString(), bookSource.toString());
    }

    public void wrapBookList() {

        // Recreates the list if it is null so the scan below can run.
        if (mAllBookInfos == null) {
            mAllBookInfos = new ArrayList<>();
        }

        boolean isAddBtn = false;

        // Scans from the end and removes "empty" entries until the first "+" is met; for example
        // [A, "+", "empty"] becomes [A, "+"], and [A, "empty"] becomes [A] before a "+" tile is
        // appended.
        for (int i = mAllBookInfos.size() - 1; i >= 0; i--) {

            if ("+".equals(mAllBookInfos.get(i).book_id)) {
                isAddBtn = true;
                break;
            } else if ("empty".equals(mAllBookInfos.get(i).book_id)) mAllBookInfos.remove(i);
        }

        if (!isAddBtn) {
            //-- 确保列表末尾有 “+”
            mAllBookInfos.add(mAllBookInfos.size(), BookInfo.getShelfAdd());
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Removes the header offset so position indexes the grid list.
        position -= mAdapter.getHeaderViewsCount();
        // In edit mode the grid list is a full copy of mAllBookInfos, so the grid index is used
        // directly; taps on "+" and other invalid entries fall through to the normal branch.
        if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mAllBookInfos.get(position).book_id)) {
            BookInfo bookInfo = mAllBookInfos.get(position);
            bookInfo.is_selected = !bookInfo.is_selected;
            processCheck(bookInfo.is_selected);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mAllBookInfos.size() != 1)
                // 第一本书显示在头部
                position = position + 1;

            // Positions past the end of the shelf are ignored.
            if (position < mAllBookInfos.size()) {
                // The "+" tile opens tab 1 of the main activity, only when the fragment is hosted
                // by AppMainActivity.
                if ("+".equals(mAllBookInfos.get(position).book_id)) {
                    if (getActivity() instanceof AppMainActivity) AppMainActivity.actionStart(getActivity(), 1);
                    return;
                } else if ("empty".equals(mAllBookInfos.get(position).book_id)) return;

                startReaderActivity(mAllBookInfos.get(position));
            }
        }
    }

    private void startReaderActivity(BookInfo bookInfo) {

        // An empty c_order starts at chapter 1; any other value must be numeric, since
        // Integer.parseInt throws NumberFormatException otherwise.
        int order = TextUtils.isEmpty(bookInfo.c_order) ? 1 : Integer.parseInt(bookInfo.c_order);

        SettingManager settingManager = SettingManager.getInstance();
        // A book not yet read opens at its stored content_id and chapter order; a book already
        // read is passed only its id and source.
        if (!settingManager.isReadBook(bookInfo.book_id)) {
            //-- 未读过的书籍从指定章节开始阅读
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = bookInfo.book_id;
            params.book_title = bookInfo.book_title;
            params.content_id = bookInfo.content_id;
            params.order = order + "";
            params.book_source = bookInfo.book_source;
            JumpConfig.startReaderActivity(getActivity(), params);
        } else {
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = bookInfo.book_id;
            params.book_source = bookInfo.book_source;
            JumpConfig.startReaderActivity(getActivity(), params);
        }
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        // An item long-pressed during edit mode is consumed without any change.
        if (mAdapter.isEditable()) return true;
        position -= mAdapter.getHeaderViewsCount();
        // In normal mode grid index i is mAllBookInfos index i + 1, unless only "+" is present.
        if (mAllBookInfos.size() != 1) position = position + 1;
        // Out-of-range positions are not consumed, and long presses on "+" or other invalid
        // entries are consumed without entering edit mode.
        if (position >= mAllBookInfos.size()) return false;
        if (BookShelfAdapter.isInvalidBook(mAllBookInfos.get(position).book_id)) return true;

        showEditMode();


        // In edit mode the grid shows the whole shelf, the header book included, so selections and
        // indexes line up with mAllBookInfos.
        mNoTopBookInfos.clear();
        mNoTopBookInfos.addAll(mAllBookInfos);

        mAdapter.setEditable(true);
        mTitle.setTitle(" ");

        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        mShelfDelBtn.startAnimation(loadAnimation);
        DisplayUtils.visible(mShelfDelBtn);
        showDelInfo();
        // Pull-to-refresh is disabled while editing so a reload cannot replace the list under the
        // selection.
        mSwipeRefresh.setEnableRefresh(false);
        return true;
    }

    @Override
    public void onRetry() {
        loadShelfInfo();
    }

    /*-------------- 编辑菜单（左，右） ------------------------------------*/


    private void processCancelAll() {

        // Clears every selection and the counter, then wraps the list before setTopBookcase so the
        // "+" tile is in place when the header book is split off again.
        cancelEditMode();
        for (BookInfo bookInfo : mAllBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                bookInfo.is_selected = false;
            }
        }
        mCheckCount = 0;
        showDelInfo();
        mTitle.setTitle("书架");

        wrapBookList();
        setTopBookcase();
        mAdapter.setEditable(false);

        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mShelfDelBtn.startAnimation(loadAnimation);
        DisplayUtils.gone(mShelfDelBtn);
        // Pull-to-refresh is turned back on only when the helper reports a value of zero or more
        // for the grid's top.
        if (SwipeRefreshHelper.getRecyclerTopVertical(mRecylerView) >= 0)
            mSwipeRefresh.setEnableRefresh(true);
    }

    private void processSelectAll() {
        // Selects and counts only real books, so the delete button count excludes "+" and other
        // invalid entries.
        int selectCount = 0;
        for (BookInfo bookInfo : mAllBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                bookInfo.is_selected = true;
                selectCount++;
            }
        }
        mCheckCount = selectCount;
        showDelInfo();
        mAdapter.setEditable(true);
        mAdapter.notifyDataSetChanged();
    }

    private void processCheck(boolean isCheck) {
        // Called after the book's flag has been toggled, so the counter moves one step in the same
        // direction.
        if (isCheck) mCheckCount++;
        else mCheckCount--;

        showDelInfo();

    }

    /**
     * 显示删除的数量信息
     */
    private void showDelInfo() {
        // Writes the selected count into the del_format string on the delete button.
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
    }

    /**
     * Also tells the host activity about edit mode when it is AppMainActivity.
     */
    public void showEditMode() {
        DisplayUtils.gone(mMenuLayout);
        DisplayUtils.visible(mSelectAll, mCancelAll);
        if (getActivity() instanceof AppMainActivity)
            ((AppMainActivity) getActivity()).setEditable(true);
    }

    public void cancelEditMode() {
        DisplayUtils.visible(mMenuLayout);
        DisplayUtils.gone(mSelectAll, mCancelAll);
        if (getActivity() instanceof AppMainActivity)
            ((AppMainActivity) getActivity()).setEditable(false);
    }

    private TextView addEditModeBtn(FrameLayout container, CharSequence text) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        // The size is converted from dp to pixels and applied as pixels, so the text scales with
        // density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(mContext, 15));

        int width = DisplayUtils.dip2px(mContext, 44);
        int height = DisplayUtils.dip2px(mContext, 25);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, lp);
        // The container is made visible because initView hides the left container, which also
        // holds the select-all button.
        container.setVisibility(View.VISIBLE);
        return textView;
    }

    private LinearLayout addMenuLayout(FrameLayout container) {
        LinearLayout menuLayout = new LinearLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLayout.setLayoutParams(lp);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(menuLayout, flp);

        ImageView btnSearch = new ImageView(getActivity());
        btnSearch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnSearch.setImageResource(R.mipmap.ic_shelf_search_btn);
        btnSearch.setOnClickListener(v -> {
            SearchActivity.actionStart(getActivity());
        });
        menuLayout.addView(btnSearch);

        FrameLayout tabMsg = new FrameLayout(getActivity());
        LinearLayout.LayoutParams flMsgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the message button 32 dp to the right of search and limits its frame to 22 dp
        // wide, with the dot drawn at the frame's top-right corner.
        flMsgLp.leftMargin = DisplayUtils.dip2px(getActivity(), 32);
        flMsgLp.width = DisplayUtils.dip2px(getActivity(), 22);
        menuLayout.addView(tabMsg, flMsgLp);

        ImageView btnMsg = new ImageView(getActivity());
        btnMsg.setImageResource(R.mipmap.ic_shelf_msg_btn);
        btnMsg.setOnClickListener(v -> {
            MessageActivity.actionStart(getActivity());
            DisplayUtils.gone(mTabPoint);
            // Saving -1 keeps the dot hidden the next time the menu is built.
            SettingManager.getInstance().saveTabDot(0, -1);
        });

        tabMsg.addView(btnMsg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTabPoint = new ImageView(getActivity());
        mTabPoint.setImageResource(R.mipmap.ic_tab_point);
        FrameLayout.LayoutParams flPointLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flPointLp.gravity = Gravity.RIGHT | Gravity.TOP;
        tabMsg.addView(mTabPoint, flPointLp);
        // The dot shows for any saved value other than -1.
        int tabDot = SettingManager.getInstance().getTabDot(0);
        mTabPoint.setVisibility(tabDot == -1 ? View.GONE : View.VISIBLE);

        return menuLayout;
    }

    @Override
    public void diposeMessage(MessageBean message) {
        //-- 设置右上角消息标记点显示
        DisplayUtils.visible(mTabPoint);
        // Saving 0 keeps the dot shown the next time the menu is built.
        SettingManager.getInstance().saveTabDot(0, 0);
    }

    @Override
    public void setOnClickListener(BookInfo info) {
        // Clicking the header book opens it the same way as a grid book.
        startReaderActivity(info);
    }

    @Override
    public void setOnLongClickListener() {
        // Passing one less than the header count makes the shifted position 0, so edit mode
        // starts from the first (header) book.
        onItemLongClick(null, mAdapter.getHeaderViewsCount() - 1);
    }

    @Override
    public void showBannerActivity(ShelfBannerActivityBean shelfBannerActivityBean) {
        // Banner data is handed to the header's own refresh for that type.
        mHeaderLayout.refresh(shelfBannerActivityBean);
    }
}
