package com.renmelio.ksgb.fastread.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住一个横向列表。列表已滑到最右端时继续向左拖，列表跟手(阻尼)左移；拖过一定距离松手
 * 即回调 OnStartActivityListener.onStart()（书架各栏"左滑查看更多"），然后列表弹回原位。
 */
public class CYStickyNavLayouts extends FrameLayout {
    /**
     * 松手时拖动超过这个距离(dp)才算触发
     */
    private static final int TRIGGER_DP = 60;
    /**
     * 最多拖动的距离(dp)
     */
    private static final int MAX_PULL_DP = 120;

    public interface OnStartActivityListener {
        void onStart();
    }

    private OnStartActivityListener mListener;
    private int mTouchSlop;
    private float mTriggerDistance;
    private float mMaxPull;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private float mOffset;

    public CYStickyNavLayouts(Context context) {
        this(context, null);
    }

    public CYStickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mTriggerDistance = TRIGGER_DP * density;
        mMaxPull = MAX_PULL_DP * density;
    }

    public void setOnStartActivity(OnStartActivityListener listener) {
        mListener = listener;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * 列表还能向右滚动(没到最右端)时不拦截
     */
    private boolean canContentScrollRight() {
        View content = getContentView();
        return content != null && content.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy) && !canContentScrollRight()) {
                    mDragging = true;
                    mLastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return onInterceptTouchEvent(ev);
                }
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                // 阻尼：手指移动一半的距离
                mOffset = Math.max(-mMaxPull, Math.min(0, mOffset + dx / 2));
                if (content != null) {
                    content.setTranslationX(mOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && -mOffset >= mTriggerDistance;
                    mDragging = false;
                    mOffset = 0;
                    if (content != null) {
                        content.animate().translationX(0).setDuration(200).start();
                    }
                    if (trigger && mListener != null) {
                        mListener.onStart();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
