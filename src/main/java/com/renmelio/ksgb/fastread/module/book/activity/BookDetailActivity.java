/*
 * Shows the details of one book, identified by a book id and source taken from the launching
 * intent or a push payload. init asks BookCityPresenter for the details, and the answer comes back
 * through showContent or showError, since the activity is the presenter's view. showContent builds
 * the header and footer on the first result, appends recommendation sections to the list, and sets
 * the shelf button from join_bookcase. mDetailsBean is shared by the click handler and the
 * EventBus shelf handler; the activity registers with EventBus in init and unregisters in
 * onDestroy.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.BookDetailsAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.SelectedBookInfo;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.view.AdBookDetailsDeclaration;
import com.renmelio.ksgb.fastread.module.book.view.AdBookDetailsHeaderLayout;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：书籍详情页
 */
public class BookDetailActivity extends BaseActivity implements IGenrialMvpView<BaseResult<BookDetailsBean>> {
    /**
     * actionStart writes this key, but parseIntent reads the literal "book_id", so the two must
     * stay equal.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;
    @BindView(R.id.join_shelf)
    TextView mJoinShelf;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Used for every request, reading-progress lookup and shelf call on this page; it can be
     * replaced by parseVipJpush.
     */
    private String mBookId;
    AdBookDetailsHeaderLayout mHeaderLayout;
    BookDetailsAdapter mAdapter;
    /**
     * Passed to BookDetailsAdapter in init; wrapBookList appends sections here before showContent
     * calls notifyDataSetChanged.
     */
    List<SelectedBookInfo> mInfos = new ArrayList<>();
    @BindView(R.id.bottom_container)
    FrameLayout mBottomContainer;
    @BindView(R.id.start_read)
    View mStartRead;
    BookCityPresenter mBookCityPresenter;
    /**
     * Null until the first showContent; onViewClicked checks it and reads join_bookcase to choose
     * between joining and removing.
     */
    BookDetailsBean mDetailsBean;
    @BindView(R.id.tvReadBook)
    TextView tvReadBook;

