/*
 * Builds the bookshelf header. It is a vertical layout that inflates its content into itself,
 * binds the views, and sets up three horizontal lists: presents, good books and recent reads. Each
 * list has a footer and a pull gesture that open another screen. Callers then push data in.
 * setTopBookInfo inflates and fills the top book card on its first call, the two simpler refresh
 * overloads run the free-time countdown and the image banner, and refresh(ShelfTopData) refills
 * the three lists in place and shows or hides each section. The lists given to the adapters in
 * init are the same objects that the refresh methods later clear and refill.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.countdownview.CountdownView;
import com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfGoodBookAdapter2;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfGoodPresentAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfRecentReadAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfGoodBook;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfGoodPresent;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;
import com.renmelio.ksgb.fastread.module.home.listener.BookcaseTopListener;
import com.renmelio.ksgb.fastread.module.home.view.CYStickyNavLayouts;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AdBookShelfHeaderLayout extends LinearLayout {
    @BindView(R.id.free_time)
    CountdownView mFreeTime;
    @BindView(R.id.free_time_container)
    View mFreeTimeContainer;
    @BindView(R.id.banner_layout)
    View mBannerContainer;
    @BindView(R.id.banner)
    BannerLayout mBanner;

    @BindView(R.id.recycler_good_book)
    RecyclerView mRecyclerGoodBook;
    @BindView(R.id.good_book_layout)
    RelativeLayout mGoodBookLayout;
    @BindView(R.id.recycler_good_present)
    RecyclerView mRecyclerGoodPresent;
    @BindView(R.id.good_present_layout)
    RelativeLayout mGoodPresentLayout;
    @BindView(R.id.recycler_recent_read)
    RecyclerView mRecyclerRecentRead;
    @BindView(R.id.recent_read_layout)
    RelativeLayout mRecentReadLayout;
    @BindView(R.id.no_recent_read_layout)
    LinearLayout mNoRecentReadLayout;
    @BindView(R.id.iv_free_read_banner)
    ImageView ivFreeReadBanner;
    //top
    ImageView cover;
    /**
     * These top-card views stay null until the first setTopBookInfo call inflates the bookcase_top
     * stub and looks them up.
     */
    TextView book_title;
    TextView book_desc;
    TextView author;
    TextView book_label;
    SuperTextView book_status;
    /**
     * bookcase_top also records that the stub has been inflated. Nothing here resets it, so the
     * inflate runs at most once per instance.
     */
    ViewStub bookcase_top;
    RelativeLayout root_container;
    LinearLayout bottom_container;

    /**
     * Holds the last book passed to setTopBookInfo. The card's click listener reads this field
     * when tapped, so a later call changes what a click reports without setting a new listener.
     */
    BookInfo mTopBookInfo;
    Context mContext;
    /**
     * The inflate call attaches to this layout and returns its root, which is this layout, so
     * ContentView refers to the header itself.
     */
    private View ContentView;
    /**
     * These lists are given to the adapters in init and are only cleared and refilled afterwards,
     * never reassigned.
     */
    List<ShelfGoodPresent> mGoodPresentInfos = new ArrayList<>();
    /**
     * Each inner list is a group of up to two books, built by the pairing loop in
     * refresh(ShelfTopData).
     */
    List<List<ShelfGoodBook>> shelfGoodBookList = new ArrayList<>();

    List<RecentBookInfo> mRecentBookInfos = new ArrayList<>();
    BookcaseTopListener mTopListener;
    BookShelfGoodPresentAdapter mGoodPresentAdapter;
    BookShelfGoodBookAdapter2 mGoodBookAdapter2;
    BookShelfRecentReadAdapter mRecentReadAdapter;

    /**
     * All three constructors call init, so inflation, binding and listener setup happen once per
     * instance, whichever constructor is used.
     */
    public AdBookShelfHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The listener may be null; clicks and long presses on the top card then do nothing.
     */
    public void setTopListener(BookcaseTopListener topLayout) {
        this.mTopListener = topLayout;
    }

    private void init(final Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        ContentView = LayoutInflater.from(getContext()).inflate(R.layout.shelf_recent_read_layout, this);
        // Because ContentView is this layout, binding it fills the @BindView fields from the views
        // just attached.
        ButterKnife.bind(ContentView);
        //未开启免费阅读活动时不显示免费阅读入口
        if (!SettingManager.getInstance().isEnableFree_vip_0_30Act()) {
            // The banner is hidden when the free-read activity setting is off; setFreeReadVisible
            // can show or hide it later.
            DisplayUtils.gone(ivFreeReadBanner);
        }
        //推荐组件
        mGoodPresentAdapter = new BookShelfGoodPresentAdapter(mContext, mGoodPresentInfos);
        RecyclerViewHelper.initRecyclerViewH(mContext, mRecyclerGoodPresent, mGoodPresentAdapter);
        // The listeners below cast context to Activity, so this layout must be created with an
        // Activity context or a tap throws ClassCastException.
        CYStickyNavLayouts base_refresh1 = (CYStickyNavLayouts) ContentView.findViewById(R.id.base_refresh1);
        // The footer is inflated against this layout only for its layout params and is not
        // attached, because the adapter adds it as a footer.
        View more = LayoutInflater.from(context).inflate(R.layout.layout_more, this, false);
        ((TextView) more.findViewById(R.id.tv)).setText("发现更多");
        // The footer tap and the pull gesture on base_refresh1 log the same analytics event and
        // call AppMainActivity.actionStart with the same argument, 2.
        more.setOnClickListener(view -> {
            MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Bookshelf_collection));
            AppMainActivity.actionStart((Activity) context, 2);
        });
        mGoodPresentAdapter.addFooterViewWrapContent(more);
        base_refresh1.setOnStartActivity(() -> {
            Log.i("test", "onNegtiveRefres1");
            MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Bookshelf_collection));
            AppMainActivity.actionStart((Activity) context, 2);
        });

        // The good-book section follows the same pattern with a two-row footer layout, and both of
        // its entry points pass argument 1.
        mGoodBookAdapter2 = new BookShelfGoodBookAdapter2(mContext, shelfGoodBookList);
        RecyclerViewHelper.initRecyclerViewH(mContext, mRecyclerGoodBook, mGoodBookAdapter2);
        CYStickyNavLayouts base_refresh2 = (CYStickyNavLayouts) ContentView.findViewById(R.id.base_refresh2);
        View more2 = LayoutInflater.from(context).inflate(R.layout.layout_more_2row, this, false);
        mGoodBookAdapter2.addFooterViewWrapContent(more2);
        more2.setOnClickListener(view -> {
            MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Bookshelf_collection));
            AppMainActivity.actionStart((Activity) context, 1);
        });
                base_refresh2.setOnStartActivity(new CYStickyNavLayouts.OnStartActivityListener() {
                    @Override
                    public void onStart() {
                        MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Bookshelf_collection));
                        AppMainActivity.actionStart((Activity) context, 1);
                        Log.i("test","onNegtiveRefres2");
                    }
                });

        // In the recent-read section, both the footer and the pull gesture log a different event
        // key and open RecentReadActivity instead of the main screen.
        mRecentReadAdapter = new BookShelfRecentReadAdapter(mContext, mRecentBookInfos);
        RecyclerViewHelper.initRecyclerViewH(mContext, mRecyclerRecentRead, mRecentReadAdapter);
        CYStickyNavLayouts base_refresh3 = (CYStickyNavLayouts) ContentView.findViewById(R.id.base_refresh3);
        View more3 = LayoutInflater.from(context).inflate(R.layout.layout_more, this, false);
        mRecentReadAdapter.addFooterViewWrapContent(more3);
        more3.setOnClickListener(view -> {
            MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Recently_read_page));
            RecentReadActivity.actionStart(context);
        });

       base_refresh3.setOnStartActivity(() -> {
           MobclickAgent.onEvent(Xutils.getContext(),context.getResources().getString(R.string.Recently_read_page));
           Log.i("test","onNegtiveRefres3");
           RecentReadActivity.actionStart(context);

       });
        // The free-read banner opens the punch-card screen and passes a fixed source string.
        ivFreeReadBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PunchCardActivity.actionStart(mContext, "zhijianwenxue_android_daka_shujia_top_banner");
            }
        });
    }

    /**
     * 设置顶部数据
     */
    public void setTopBookInfo(BookInfo bookInfo) {
        // On the first call the stub is inflated and its views are looked up; later calls reuse
        // those views and attach the listeners only once.
        if (null == bookcase_top) {
            //inflate viewstub
            bookcase_top = (ViewStub) ContentView.findViewById(R.id.bookcase_top);
            View topView = bookcase_top.inflate();
            root_container = (RelativeLayout) topView.findViewById(R.id.root_container);
            book_title = (TextView) topView.findViewById(R.id.book_title);
            book_desc = (TextView) topView.findViewById(R.id.book_desc);
            author = (TextView) topView.findViewById(R.id.author);
            book_label = (TextView) topView.findViewById(R.id.book_label);
            book_status = (SuperTextView) topView.findViewById(R.id.book_status);
            cover = (ImageView) topView.findViewById(R.id.cover);
            bottom_container = (LinearLayout) topView.findViewById(R.id.bottom_container);
            // The click reads mTopBookInfo at tap time, so it always reports the book from the
            // most recent setTopBookInfo call.
            root_container.setOnClickListener(v -> {
                if (null != mTopListener) {
                    mTopListener.setOnClickListener(mTopBookInfo);
                }
            });

            root_container.setOnLongClickListener(v -> {
                if (null != mTopListener) {
                    mTopListener.setOnLongClickListener();
                }
                // Returning true consumes the long press, so releasing after it does not also
                // fire the click listener.
                return true;
            });
        }
        mTopBookInfo = bookInfo;
        // The card is shown only when the book is non-null and its book_id is not "+". For
        // example, book_id "+" hides the card, and any other id shows it.
        root_container.setVisibility((null != mTopBookInfo && !"+".equals(mTopBookInfo.book_id)) ? View.VISIBLE: View.GONE);
        // With a null book the card is only hidden. The titles, cover and status keep the values
        // the previous book set.
        if (null != mTopBookInfo) {
            book_title.setText(mTopBookInfo.book_title);
            book_desc.setText(mTopBookInfo.book_intro);
            author.setText(mTopBookInfo.author_name);
            book_label.setText(BookUtils.getBookLabel(mTopBookInfo));
            BookUtils.setStatusBg(book_status, mTopBookInfo);//书籍状态设置
            GlideImageLoader.load(mTopBookInfo.cover_url, cover);
            bottom_container.setVisibility(VISIBLE);
        }
    }


    /**
     * A positive countdown is multiplied by 1000 before it is passed to start, so 90 becomes
     * 90000. Zero or a negative value hides the container at once. Each positive call sets a new
     * end listener, which hides the container when the timer finishes.
     */
    public void refresh(long countdown) {
        if (countdown > 0) {
            mFreeTimeContainer.setVisibility(VISIBLE);
            mFreeTime.start(countdown * 1000);
            mFreeTime.setOnCountdownEndListener(countView -> {
                mFreeTimeContainer.setVisibility(GONE);
            });
        } else {
            mFreeTimeContainer.setVisibility(GONE);
        }
    }

    /**
     * Null data hides the countdown through refresh(0). A null count_down leaves the countdown as
     * it was. A non-numeric count_down makes Long.parseLong throw NumberFormatException, which
     * this method does not catch.
     */
    public void refresh(ShelfBannerActivityBean data) {
        if (null == data) {
            refresh(0);
            return;
        }
        if (null != data.count_down) {
            long countdown = Long.parseLong(data.count_down);
            refresh(countdown);
        }
        // A null or empty list leaves the banner images and the click handler from an earlier call
        // in place.
        if (null != data.lists && !data.lists.isEmpty()) {
            List<ShelfBannerActivityBean.ShelfBannerActivityInfo> lists = data.lists;
            List<String> strings = new ArrayList<>(lists.size());
            for (ShelfBannerActivityBean.ShelfBannerActivityInfo list1 : lists) {
                strings.add(list1.image);
            }
            mBanner.setViewUrls(strings);
            // The listener keeps this call's lists. The index check means a click index beyond the
            // list's end is ignored instead of reaching get.
            mBanner.setOnBannerItemClickListener(index -> {
                if (index < lists.size()) {
                    ShelfBannerActivityBean.ShelfBannerActivityInfo info = lists.get(index);
                    UrlRouter.from(mContext).jump(info.url);
                }
            });
        }
    }

    /**
     * Null info leaves every section untouched. Otherwise each section is hidden when its list is
     * empty, or refilled and shown when it has items.
     */
    public void refresh(ShelfTopData info) {
        if (null == info) return;
        // A new banner click listener, which calls JumpConfig.startCollarGoldCoinActivity, is set
        // on every non-null call.
        mBanner.setOnClickListener(v -> {
            JumpConfig.startCollarGoldCoinActivity(mContext, null);
        });

        //好礼相送数据
        if (Utils.isEmptyList(info.haoli_xiangsong)) {
            mGoodPresentLayout.setVisibility(GONE);
        } else {
            mGoodPresentInfos.clear();
            mGoodPresentInfos.addAll(info.haoli_xiangsong);
            mGoodPresentAdapter.notifyDataSetChanged();
            mGoodPresentLayout.setVisibility(VISIBLE);
        }
        sjj.alog.Log.d("info.bianji_haoshu.size" + info.bianji_haoshu);
        //编辑好书数据
        if (Utils.isEmptyList(info.bianji_haoshu)) {
            mGoodBookLayout.setVisibility(GONE);
            sjj.alog.Log.d("info.bianji_haoshu.size 1");
        } else {
            shelfGoodBookList.clear();
            List<ShelfGoodBook> bianji_haoshu = info.bianji_haoshu;
            // Books are grouped in pairs for the adapter. For example, five books give the groups
            // [0,1], [2,3] and [4], so with an odd count the last group holds one book.
            for (int i = 0; i < bianji_haoshu.size(); i+=2) {
                List<ShelfGoodBook> books = new ArrayList<>();
                ShelfGoodBook book1 = bianji_haoshu.get(i);
                books.add(book1);
                if (i+1<bianji_haoshu.size())
                    books.add(bianji_haoshu.get(i + 1));
                shelfGoodBookList.add(books);
            }
            mGoodBookAdapter2.notifyDataSetChanged();
            mGoodBookLayout.setVisibility(VISIBLE);
            sjj.alog.Log.d("info.bianji_haoshu.size 2");
        }

        //最近阅读
        if (Utils.isEmptyList(info.zuijin_yuedu)) {
            // With no recent reads, the section switches to the empty-state layout instead of just
            // disappearing.
            mRecentReadLayout.setVisibility(GONE);
            mNoRecentReadLayout.setVisibility(VISIBLE);
        } else {
            mRecentBookInfos.clear();
            mRecentBookInfos.addAll(info.zuijin_yuedu);
            mRecentReadAdapter.notifyDataSetChanged();
            mRecentReadLayout.setVisibility(VISIBLE);
            mNoRecentReadLayout.setVisibility(GONE);
        }
    }

    /**
     * Handles the recent-read section the same way as refresh(ShelfTopData), for callers that have
     * only that list. It also scrolls the list back to its first item after refilling.
     */
    public void refreshRecentRead(List<RecentBookInfo> datas) {
        if (Utils.isEmptyList(datas)) {
            mRecentReadLayout.setVisibility(GONE);
            mNoRecentReadLayout.setVisibility(VISIBLE);
        } else {
            mRecentBookInfos.clear();
            mRecentBookInfos.addAll(datas);
            mRecentReadAdapter.notifyDataSetChanged();
            mRecentReadLayout.setVisibility(VISIBLE);
            mNoRecentReadLayout.setVisibility(GONE);

            //滑动到最近阅读可见区域
            mRecyclerRecentRead.scrollToPosition(0);
        }
    }

    /**
     * This can undo the hiding done in init. The null check matters after unbind, which sets
     * ivFreeReadBanner to null.
     */
    public void setFreeReadVisible(boolean visible) {
        if (ivFreeReadBanner != null) {
            ivFreeReadBanner.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
