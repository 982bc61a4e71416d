/*
 * Drives a message list that opens on the newest page and walks backwards. The constructor and
 * loadPageInfo() point mPage at the last page, and each controlPage() call steps one page earlier
 * until page 0, when the view is told loading is complete. Queries run on the shared thread pool,
 * and results come back to the main thread through mHandler.
 */
package com.renmelio.ksgb.fastread.module.message.presenter;

import android.os.Handler;
import android.os.Looper;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import io.reactivex.subjects.Subject;

import java.util.List;

public class MessagePresenter extends BaseMvpPresenter<MessageView> {
    Handler mHandler = new Handler(Looper.getMainLooper());
    MessagePageLoader mLoader = new MessagePageLoader();
    int mPage;
    int mTotalPage;

    public MessagePresenter(Subject<Integer> mSubject) {
        super(mSubject);
        // The page total is queried synchronously here on the constructing thread, before mPage is
        // derived from it.
        calcTotalPage();
        mPage = mTotalPage - 1;
    }

    public int calcTotalPage() {
        mTotalPage = mLoader.getTotalpage();
        return mTotalPage;
    }

    public void loadPageInfo() {
        mPage = mTotalPage - 1;
        loadPageInfo(mPage);
    }

    private void loadPageInfo(final int page) {
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final List<MessageBean> list = mLoader.loadPage(page);
                // Posting to the main-looper handler keeps all view calls on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have detached while the query ran, so nothing is touched
                        // unless it is still attached.
                        if (isViewAttached()) {
                            mMvpView.dismissLoading();
                            if (!Utils.isEmptyList(list)) {
                                mMvpView.showContent(list);
                            } else {
                                // An empty result counts as an error only when the newest page is
                                // current. mPage is read at delivery time, not the page that was
                                // queried.
                                if (mPage == (mTotalPage - 1)) {
                                    mMvpView.showError(-1, "no data");
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void controlPage() {
        // Reaching page 0 ends paging; otherwise the previous page is loaded and its rows are
        // delivered through showContent like the first.
        if (mPage <= 0) {
            mMvpView.loadComplete();
        } else {
            mPage--;
            loadPageInfo(mPage);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
