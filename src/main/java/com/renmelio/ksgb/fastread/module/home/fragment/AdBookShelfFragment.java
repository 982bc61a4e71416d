/*
 * Shows the user's book shelf as a three-column grid under a header layout, with pull-to-refresh,
 * an edit mode for selecting and deleting several books at once, and a title bar holding search
 * and message buttons. ShelfPresenter loads data and answers through the ShelfView callbacks,
 * which copy results into mBookInfos, the same list instance the adapter renders, so that list is
 * changed in place rather than replaced. EventBus events (shelf, bind, finish, VIP config) and
 * MessageCenter messages drive later refreshes and the message dot; both subscriptions follow the
 * view lifecycle, from onCreateView to onDestroyView. The count of updated books feeds the
 * launcher badge, which is zeroed on the first run of each calendar day.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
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
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.view.AdBookShelfHeaderLayout;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;
import com.renmelio.ksgb.fastread.module.home.bean.VipFreeCofigEvent;
import com.renmelio.ksgb.fastread.module.login.event.BindDeviceEvent;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdBookShelfFragment extends BaseFragment implements ShelfView, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener, EmptyLayout.OnRetryListener, IDisposeMessage {
  /**
   * Used both for the grid divider and for the grid layout manager, so the two always agree on the
   * column count.
   */
  public static final int MAX_COLUMN = 3;
  @BindView(R.id.recycleView) RecyclerView mRecylerView;
  @BindView(R.id.title_layout) TitlebarView mTitle;
  @BindView(R.id.title_place_holder) View mTitlePlaceHolder;
  @BindView(R.id.shelf_del_btn) Button mShelfDelBtn;
  BookShelfAdapter mAdapter;
  AdBookShelfHeaderLayout mHeaderLayout;
  @BindView(R.id.swipe_refresh_widget) TwinklingRefreshLayout mSwipeRefresh;
  @BindView(R.id.empty_layout) EmptyLayout mEmptyLayout;
  LinearLayout mMenuLayout;
  TextView mSelectAll;
  TextView mCancelAll;
  ImageView mTabPoint;
  LoadingDialog mLoadingDialog;
  Unbinder unbinder;
  private int mCheckCount;
  boolean isFirst = true;
  /**
   * Both presenters are built at field initialisation with the fragment's lifecycle subject; only
   * ShelfPresenter is attached to this view as its ShelfView.
   */
  ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
  BookPresenter mBookPresenter = new BookPresenter("0", lifeCyclerSubject);
  @BindView(R.id.adContainer)
  FrameLayout mAdContainer;

  /**
   * Shared with BookShelfAdapter after initView; later code uses clear, addAll, add and remove on
   * it so the adapter keeps seeing the same instance.
   */
  List<BookInfo> mBookInfos = new ArrayList<>();
  /**
   * Set to false by pull-to-refresh and loadShelfInfo, and to true by shelf events 8 and 4 and by
   * FinishEvent before the top info is requested.
   */
  boolean isRefreshRecentRead = false;
  /**
   * Number of shelf entries whose is_updated flag is set; recounted in showShelfBookInfos and
   * decremented by shelf event 6.
   */
  private int mUpdateBookCount;
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  /**
   * Decided in onActivityCreated: false on the first run of a day, which makes updateAppCount
   * clear every update mark and zero the badge.
   */
  private boolean mIsUpdateBadge = false;
  private boolean mDataLoadComplete = false;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is attached before any view exists; its callbacks reach views bound later in
    // onCreateView.
    mShelfPresenter.attachView(this);
    isFirst = SettingManager.getInstance().isFirstHomeView();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View convertView = inflater.inflate(R.layout.fragment_shelf_layout, null);
    // Binding must come before initView, which dereferences the bound title bar, recycler and
    // refresh layout.
    unbinder = ButterKnife.bind(this, convertView);
    initView();
    // Registered here and unregistered in onDestroyView, so events are only handled while the view
    // hierarchy exists.
    EventBus.getDefault().register(this);
    MessageCenter.getInstance().register(this);
    return convertView;
  }

  private void initView() {
    // The placeholder is sized to the status bar so the title bar sits just below it.
    int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mTitlePlaceHolder.getLayoutParams();
    layoutParams.height = statusBarHeight;
    mTitlePlaceHolder.setLayoutParams(layoutParams);
    mTitle.goneLeftContainer();
    mTitle.getBack().setVisibility(View.GONE);
    mTitle.setTitle("书架");
    mTitle.getLeftContainer().setOnClickListener(null);
    // A fresh list is created and handed to the adapter; from here on this exact instance is the
    // adapter's data.
    mBookInfos = new ArrayList<>();
    mAdapter = new BookShelfAdapter(getActivity(), mBookInfos);
    mHeaderLayout = new AdBookShelfHeaderLayout(getActivity());
    mAdapter.addHeaderView(mHeaderLayout);
    // Pull-to-refresh reloads shelf content without the loading state that loadShelfInfo requests
    // with true.
    SwipeRefreshHelper.init(mSwipeRefresh, () -> {
      isRefreshRecentRead = false;
      mShelfPresenter.getContentInfo(false);
    });
    mRecylerView.addItemDecoration(new GridDivider(20, 0, MAX_COLUMN, true));
    RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, mAdapter, MAX_COLUMN);
    // The search and message menu goes into the right container; the Cancel button added below
    // shares that container and the two are swapped when edit mode toggles.
    mMenuLayout = addMenuLayout(mTitle.getRightContainer());
    mAdapter.setOnItemClickListener(this);
    mAdapter.setOnItemLongClickListener(this);
    mEmptyLayout.setRetryListener(this);
    // addEditModeBtn makes the left container visible again after goneLeftContainer hid it; the
    // Select All button itself starts hidden two lines later.
    mSelectAll = addEditModeBtn(mTitle.getLeftContainer(), "全选");
    mSelectAll.setOnClickListener(view -> processSelectAll());
    mCancelAll = addEditModeBtn(mTitle.getRightContainer(), "取消");
    mCancelAll.setOnClickListener(view -> processCancelAll());
    DisplayUtils.gone(mSelectAll, mCancelAll);
    mShelfDelBtn.setOnClickListener(view -> this.processDelBooks());
    mShelfPresenter.reportBookcase();
    getWithdrawMsgs();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Dispatches on event.code: 1 leaves edit mode, 11 applies a finished deletion, 9 inserts a
   * book, 8 and 4 refresh the top area, 5 adds a book through BookPresenter and 6 clears one
   * book's update mark.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleShelfEvent(ShelfEvent event) {
    if (event.code == 1) {
      processCancelAll();
    } else if (event.code == 11) {
      // Closes the dialog that processDelBooks shows while deletion is in progress.
      if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        mLoadingDialog.dismiss();
      }
      // event.obj is cast to a list of book id strings; each id removes matching entries from the
      // shelf list.
      List<String> delBookIds = (List<String>) event.obj;
      for (String id : delBookIds) {
        for (int i = 0; i < mBookInfos.size(); i++) {
          if (TextUtils.equals(id, mBookInfos.get(i).book_id)) {
            mBookInfos.remove(i);
          }
        }
      }
      // Leaving edit mode also calls wrapBookList, which restores the add entry if it is missing,
      // before the adapter is refreshed.
      this.processCancelAll();
      mAdapter.notifyDataSetChanged();
      // The trimmed list is saved both through the presenter and in SettingManager so the two
      // stored copies match.
      mShelfPresenter.saveNewShelfBooks(mBookInfos);
      SettingManager.getInstance().saveShelfInfos(mBookInfos);
    } else if (event.code == 9) {
      BookInfo info = (BookInfo) event.obj;
      // A book already on the shelf ends the handler with no change.
      for (BookInfo bookInfo : mBookInfos) {
        if (info.book_id.equals(bookInfo.book_id)) return;
      }
      // Wrapping first ensures an add entry is last, so inserting at size - 1 puts the new book
      // just before it; for a shelf of two books plus the entry, the book goes to index 2 and the
      // entry moves to 3.
      wrapBookList();
      mBookInfos.add(mBookInfos.size() - 1, info);
      wrapBookList();
      mAdapter.notifyDataSetChanged();
      mShelfPresenter.saveNewShelfBooks(mBookInfos);
      SettingManager.getInstance().saveShelfInfos(mBookInfos);
    } else if (event.code == 8 || event.code == 4) {
      isRefreshRecentRead = true;
      mShelfPresenter.getShelfTopInfo();
    } else if (event.code == 5) {
      String book_id = (String) event.obj;
      mBookPresenter.joinBookShelf(book_id, event.bookSource);
    } else if (event.code == 6) { // 清除已更新状态
      String book_id = (String) event.obj;
      for (int i = 0; i < mBookInfos.size(); i++) {
        if (TextUtils.equals(book_id, mBookInfos.get(i).book_id)) {
          // Decremented only when the book still had its update mark.
          if (mBookInfos.get(i).is_updated) mUpdateBookCount--;
          mBookInfos.get(i).is_updated = false;
          // The adapter position is offset by the header count because the header occupies the
          // first adapter slots.
          mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
          // Only the shelf cache under KEY_SHELF is rewritten here, not the SettingManager copy.
          DiskLruCacheUtils.put(ShelfPresenter.KEY_SHELF, mBookInfos, true);
          break;
        }
      }
      // The count is clamped so a negative value after repeated decrements shows as 0 on the
      // badge.
      updateAppCount(mUpdateBookCount >= 0 ? mUpdateBookCount : 0);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleBindEvent(BindEvent event) {
    if (event.code == 1) {
      this.loadShelfInfo();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleBindDeviceEvent(BindDeviceEvent event) {
    // Binding a device reloads shelf content, as pull-to-refresh does.
    mShelfPresenter.getContentInfo(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleFinishEvent(FinishEvent event) {
    // After a FinishEvent both the top area and the book list are requested again.
    isRefreshRecentRead = true;
    mShelfPresenter.getShelfTopInfo();
    mShelfPresenter.getShelfBooks();
  }

  /**
   * Shared by the first load, the retry button and a BindEvent with code 1; passing true asks the
   * presenter for the initial load.
   */
  private void loadShelfInfo() {
    isRefreshRecentRead = false;
    mShelfPresenter.getContentInfo(true);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The badge flag is set only after this load request starts; updateAppCount reads it when the
    // book list arrives.
    loadShelfInfo();
    String dateStr = SettingManager.getInstance().getBadgeDate();
    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);
    int date = cal.get(Calendar.DAY_OF_YEAR);
    // Builds a key of the year followed by the zero-padded day of year, so day 45 gives the year
    // followed by "045"; a different stored key means this is the first run today.
    String curDate = year + String.format("%1$03d", date);
    if (!TextUtils.equals(dateStr, curDate)) {
      mIsUpdateBadge = false;
      SettingManager.getInstance().saveBadgeDate(curDate);
    } else {
      mIsUpdateBadge = true;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the registrations made in onCreateView and releases the ButterKnife bindings.
    EventBus.getDefault().unregister(this);
    MessageCenter.getInstance().unregister(this);
    unbinder.unbind();
  }

  @Override
  public void showRecentBookInfos(BaseResult<ShelfTopData> baseResult) {
  }

  @Override
  public void showShelfBookInfos(List<BookInfo> data, boolean isFirst) {
    DisplayUtils.visible(mRecylerView);
    // Ends the refresh animation before the data is swapped in.
    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
    mBookInfos.clear();
    mBookInfos.addAll(data);
    // The server list is replaced wholesale, then the add entry is appended if missing.
    this.wrapBookList();
    mAdapter.notifyDataSetChanged();
    SettingManager.getInstance().saveShelfInfos(mBookInfos);
    mUpdateBookCount = 0;
    // The recount runs after wrapping; the appended entry is counted only if its is_updated flag
    // is set.
    for (int i = 0; i < mBookInfos.size(); i++) {
      if (mBookInfos.get(i).is_updated) {
        mUpdateBookCount++;
      }
    }
    updateAppCount(mUpdateBookCount);
    if (mEmptyLayout != null) {
      mEmptyLayout.hide();
    }
  }

  /**
   * Clears update marks and forces n to 0 when mIsUpdateBadge is false, then writes the badge
   * through BadgeNumberManager, or through a notification when the manufacturer is Xiaomi.
   */
  void updateAppCount(int n) {
    if (!mIsUpdateBadge) {
      for (int i = 0; i < mBookInfos.size(); i++) {
        mBookInfos.get(i).is_updated = false;
      }
      // The cleared flags are written back to the shelf cache so they stay cleared on the next
      // cache read.
      DiskLruCacheUtils.put(ShelfPresenter.KEY_SHELF, mBookInfos, true);
      n = 0;
    }
    if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
      BadgeNumberManager.from(mContext).setBadgeNumber(n);
    } else {
      setXiaomiBadgeNumber(n);
    }
  }

  /**
   * The badge count is attached to a notification that opens AppMainActivity; reusing id 1000
   * makes each call replace the previous notification.
   */
  private void setXiaomiBadgeNumber(int i) {
    // Returns early when the fragment is detached, since the PendingIntent needs the activity.
    if (getActivity() == null) return;
    NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent resultIntent = new Intent(mContext, AppMainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, 0);
    Notification notification = new NotificationCompat.Builder(mContext)
            .setSmallIcon(mContext.getApplicationInfo().icon)
            .setWhen(System.currentTimeMillis()).setContentTitle(getContext().getString(R.string.app_name)).setContentText("书籍有更新了").setTicker("ticker")
            .setAutoCancel(true).setContentIntent(pendingIntent).build();
    BadgeNumberManagerXiaoMi.setBadgeNumber(notification, i);
    manager.notify(1000, notification);
  }

  @Override
  public void showError(int code, String msg) {

  }

  @Override
  public void showAddToShelf(BookInfo bookInfo) {

  }

  @Override
  public void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> baseResult) {

  }

  @Override
  public void showBannerActivity(ShelfBannerActivityBean data) {
    // The header is refreshed with banner data; unlike showContent there is no null check on
    // mHeaderLayout here.
    mHeaderLayout.refresh(data);
  }

  @Override
  public void showContent(ShelfTopData data) {
    if (mHeaderLayout != null) {
      mHeaderLayout.refresh(data);
    }
    // Marks that the top content has arrived at least once.
    mDataLoadComplete = true;
  }

  @Override
  public void showLoading(String msg) {
    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
  }

  @Override
  public void dismissLoading() {
    if (mEmptyLayout != null) {
      mEmptyLayout.hide();
    }
  }

  /**
   * Checks the network and the selection count first; otherwise shows a loading dialog and sends
   * the selected ids and their sources as two comma-joined strings in matching order.
   */
  private void processDelBooks() {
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
    StringBuilder delIds = new StringBuilder();
    StringBuilder delSource = new StringBuilder();
    // Walks the list from the end, so books selected at indexes 1 and 3 with ids a and b give
    // "b,a" and their sources in the same order.
    for (int i = mBookInfos.size() - 1; i >= 0; i--) {
      BookInfo info = mBookInfos.get(i);
      if (!BookShelfAdapter.isInvalidBook(info.book_id) && info.is_selected) {
        delIds.append(info.book_id).append(",");
        delSource.append(info.book_source).append(",");
      }
    }
    if (delIds.length() == 0) return;
    // Strips the trailing comma left by the loop; the sources string always has the same number of
    // entries as the ids.
    delIds = new StringBuilder(delIds.substring(0, delIds.length() - 1));
    delSource = new StringBuilder(delSource.substring(0, delSource.length() - 1));
    mBookPresenter.delFromBookShelf(delIds.toString(), delSource.toString());
  }

  /**
   * Keeps one add entry at the end of the list: scanning backwards, "empty" entries are removed
   * until a "+" entry is found, and if none is found one is appended.
   */
  public void wrapBookList() {
    if (mBookInfos == null) {
      mBookInfos = new ArrayList<>();
    }
    boolean hasAdd = false;
    for (int i = mBookInfos.size() - 1; i >= 0; i--) {
      if ("+".equals(mBookInfos.get(i).book_id)) {
        hasAdd = true;
        break;
      } else if ("empty".equals(mBookInfos.get(i).book_id)) {
        mBookInfos.remove(i);
      }
    }
    if (!hasAdd) {
      // Appending at size places the add entry last, which the insert in shelf event 9 relies on.
      mBookInfos.add(mBookInfos.size(), BookInfo.getShelfAdd());
    }
  }

  @Override
  public void onItemClick(View view, int pos) {
    // Converts the adapter position to a list index by subtracting the header count; with one
    // header, adapter position 1 is index 0.
    pos -= mAdapter.getHeaderViewsCount();
    // In edit mode a click on a real book toggles its selection and keeps the selected count in
    // step; other entries fall through to normal handling.
    if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(pos).book_id)) {
      BookInfo info = mBookInfos.get(pos);
      info.is_selected = !info.is_selected;
      processCheck(info.is_selected);
      mAdapter.notifyDataSetChanged();
      return;
    }
    if (pos < mBookInfos.size()) {
      if ("+".equals(mBookInfos.get(pos).book_id)) {
        if (getActivity() instanceof AppMainActivity) {
          MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Bookshelf_collection));
          AppMainActivity.actionStart(getActivity(), 1);
        }
      } else if ("empty".equals(mBookInfos.get(pos).book_id)) {
        ;
      } else {
        // An empty c_order opens the reader at order 1; otherwise the string is parsed as an int.
        int order = TextUtils.isEmpty(mBookInfos.get(pos).c_order) ? 1 : Integer.parseInt(mBookInfos.get(pos).c_order);
        // For a book already read, only id and source are passed; otherwise title, content id and
        // chapter order are also passed.
        if (SettingManager.getInstance().isReadBook(mBookInfos.get(pos).book_id)) {
          ReaderInputParams params = new ReaderInputParams();
          params.book_id = mBookInfos.get(pos).book_id;
          params.book_source = mBookInfos.get(pos).book_source;
          JumpConfig.startReaderActivity(getActivity(), params);
        } else {
          ReaderInputParams params = new ReaderInputParams();
          params.book_id = mBookInfos.get(pos).book_id;
          params.book_title = mBookInfos.get(pos).book_title;
          params.content_id = mBookInfos.get(pos).content_id;
          params.order = order + "";
          params.book_source = mBookInfos.get(pos).book_source;
          JumpConfig.startReaderActivity(getActivity(), params);
          MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Bookshelf_collection));
        }
      }
    }
  }

  @Override
  public boolean onItemLongClick(View view, int pos) {
    // While editing, long clicks are consumed and do nothing more.
    if (mAdapter.isEditable()) {
      return true;
    }
    pos -= mAdapter.getHeaderViewsCount();
    if (pos < mBookInfos.size()) {
      // Entries rejected by isInvalidBook, such as the add entry, cannot start edit mode.
      if (BookShelfAdapter.isInvalidBook(mBookInfos.get(pos).book_id)) {
        return true;
      }
      showEditMode();
      mAdapter.setEditable(true);
      // The title is blanked while the Select All and Cancel buttons take the title bar.
      mTitle.setTitle(" ");
      Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
      mShelfDelBtn.startAnimation(anim);
      DisplayUtils.visible(mShelfDelBtn);
      showDelInfo();
      // Pull-to-refresh is disabled while editing so a reload cannot replace the list under the
      // selection.
      mSwipeRefresh.setEnableRefresh(false);
      return true;
    }
    return false;
  }


  @Override
  public void onRetry() {
    this.loadShelfInfo();
  }

  /**
   * Clears every selection, resets the counter and button text, restores the title and add entry,
   * and hides the delete button.
   */
  private void processCancelAll() {
    this.cancelEditMode();
    for (BookInfo info : mBookInfos) {
      if (!BookShelfAdapter.isInvalidBook(info.book_id)) {
        info.is_selected = false;
      }
    }
    mCheckCount = 0;
    showDelInfo();
    mAdapter.setEditable(false);
    mTitle.setTitle("书架");
    wrapBookList();
    mAdapter.notifyDataSetChanged();
    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
    mShelfDelBtn.startAnimation(anim);
    DisplayUtils.gone(mShelfDelBtn);
    // Refresh is re-enabled only when SwipeRefreshHelper reports a non-negative top offset for the
    // list.
    if (SwipeRefreshHelper.getRecyclerTopVertical(mRecylerView) >= 0) {
      mSwipeRefresh.setEnableRefresh(true);
    }
  }

  /**
   * Selects every entry that is not rejected by isInvalidBook and sets the counter to exactly that
   * number, so repeated calls do not inflate it.
   */
  private void processSelectAll() {
    int count = 0;
    for (BookInfo info : mBookInfos) {
      if (!BookShelfAdapter.isInvalidBook(info.book_id)) {
        info.is_selected = true;
        count++;
      }
    }
    mCheckCount = count;
    showDelInfo();
    mAdapter.setEditable(true);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Moves the selected count by one per toggle; processSelectAll and processCancelAll set it
   * directly.
   */
  private void processCheck(boolean isChecked) {
    if (isChecked) {
      mCheckCount++;
    } else {
      mCheckCount--;
    }
    showDelInfo();
  }

  private void showDelInfo() {
    mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
  }

  /**
   * Swaps the menu for the edit buttons and tells AppMainActivity that edit mode is on;
   * cancelEditMode reverses both.
   */
  public void showEditMode() {
    DisplayUtils.gone(mMenuLayout);
    DisplayUtils.visible(mSelectAll, mCancelAll);
    if (getActivity() instanceof AppMainActivity) {
      ((AppMainActivity) getActivity()).setEditable(true);
    }
  }

  public void cancelEditMode() {
    DisplayUtils.visible(mMenuLayout);
    DisplayUtils.gone(mSelectAll, mCancelAll);
    if (getActivity() instanceof AppMainActivity) {
      ((AppMainActivity) getActivity()).setEditable(false);
    }
  }

  /**
   * Builds a 44 by 25 dp text button; the 15 dp size is converted to pixels and set with the pixel
   * unit.
   */
  private TextView addEditModeBtn(FrameLayout parent, CharSequence text) {
    TextView textView = new TextView(getActivity());
    textView.setText(text);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.parseColor("#333333"));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(mContext, 15));
    int width = DisplayUtils.dip2px(mContext, 44);
    int height = DisplayUtils.dip2px(mContext, 25);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
    params.gravity = Gravity.CENTER_VERTICAL;
    parent.addView(textView, params);
    // Makes the container visible in case the title bar had hidden it.
    parent.setVisibility(View.VISIBLE);
    return textView;
  }

  /**
   * Builds the right-hand menu: a search button, then a message button 32 dp to its right with a
   * dot overlaid at its top right corner.
   */
  private LinearLayout addMenuLayout(FrameLayout parent) {
    LinearLayout linearLayout = new LinearLayout(getActivity());
    FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    linearLayout.setLayoutParams(parentParams);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    parent.addView(linearLayout, params);
    ImageView searchImg = new ImageView(getActivity());
    LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    searchImg.setLayoutParams(searchParams);
    searchImg.setImageResource(R.mipmap.ic_shelf_search_btn);
    searchImg.setOnClickListener(view -> {
      CommonPresenter.getInstance().statistics(R.string.statistics_Search);
      SearchActivity.actionStart(getActivity());
    });
    linearLayout.addView(searchImg);

    FrameLayout msgLayout = new FrameLayout(getActivity());
    LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    msgParams.leftMargin = DisplayUtils.dip2px(getActivity(), 32);
    msgParams.width = DisplayUtils.dip2px(getActivity(), 22);
    linearLayout.addView(msgLayout, msgParams);

    ImageView msgImg = new ImageView(getActivity());
    msgImg.setImageResource(R.mipmap.ic_shelf_msg_btn);

    msgImg.setOnClickListener(view -> {
      CommonPresenter.getInstance().statistics(R.string.statistics_Message);
      MessageActivity.actionStart(getActivity());
      DisplayUtils.gone(mTabPoint);
      // Opening messages hides the dot and stores -1, which is the value read back below to keep
      // the dot hidden.
      SettingManager.getInstance().saveTabDot(0, -1);
    });
    msgLayout.addView(msgImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    mTabPoint = new ImageView(getActivity());
    mTabPoint.setImageResource(R.mipmap.ic_tab_point);
    FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    pointParams.gravity = Gravity.RIGHT | Gravity.TOP;
    msgLayout.addView(mTabPoint, pointParams);
    int dot = SettingManager.getInstance().getTabDot(0);
    // Any stored value other than -1 shows the dot at start-up.
    mTabPoint.setVisibility(dot == -1 ? View.GONE : View.VISIBLE);
    return linearLayout;
  }

  /**
   * Any incoming message shows the dot and stores 0 so it stays visible across restarts.
   */
  @Override
  public void diposeMessage(MessageBean messageBean) {
    DisplayUtils.visible(mTabPoint);
    SettingManager.getInstance().saveTabDot(0, 0);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVipFreeConfigEvent(VipFreeCofigEvent event) {
    // The event can arrive before initView has created the header, so a missing header is skipped.
    if (event == null || mHeaderLayout == null) {
      return;
    }
    mHeaderLayout.setFreeReadVisible(event.getIsOpen() == 1);
  }

  /**
   * Shows the message dot when the server returns more withdraw messages than last stored; with 3
   * stored and 5 returned, the dot appears and 5 is saved.
   */
  private void getWithdrawMsgs() {
    new PersonCenterPresenter(lifeCyclerSubject).getWithdrawMsgs(new PageRequestParams(), new INetCommCallback<List<WithdrawMessageBean>>() {
      @Override
      public void onResponse(List<WithdrawMessageBean> response) {
        // An empty or null response, or a failed request, leaves the dot and the stored count as
        // they are.
        if (!Utils.isEmptyList(response)) {
          int num = SettingManager.getInstance().getEncashMessageNum();
          if (response.size() > num) {
            DisplayUtils.visible(mTabPoint);
            SettingManager.getInstance().setEncashMessageNum(response.size());
          }
        }
      }

      @Override
      public void onError(int errorNo, String strMsg) {
      }
    });
  }
}
