/*
 * Lazily loads fragment data: updateViews runs once, the first time the fragment is both prepared
 * (after onActivityCreated) and marked visible to the user. setUserVisibleHint can arrive before
 * or after onActivityCreated, so both paths call loadData, and the flags decide. asyncRequest
 * composes io-thread requests that stop when onDestroy emits the destroy action on
 * lifeCyclerSubject.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.NetUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class BaseFragment extends Fragment {

    protected View mFragView;
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean isFetchData;
    protected Context mContext;
    /**
     * A PublishSubject only reaches current subscribers, so a takeUntil added after onDestroy
     * never sees the destroy signal.
     */
    protected Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set only here, so noNet must not run before the fragment is attached.
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("BaseFragment","basefragment:onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The fragment's view; throws when it has none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("BaseFragment","basefragment:onActivityCreated");
        ALog.d(getClass().getSimpleName());
        isPrepared = true;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifeCyclerSubject.onNext(BaseActivity.ACTION_DESTORY);
    }

    protected boolean noNet() {
        return !NetUtils.isNetworkAvailable(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("BaseFragment","basefragment:setUserVisibleHint");
        if (getUserVisibleHint()) {
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }

    private void loadData() {
        // Example in a pager: a visible hint arriving before onActivityCreated returns here, and
        // onActivityCreated later performs the load; isFetchData stops a second load when the page
        // becomes visible again.
        if (!isPrepared || !isVisible || isFetchData) {
            return;
        }
        updateViews();
        isFetchData = true;
    }

    protected void updateViews(){}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(getActivity());
    }

    /**
     * Unlike the presenter version, the lifecycle cutoff always applies, because lifeCyclerSubject
     * is never null here.
     */
    public <T> ObservableTransformer<T,T> asyncRequest(){
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).takeUntil(lifeCyclerSubject);
    }
}
