/*
 * Draws a loading spinner: a translucent white ring with a 100-degree opaque white arc that a
 * repeating ValueAnimator turns once every 900 ms. onMeasure sizes the drawing to the smaller
 * measured side and, 100 ms later, starts the animator unless one is already running. Each
 * animation frame sets mStartAngle and invalidates, so onDraw redraws the arc at the new angle.
 * Detaching from the window stops the animator.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingView extends View {

    /**
     * Start of the arc in degrees, set to the animated value times 360, so a value of 0.25 gives
     * 90.
     */
    private float mStartAngle;
    /**
     * Side of the square drawing area, taken as min(width, height), so on a 200x120 view it is 120
     * and the ring radius is 120/2 - 5 = 55.
     */
    private float mWidth;
    private float mPadding;
    private Paint mPaint;
    private ValueAnimator mValueAnimator;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > getMeasuredHeight()) {
            mWidth = getMeasuredHeight();
        } else {
            mWidth = getMeasuredWidth();
        }
        mPadding = 5;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Measure can run many times, and this check keeps later passes from starting a
                // second animator.
                if (mValueAnimator == null || !mValueAnimator.isRunning()) {
                    startAnim(0f, 1f, 900);
                }
            }
        }, 100);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is reset each frame because the arc below leaves the paint white; alpha 100 of
        // 255 makes the ring a faint track.
        mPaint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - mPadding, mPaint);

        mPaint.setColor(Color.WHITE);
        RectF oval = new RectF(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding);
        canvas.drawArc(oval, mStartAngle, 100, false, mPaint);
    }

    public void startAnim(float from, float to, long during) {
        mValueAnimator = ValueAnimator.ofFloat(from, to);
        mValueAnimator.setDuration(during).setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mStartAngle = value * 360;
                invalidate();
            }
        });
        if (!mValueAnimator.isRunning()) {
            mValueAnimator.start();
        }
    }

    public void stopAnim() {
        if (mValueAnimator != null) {
            clearAnimation();
            mValueAnimator.cancel();
            mValueAnimator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }
}
