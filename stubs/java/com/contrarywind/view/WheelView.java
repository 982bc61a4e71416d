// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): a vertical wheel
// that shows the adapter's items around the selected one; dragging turns it and it settles on the item
// nearest the centre. Cyclic wheels wrap around.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mItemHeight;

    private WheelAdapter mAdapter;
    private boolean mCyclic = true;
    private int mCurrentItem;
    /** Scroll in px away from mCurrentItem; positive shows later items. */
    private float mScrollOffset;
    private float mLastY;
    private ValueAnimator mSettle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setColor(0xffa8a8a8);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(18 * density);
        mCenterPaint.setColor(0xff2a2a2a);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffd5d5d5);
        mLinePaint.setStrokeWidth(density);
        mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        mScrollOffset = 0;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        float top = centerY - mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        if (count == 0) {
            return;
        }
        int shift = (int) Math.floor(mScrollOffset / mItemHeight);
        float rest = mScrollOffset - shift * mItemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + shift + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight - rest;
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint paint = center ? mCenterPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f,
                    y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) {
                    mSettle.cancel();
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += mLastY - event.getY();
                mLastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /** A non-cyclic wheel cannot be turned past its first or last item. */
    private void clampOffset() {
        if (!mCyclic) {
            float min = -mCurrentItem * mItemHeight;
            float max = (count() - 1 - mCurrentItem) * mItemHeight;
            mScrollOffset = Math.max(min, Math.min(max, mScrollOffset));
        }
    }

    private void settle() {
        int steps = Math.round(mScrollOffset / mItemHeight);
        final float target = steps * mItemHeight;
        mSettle = ValueAnimator.ofFloat(mScrollOffset, target);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollOffset = (Float) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    applyScroll();
                }
                invalidate();
            }
        });
        mSettle.start();
    }

    /** Turns the finished scroll into the new current item. */
    private void applyScroll() {
        int count = count();
        int steps = Math.round(mScrollOffset / mItemHeight);
        int item = mCurrentItem + steps;
        mCurrentItem = mCyclic ? ((item % count) + count) % count : Math.max(0, Math.min(count - 1, item));
        mScrollOffset = 0;
    }
}
