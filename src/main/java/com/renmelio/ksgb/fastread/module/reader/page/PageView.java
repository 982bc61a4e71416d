package com.renmelio.ksgb.fastread.module.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 阅读页：由 PageLoader 画当前页。点左三分之一上一页，右三分之一下一页，中间交给 TouchListener.center；
 * 滑动也能翻页（滚动模式上下滑，其余左右滑）。各翻页模式都是直接换页，没有动画。
 */
public class PageView extends View {
    private static final String TAG = "PageView";

    private int mStartX = 0;
    private int mStartY = 0;
    private boolean isMove = false;
    /**
     * ACTION_DOWN 时 TouchListener.onTouch 返回 false（比如这次点击只是关掉菜单），本次手势不翻页
     */
    private boolean canTouch = true;
    private int mTouchSlop;

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 第一次调用时创建加载器，之后返回同一个
     */
    public PageLoader getPageLoader(String bookId, String source) {
        if (mPageLoader == null) {
            mPageLoader = new NetPageLoader(this, bookId, source);
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void drawCurPage() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null && w > 0 && h > 0) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canTouch && !isMove) {
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    if (mPageLoader != null && x < getWidth() / 3) {
                        turnPrev();
                    } else if (mPageLoader != null && x > getWidth() * 2 / 3) {
                        turnNext();
                    } else if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                } else if (mPageLoader != null) {
                    // 滚动模式看上下位移，其余模式看左右位移；位移不够算作取消
                    boolean vertical = mPageLoader.getPageMode() == PageMode.SCROLL;
                    int delta = vertical ? y - mStartY : x - mStartX;
                    if (Math.abs(delta) <= mTouchSlop) {
                        if (mTouchListener != null) {
                            mTouchListener.cancel();
                        }
                    } else if (delta < 0) {
                        turnNext();
                    } else {
                        turnPrev();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (canTouch && isMove && mTouchListener != null) {
                    mTouchListener.cancel();
                }
                break;
        }
        return true;
    }

    private void turnPrev() {
        if (mTouchListener != null) {
            mTouchListener.prePage();
        }
        mPageLoader.prev();
    }

    private void turnNext() {
        if (mTouchListener != null) {
            mTouchListener.nextPage();
        }
        mPageLoader.next();
    }

    public interface TouchListener {
        /**
         * 按下时调用；返回 false 时本次手势不翻页
         */
        boolean onTouch();

        /**
         * 点了屏幕中间
         */
        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
