/*
 * Keeps a view reference between attachView and detachView, and builds a transformer for requests.
 * The transformer subscribes upstream on the io scheduler and delivers results on the Android main
 * thread. When a lifecycle subject was passed to the constructor, the stream also ends at that
 * subject's first emission. A null subject gives no automatic cancellation, so callers should
 * check isViewAttached before touching the view.
 */
package com.renmelio.ksgb.fastread.base.basemvp;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

public class BaseMvpPresenter<V extends IMvpView> implements IMvpPresenter<V> {

    protected V mMvpView;
    public Subject<Integer> lifeCyclerSubject;

    public BaseMvpPresenter(Subject<Integer> lifeCycle) {
        lifeCyclerSubject = lifeCycle;
    }

    @Override
    public void attachView(V mMvpView) {
        this.mMvpView = mMvpView;
    }

    @Override
    public void detachView() {
        this.mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public IMvpView getMvpView() {
        return mMvpView;
    }

    public <T> ObservableTransformer<T,T> asyncRequest(){
        if (lifeCyclerSubject == null){
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }else {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).takeUntil(lifeCyclerSubject);
        }
    }
}
