// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): a RelativeLayout
// around one scrolling content view. Pulling the content down past the header height and letting go
// calls onRefresh on the listener; pulling it up past the footer height calls onLoadMore. The host ends
// them with finishRefreshing() / finishLoadmore(). Pure-scroll mode and over-scroll only bounce.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class TwinklingRefreshLayout extends RelativeLayout {
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;

    private View mChildView;
    private FrameLayout mHeadLayout;
    private FrameLayout mBottomLayout;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mPureScrollMode;
    private boolean mFloatRefresh;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = 60 * density;
        mMaxHeadHeight = 120 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureLayouts();
    }

    private void ensureLayouts() {
        if (mHeadLayout != null) {
            return;
        }
        mChildView = getChildCount() > 0 ? getChildAt(0) : null;
        mHeadLayout = new FrameLayout(getContext());
        LayoutParams headParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeadHeight);
        headParams.addRule(ALIGN_PARENT_TOP);
        addView(mHeadLayout, headParams);
        mBottomLayout = new FrameLayout(getContext());
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mBottomHeight);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLayout, bottomParams);
        applyOffset(0);
    }

    // ---------------------------------------------------------------- settings

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        ensureLayouts();
        mHeadLayout.removeAllViews();
        mHeaderView = headerView;
        if (headerView != null) {
            mHeadLayout.addView(headerView.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBottomView(IBottomView bottomView) {
        ensureLayouts();
        mBottomLayout.removeAllViews();
        mBottomView = bottomView;
        if (bottomView != null) {
            mBottomLayout.addView(bottomView.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    /** The header floats over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        mFloatRefresh = floatRefresh;
    }

    /** Only bounces at both ends: no refresh, no load more. */
    public void setPureScrollModeOn() {
        mPureScrollMode = true;
        mEnableOverScroll = true;
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.onFinish();
        }
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
        animateTo(0, null);
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        if (mListener != null) {
            mListener.onFinishLoadMore();
        }
        animateTo(0, null);
    }

    // ---------------------------------------------------------------- touch handling

    private boolean canRefresh() {
        return mEnableRefresh && !mPureScrollMode;
    }

    private boolean canLoadMore() {
        return mEnableLoadmore && !mPureScrollMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureLayouts();
        return startDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    /** Follows a gesture until it becomes a pull (down at the top, or up at the bottom of the content). */
    private boolean startDrag(MotionEvent ev) {
        if (mRefreshing || mLoadingMore || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                View target = findScrollTarget(mChildView);
                if (dy > mTouchSlop && (canRefresh() || mEnableOverScroll)
                        && (target == null || !target.canScrollVertically(-1))) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && (canLoadMore() || mEnableOverScroll)
                        && (target == null || !target.canScrollVertically(1))) {
                    mDragging = true;
                }
                if (mDragging) {
                    mLastY = ev.getY();
                    mOffset = 0;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            // Reached when no child took the gesture (e.g. content that does not scroll).
            startDrag(event);
            return event.getActionMasked() == MotionEvent.ACTION_DOWN || mDragging || super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = mOffset + (event.getY() - mLastY) * DRAG_RATE;
                mLastY = event.getY();
                offset = Math.max(-mMaxBottomHeight, Math.min(mMaxHeadHeight, offset));
                if (offset > 0 && !canRefresh() && !mEnableOverScroll) {
                    offset = 0;
                } else if (offset < 0 && !canLoadMore() && !mEnableOverScroll) {
                    offset = 0;
                }
                applyOffset(offset);
                if (offset > 0) {
                    if (canRefresh() && mHeaderView != null) {
                        mHeaderView.onPullingDown(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                    if (mListener != null) {
                        mListener.onPullingDown(this, offset / mHeadHeight);
                    }
                } else if (offset < 0) {
                    if (canLoadMore() && mBottomView != null) {
                        mBottomView.onPullingUp(-offset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                    }
                    if (mListener != null) {
                        mListener.onPullingUp(this, -offset / mBottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (mOffset >= mHeadHeight && canRefresh()) {
            mRefreshing = true;
            animateTo(mHeadHeight, null);
            if (mHeaderView != null) {
                mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
            }
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (-mOffset >= mBottomHeight && canLoadMore()) {
            mLoadingMore = true;
            animateTo(-mBottomHeight, null);
            if (mBottomView != null) {
                mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
            }
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            final boolean wasDown = mOffset > 0;
            final boolean wasUp = mOffset < 0;
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && wasDown && canRefresh()) {
                        mListener.onRefreshCanceled();
                    } else if (mListener != null && wasUp && canLoadMore()) {
                        mListener.onLoadmoreCanceled();
                    }
                }
            });
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                applyOffset(value);
                if (mRefreshing || mLoadingMore) {
                    return;
                }
                if (value > 0) {
                    if (canRefresh() && mHeaderView != null) {
                        mHeaderView.onPullReleasing(value / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                    if (mListener != null) {
                        mListener.onPullDownReleasing(TwinklingRefreshLayout.this, value / mHeadHeight);
                    }
                } else if (value < 0) {
                    if (canLoadMore() && mBottomView != null) {
                        mBottomView.onPullReleasing(-value / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                    }
                    if (mListener != null) {
                        mListener.onPullUpReleasing(TwinklingRefreshLayout.this, -value / mBottomHeight);
                    }
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOffset == 0 && !mRefreshing && !mLoadingMore) {
                    if (mHeaderView != null) {
                        mHeaderView.reset();
                    }
                    if (mBottomView != null) {
                        mBottomView.reset();
                    }
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    /** offset > 0: pulled down by offset px; offset < 0: pulled up. */
    private void applyOffset(float offset) {
        mOffset = offset;
        boolean headerShown = offset > 0 && canRefresh();
        boolean bottomShown = offset < 0 && canLoadMore();
        mHeadLayout.setTranslationY(headerShown ? Math.min(offset, mMaxHeadHeight) - mHeadHeight : -mHeadHeight);
        mBottomLayout.setTranslationY(bottomShown ? mBottomHeight + offset : mBottomHeight);
        mHeadLayout.setVisibility(headerShown ? VISIBLE : INVISIBLE);
        mBottomLayout.setVisibility(bottomShown ? VISIBLE : INVISIBLE);
        if (mChildView != null) {
            mChildView.setTranslationY(headerShown && mFloatRefresh ? 0 : offset);
        }
        View front = headerShown ? mHeadLayout : bottomShown ? mBottomLayout : null;
        if (front != null && getChildAt(getChildCount() - 1) != front) {
            front.bringToFront();
        }
    }

    /** The view that decides whether the content is scrolled away from its top or bottom. */
    private static View findScrollTarget(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
