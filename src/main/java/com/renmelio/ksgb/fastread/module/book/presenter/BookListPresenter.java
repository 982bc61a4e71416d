package com.renmelio.ksgb.fastread.module.book.presenter;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports read chapters to the server and skips book/chapter pairs the server has already answered
 * for while attached.
 */
public class BookListPresenter extends BaseMvpPresenter {
    String mNovelSource;
    BookService mBookService;
    List<Disposable> mDisposables = new ArrayList<>();
    IGenrialMvpView<BaseResult<List<BookInfo>>> mMvpView;
    IGenrialMvpView<BaseResult<List<BookInfo>>> mRmdView;
    Map<String, String> mReadedMap;
    Map<String, String> mContentIdMap = new HashMap<>();

    public BookListPresenter(String novelSource, Subject subject) {
        super(subject);
        mNovelSource = novelSource;
    }

    /**
     * Offline calls return silently and nothing is queued, so that chapter is only sent if it is
     * reported again later.
     */
    public void notifyServerReadedChapter(final ChapterRequestParams params) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }

        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance(mNovelSource).createService(BookService.class);
        }
        // Key joins book id and content id with "@", e.g. book "12" and content "345" give
        // "12@345". A pair is marked only after a response, so two calls made before it arrives
        // both send.
        String item = mContentIdMap.get(params.getBook_id() + "@" + params.content_id);
        if (item != null) return;
        mBookService.notifyServerReadedChapter(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit also calls onResponse for HTTP error statuses, so those mark the pair
                // too. onFailure leaves it unmarked, so a later call can retry.
                if (response != null) {
                    Log.d("wcy", response.toString());
                    mContentIdMap.put(params.getBook_id() + "@" + params.content_id, "read");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    @Override
    public void detachView() {
        Utils.dispose(mDisposables);
        if (mReadedMap != null) {
            mReadedMap.clear();
        }
        // Clearing lets a reattached presenter report the same chapters again.
        mContentIdMap.clear();
        super.detachView();
    }
}