    private AdBookDetailsDeclaration mFooterView;//底部声明

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details_layout);
        ButterKnife.bind(this);
        // Both parse steps run before init, because init builds the presenter with mNovelSource
        // and requests details for mBookId straight away.
        parseIntent();
        parseVipJpushChannel();
        init();
        MobclickAgentsKt.onEvent(R.string.Book_details_page);
    }

    private void init() {
        setTitle("书籍详情");
        mSwipeRefresh.setPureScrollModeOn();
        // mNovelSource and lifeCyclerSubject come from the base activity state; the source must
        // already be parsed at this point.
        mBookCityPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mBookCityPresenter.setBookDetailsView(this);
        mAdapter = new BookDetailsAdapter(mInfos);
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mAdapter);
        mBookCityPresenter.getBookDetails(mBookId);
        EventBus.getDefault().register(this);
        // Retry repeats the same details request for the current mBookId.
        mEmptyLayout.setRetryListener(() -> mBookCityPresenter.getBookDetails(mBookId));
        PayTypeSelectDialog.pvuvStatics("book_detail", mBookId);
        //返回首页
        mTitle.getLeftContainer().setOnClickListener(view -> returnToFirst());
        // The right title slot opens AppMainActivity; the next lines put a home icon in it,
        // aligned right and vertically centred, and then make the slot visible.
        mTitle.getRightContainer().setOnClickListener(view -> AppMainActivity.actionStart(getActivity(), 1, 0, false));
        ImageView ivHome = new ImageView(getActivity());
        ivHome.setImageResource(R.mipmap.ic_home_btn);
        FrameLayout.LayoutParams homeLayoutPrams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        homeLayoutPrams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mTitle.getRightContainer().addView(ivHome, homeLayoutPrams);
        DisplayUtils.visible(mTitle.getRightContainer());

        // A saved reading record switches the start button's label to the continue-reading text;
        // without one the layout's label stays.
        if (SettingManager.getInstance().isReadBook(mBookId)) {
            tvReadBook.setText("继续阅读");
        }
    }

    private void returnToFirst(){
        ActivityMgr.getInstance().returnToFirstOrFinish(BookDetailActivity.class);
    }

    private void parseIntent() {
        if(getIntent()!=null) {
            mBookId = getIntent().getStringExtra("book_id");
            mNovelSource = getIntent().getStringExtra("book_source");
        }
        // An empty id only hides the empty layout; onCreate still goes on to init with that id.
        if (TextUtils.isEmpty(mBookId)){
            dismissLoading();
            return;
        }
    }

    @Override
    protected void parseVipJpush(NotifyBean bean) {
        // The push payload always replaces the book id, but the source changes only when the
        // payload's source is non-empty; otherwise the intent's source is kept.
        mBookId = bean.notify_book_id;
        if (!TextUtils.isEmpty(bean.book_source))
        mNovelSource = bean.book_source;
    }

    /**
     * Code 9 carries the joined BookInfo, and only a match with the shown book marks it joined.
     * Code 11 carries a List<String> of removed ids, and only a match with the shown book resets
     * it. Both keep book_info.join_bookcase in step with the button, because the click handler
     * reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event){
        switch(event.code){
            case 9 :
                // TextUtils.equals also treats two null ids as equal, so a BookInfo without an id
                // matches a shown book without an id.
                if (!TextUtils.equals(((BookInfo) event.obj).book_id, mDetailsBean.book_info.book_id)) break;
                mJoinShelf.setText("已加入书架");
                mJoinShelf.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_added_shelf,0,0);
                ToastUtil.showMessage("加入书架成功");
                mDetailsBean.book_info.join_bookcase = "1";
                break;
            case 11 :
                List<String> ids = (List<String>) event.obj;
                for(String id : ids){
                    if(id.equals(mDetailsBean.book_info.book_id)) {
                        mJoinShelf.setText("加入书架");
                        mDetailsBean.book_info.join_bookcase = "0";
                        mJoinShelf.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_join_shelf,0,0);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟普通页面统计
        // The page is tracked under the simple class name; onPageEnd and onPause in onPause close
        // this pair.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header exists only after a successful showContent, so an activity that never loaded
        // has nothing to recycle.
        if(mHeaderLayout!=null)
            mHeaderLayout.recycle();
        // The presenter is detached before EventBus unregisters, so no details result or shelf
        // event reaches this destroyed view.
        mBookCityPresenter.detachView();
        Utils.jumpToHomeIfNeed(this);
        EventBus.getDefault().unregister(this);
        Utils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {
        // Called from parseIntent, showContent and showError; it hides the empty layout so that
        // the content or an error toast shows.
        if(mEmptyLayout!=null)
            mEmptyLayout.hide();
    }

    @Override
    public void showContent(BaseResult<BookDetailsBean> model) {
        dismissLoading();
        // Header and footer are created together on the first result, so mFooterView is non-null
        // whenever mHeaderLayout is; later results refresh the same views.
        if(mHeaderLayout==null) {
            mHeaderLayout = new AdBookDetailsHeaderLayout(this,mNovelSource);
            mAdapter.addHeaderView(mHeaderLayout);
            mFooterView = new AdBookDetailsDeclaration(this);
            mAdapter.addFooterView(mFooterView);
        }
        mFooterView.refresh(model.result.data);
        mHeaderLayout.refreshByBookInfo(model.result.data.book_info,model.result.data.last_chapter_info);
        wrapBookList(model.result.data);
        mAdapter.notifyDataSetChanged();
        // Stored after the list refresh; from here on, clicks and shelf events use this bean.
        mDetailsBean = model.result.data;
        if(mDetailsBean!=null && mDetailsBean.book_info!=null) {
            DisplayUtils.visible(mBottomContainer,mStartRead);
            // Only the exact string "0" means not on the shelf; any other value, including null,
            // shows the already-joined label and icon.
            if("0".equals(mDetailsBean.book_info.join_bookcase)){
             mJoinShelf.setText("加入书架");
             mJoinShelf.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_join_shelf,0,0);
         }else {
             mJoinShelf.setText("已加入书架");
             mJoinShelf.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_added_shelf,0,0);
         }
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        dismissLoading();
        int status = -1;
        // Only errorCode -11282 sets empty status 3 and keeps the given msg; any other code sets
        // status -1 and swaps msg for the standard network tip string.
        if (errorCode == -11282)
            status = 3;
        if(mEmptyLayout!=null)
            mEmptyLayout.setEmptyStatus(status);
        if(status==-1)
            msg = Xutils.getContext().getString(R.string.standard_net_tip);
        ToastUtil.showMessage(msg);
    }

    public static void actionStart(Context context, String bookId,String source) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        // The extras use the same keys that parseIntent reads back.
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra("book_source",source);
        context.startActivity(intent);
    }
    @OnClick({R.id.join_shelf, R.id.query_chapter_list, R.id.start_read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_shelf://加入书架
                MobclickAgentsKt.onEvent(R.string.Join_the_bookshelf_button);
                // Clicks before the details load do nothing; a new BookPresenter is made for each
                // click and is given mBookId, not the loaded book_info id.
                if(mDetailsBean!=null && mDetailsBean.book_info!=null) {
                    BookPresenter bookPresenter = new BookPresenter(mNovelSource,lifeCyclerSubject);
                    // "0" means not joined, so the click joins; any other value removes. The
                    // button changes only when the matching ShelfEvent arrives.
                    if("0".equals(mDetailsBean.book_info.join_bookcase))
                    bookPresenter.joinBookShelf(mBookId, mNovelSource);
                    else
                        bookPresenter.delFromBookShelf(mBookId,mNovelSource);
                }
                break;
            case R.id.query_chapter_list://查看目录
                MobclickAgentsKt.onEvent(R.string.View_directory_button);
                // Element 0 of the saved reading progress is passed as the starting position in
                // the chapter list.
                int position = SettingManager.getInstance().getReadProgress(mBookId)[0];
                ChapterListActivity.actionStart(getActivity(), mBookId, position,mNovelSource);
                break;
            case R.id.start_read:
                MobclickAgentsKt.onEvent(SettingManager.getInstance().isReadBook(mBookId) ? R.string.Continue_reading_button : R.string.Start_reading_button);
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = mBookId;
                // If details have not loaded, the reader still opens, with an empty title.
                params.book_title = mDetailsBean != null && mDetailsBean.book_info != null ? mDetailsBean.book_info.book_title : "";
                params.book_source = mNovelSource;
                JumpConfig.startReaderActivity(getActivity(), params);
                break;
        }
    }

    /**
     * Like_book becomes a type 1 section and like_shudan a type 2 section, in that order, and
     * empty lists add nothing; with both non-empty, two entries are appended to mInfos.
     */
    private void wrapBookList(BookDetailsBean detailsBean) {

        if (!Utils.isEmptyList(detailsBean.like_book)) {
            SelectedBookInfo info = new SelectedBookInfo();
            info.type = 1;
            info.list = detailsBean.like_book;
            mInfos.add(info);
        }

        if (!Utils.isEmptyList(detailsBean.like_shudan)) {
            SelectedBookInfo info = new SelectedBookInfo();
            info.type = 2;
            info.list = detailsBean.like_shudan;
            mInfos.add(info);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this runs the same returnToFirst as the title's left
        // button.
        returnToFirst();
    }
}
