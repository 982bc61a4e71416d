/*
 * Shows one fixed book list as a single page with no paging, and opens a book's detail screen when
 * a row is tapped. The request parameters are built in onCreate, where the first load also starts.
 * The BookCityPresenter delivers results back to this fragment through setBookView. A sex change
 * resets the page to 1 and repeats the same request.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.SelectedBottomAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;

public class BestNewFragment extends BaseListFragment<BookInfo> implements OnRecyclerViewItemClickListener, IChangeSexListener {
    /**
     * Stays "0" when the fragment was created without arguments.
     */
    private String mNovelSource = "0";
    private BookCityPresenter mPresenter;

    public static BestNewFragment newInstance(String source) {
        BestNewFragment fragment = new BestNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("book_source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is built here with a fixed type name and page 1, and the same object is
        // reused by every later load.
        mRequestParams = new SelectedRequestParams();
        ((SelectedRequestParams) mRequestParams).type_name = "jingpin_yipinhongwen";
        mRequestParams.page = 1;
        Bundle bundle = getArguments();
        if (null != bundle) {
            mNovelSource = bundle.getString("book_source");
        }
        mPresenter = new BookCityPresenter(mNovelSource, lifeCyclerSubject);
        mPresenter.setBookView(this);
        // The first request starts before the view exists, and updateViews sends the same request
        // again.
        getContentAysnc(mRequestParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mPresenter.getBestNewList(mRequestParams);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Positions count header rows, so the header count is subtracted before indexing. For
        // example, with one header and five books, position 6 maps to index 5, which is past the
        // end and is ignored.
        if (position - mAdapter.getHeaderViewsCount() >= mList.size()) {
            return;
        }
        BookDetailActivity.actionStart(getActivity(), mList.get(position - mAdapter.getHeaderViewsCount()).book_id, mList.get(position - mAdapter.getHeaderViewsCount()).book_source);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // Load-more is turned off and the adapter is put in its no-more-data state at once, so
        // only the rows of the first response are ever shown.
        mAdapter = new SelectedBottomAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.enableLoadMore(false);
        mAdapter.setNoMoreDataDesc("没有更多内容");
        mAdapter.noMoreData();
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams pageRequestParams) {
        // Ignores its argument and always sends the mRequestParams field.
        mPresenter.getBestNewList(mRequestParams);
    }

    @Override
    public void onChangeSex(int sex) {
        // The sex value is not read. The method only rewinds to page 1 and reloads.
        mRequestParams.page = 1;
        getContentAysnc(mRequestParams);
    }
}
