/*
 * Shows one book set, picked by an id passed in the launch intent, as a single vertical list with
 * a header and an empty footer. onCreate binds the views, reads the title and id extras, sets the
 * title and then runs init, so the id is set before the request is built. init sends one request
 * through BookCityPresenter. The response fills the header's description and image and appends the
 * set's books to mBookInfos, the list the adapter was built over. Tapping a row maps the adapter
 * position back to that list and opens the book's detail screen.
 */
package com.renmelio.ksgb.fastread.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.HomePageBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookSet;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BookMenuListActivity extends BaseActivity {
    @BindView(R.id.recylerView)
    RecyclerView mRecylerView;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    /**
     * Intent extra keys that parseIntent reads and actionStart writes.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ID = "id";
    /**
     * Passed to the adapter when it is built and filled by the response handler, which then calls
     * notifyDataSetChanged.
     */
    private List<BookInfo> mBookInfos = new ArrayList<>();
    private HomePageBottomAdapter mAdapter;
    private BookCityPresenter mPresenter;
    private String mTitle, mMenuId;
    private TextView mDesc;
    private RoundedImageView mRoundedImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        ButterKnife.bind(this);
        parseIntent();
        setTitle(mTitle);
        init();
    }

    private void init() {
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        // Pure scroll mode is set, and no refresh or load-more listener is registered here, so the
        // set is requested only once per activity.
        mSwipeRefresh.setPureScrollModeOn();
        mAdapter = new HomePageBottomAdapter(this, mBookInfos);
        // The header is inflated with no parent. Its description and image views are kept in
        // fields so the response handler can fill them later.
        View header = LayoutInflater.from(this).inflate(R.layout.item_header_book_menu_layout, null);
        mDesc = header.findViewById(R.id.desc);
        mRoundedImageView = header.findViewById(R.id.roundedImageView);
        mAdapter.addHeaderView(header);
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(this, 0, 0));
        RecyclerViewHelper.initRecyclerViewV(this,mRecylerView,mAdapter);
        BookSetRequestParams params = new BookSetRequestParams();
        params.id = mMenuId;
        mPresenter.getBookSet(params, new INetCommCallback<BookSet>() {
            @Override
            public void onResponse(BookSet bookSet) {
                // The view binding's unbind sets mEmptyLayout to null, so a response that arrives
                // after that is checked before use.
                if (mEmptyLayout != null) {
                    mEmptyLayout.hide();
                }
                mDesc.setText(bookSet.title_desc);
                GlideImageLoader.load(bookSet.title_big_img, mRoundedImageView, GlideImageLoader.getEmptyConfig());
                // Books are appended, not replaced; with the single request made in init, the list
                // starts empty.
                mBookInfos.addAll(bookSet.book_ids);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                showEmptyByCode(code);
            }

            public void showEmptyByCode(int code) {
                int emptyStatus;
                // Code -11282 selects empty status 3 and every other code selects status 2, the
                // same mapping NewBookOrAttractActivity uses.
                if (code == -11282) {
                    emptyStatus = 3;
                } else {
                    emptyStatus = 2;
                }
                if (mEmptyLayout != null) {
                    mEmptyLayout.setEmptyStatus(emptyStatus);
                }
            }
        });
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // Adapter positions count header rows, so with the one header added above, position 1
            // maps to mBookInfos index 0.
            position = position - mAdapter.getHeaderViewsCount();
            BookDetailActivity.actionStart(getActivity(), mBookInfos.get(position).book_id, mBookInfos.get(position).book_source);
        });

    }

    private void parseIntent() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mMenuId = getIntent().getStringExtra(EXTRA_ID);
    }

    public static void actionStart(Context context, String mTitle, String id) {
        // Shorter form that passes "0" as the book source.
        actionStart(context, mTitle, id, "0");
    }

    public static void actionStart(Context context, String mTitle, String id, String bookSource) {
        Intent intent = new Intent(context, BookMenuListActivity.class);
        intent.putExtra("book_source", bookSource);
        intent.putExtra(EXTRA_TITLE, mTitle);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }
}
