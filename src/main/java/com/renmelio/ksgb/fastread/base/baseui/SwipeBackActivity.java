package com.renmelio.ksgb.fastread.base.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 滑动返回基类，同时持有页面生命周期事件（lifeCyclerSubject），供 asyncRequest 在页面销毁时结束请求。
 * Subclasses emit ACTION_DESTORY on lifeCyclerSubject in onDestroy (see BaseActivity).
 */
public class SwipeBackActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Lifecycle event that ends every stream built with asyncRequest().
     */
    public static final int ACTION_DESTORY = 9;

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    protected BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前初始化滑动返回
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        mSwipeBackHelper.setSwipeBackEnable(isSupportSwipeBack());
    }

    /**
     * 是否支持滑动返回，默认支持；子类返回 false 关闭。
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 正在滑动返回
     *
     * @param slideOffset 从 0 到 1
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * 没达到滑动返回的阈值，取消滑动返回动作，回到默认状态
     */
    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    /**
     * Runs upstream on io and delivers on main. The stream completes once lifeCyclerSubject emits
     * (ACTION_DESTORY in onDestroy).
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }
}
