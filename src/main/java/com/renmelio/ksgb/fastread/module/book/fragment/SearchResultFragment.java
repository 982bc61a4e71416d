/*
 * Runs book searches for SearchActivity and lists the results under a header view.
 * onActivityCreated registers this fragment as the activity's CallBack. doSearch then runs
 * startSearch, which resets to page 1, stores the keyword in SearchRequestParams and calls
 * getContentAysnc. That method sends the search through BookCityPresenter and reports the term
 * with a separate uploadSearch call. When results arrive, the first book goes into
 * AdSearchResultHeaderLayout and the rest fill the list. EventBus shelf events keep each row's
 * join_bookcase flag up to date.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.SearchResultAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchResultHeaderLayout;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Desc:搜索结果
 */

public class SearchResultFragment extends BaseListFragment<BookInfo> implements SearchActivity.CallBack {
    /**
     * Last search text from SearchActivity; it is both the request keyword and the highlight text
     * given to the adapter.
     */
    String mKeyWord;
    /**
     * Type value passed with each search; it is stored but not sent in the request.
     */
    String mExtra;
    /**
     * Built at field initialisation; the view is attached in onActivityCreated and detached in
     * onDestroy.
     */
    BookCityPresenter mPresenter = new BookCityPresenter(lifeCyclerSubject);
    AdSearchResultHeaderLayout mAdSearchResultHeaderLayout;

    public static SearchResultFragment newInstance() {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        return searchResultFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setBookView(this);
        // Replaces the base params; getContentAysnc and startSearch cast mRequestParams to
        // SearchRequestParams, so this must run before any search.
        mRequestParams = new SearchRequestParams();
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).setCallBack(this);
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showContent(BaseResult<List<BookInfo>> data) {
        // Runs before super.showContent so the first book is already taken out of the result list
        // the base class shows; e.g. 5 results give 1 header book and 4 rows.
        handleHeaderSearchReuslt(data);
        super.showContent(data);
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).showSoftKeyboard();
        }
    }

    private void handleHeaderSearchReuslt(BaseResult<List<BookInfo>> data) {
        String key = TextUtils.isEmpty(mExtra) ? mKeyWord : mExtra;
        if (!TextUtils.isEmpty(mKeyWord)){
            ((SearchResultAdapter) mAdapter).setKeyWord(mKeyWord);
        }

        List<BookInfo> infos = data.result.data;
        if (!Utils.isEmptyList(infos)){
            mAdSearchResultHeaderLayout.refreshByBookInfo(infos.get(0));
            // Removing from data.result.data changes the same list later passed to
            // super.showContent.
            infos.remove(0);
        }else {
            // An empty result calls hideOrShow(true), the same call startSearch makes before each
            // search.
            mAdSearchResultHeaderLayout.hideOrShow(true);
        }
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        mAdapter = new SearchResultAdapter(getActivity(), mList);
        mAdSearchResultHeaderLayout = new AdSearchResultHeaderLayout(getActivity());
        // The header becomes adapter row 0, which is why shelf updates add getHeaderViewsCount to
        // list indexes.
        mAdapter.addHeaderView(mAdSearchResultHeaderLayout);
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        // Site is cleared for search requests; each call both searches and reports the term.
        requestParams.site = "";
        mPresenter.doSearch((SearchRequestParams) mRequestParams);
        uploadSearch(((SearchRequestParams) mRequestParams).title_or_name);
    }

    /**
     * Reports the term in a separate request; a response body is only logged and failures are
     * ignored, so the report never affects the shown results.
     */
    private void uploadSearch(String title_or_name) {
        RetrofitHelper.getInstance().createService(BookService.class)
                .upLoadSearch(title_or_name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        Log.d("wcy", response.body().string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void doSearch(String key, String type) {
        startSearch(key, type);
    }

    private void startSearch(String key, String type) {
        // Steps for a new search: reset the header, allow pull-to-refresh, store the inputs, go
        // back to page 1, show loading, request.
        mAdSearchResultHeaderLayout.hideOrShow(true);
        mSwipeRefresh.setEnableRefresh(true);
        mKeyWord = key;
        mExtra = type;
        // Page 1 so a new keyword starts from the beginning; title_or_name in the request is set
        // from mKeyWord.
        mRequestParams.page = 1;
        String title_or_name = TextUtils.isEmpty(mExtra) ? mKeyWord : mExtra;
        ((SearchRequestParams) mRequestParams).title_or_name = mKeyWord;
        showLoading(null);
        getContentAysnc(mRequestParams);
    }

    @Override
    public void clearInput() {
        // Clears only the rows; the header is left as it is.
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyByCode(int errorCode) {
        // While the header is showing, the empty layout is hidden instead, so a search whose only
        // result went into the header does not show an empty page.
        if (mAdSearchResultHeaderLayout.isShowing()){
            mEmptyLayout.hide();
        }else{
            super.showEmptyByCode(errorCode);
        }
    }

    /**
     * Runs on the main thread; the header gets each event first, then matching rows are updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        if (mAdSearchResultHeaderLayout != null){
            mAdSearchResultHeaderLayout.handleShelfEvent(event);
        }
        switch (event.code) {
            // Code 9 carries the book added to the shelf: the first row with the same book_id is
            // marked "1", refreshed at its adapter position, and a toast shown only on a match.
            case 9:
                BookInfo joinBookInfo = (BookInfo) event.obj;
                if (joinBookInfo != null && !Utils.isEmptyList(mList)) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (TextUtils.equals(joinBookInfo.book_id,mList.get(i).book_id)){
                            mList.get(i).join_bookcase = "1";
                            mAdapter.notifyItemChanged(i+mAdapter.getHeaderViewsCount());
                            ToastUtil.showMessage("加入书架成功");
                            break;
                        }
                    }
                }
                break;
            // Code 11 carries a list of removed book ids: for each id, the first matching row is
            // marked "0" and refreshed.
            case 11:
                List<String> deleteList = (List<String>) event.obj;
                if (!Utils.isEmptyList(deleteList) && !Utils.isEmptyList(mList)){
                    for (String bookId : deleteList){
                        for (int i = 0; i < mList.size(); i++) {
                            if (TextUtils.equals(bookId,mList.get(i).book_id)){
                                mList.get(i).join_bookcase = "0";
                                mAdapter.notifyItemChanged(i+mAdapter.getHeaderViewsCount());
                                break;
                            }
                        }
                    }

                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onDestroy() {
        // Releases the header, detaches the presenter and unregisters from EventBus, undoing the
        // setup from provideAdapter and onActivityCreated.
        super.onDestroy();
        if (mAdSearchResultHeaderLayout != null){
            mAdSearchResultHeaderLayout.recycle();
        }
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session and page tracking; onPause ends the same page name.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
