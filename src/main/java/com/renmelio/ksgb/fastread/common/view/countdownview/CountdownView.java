package com.renmelio.ksgb.fastread.common.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss (hours may pass 24), ticking each second, and tells the end
 * listener once when it reaches zero. The clock keeps running while detached; it only redraws
 * while attached.
 */
public class CountdownView extends TextView {

    private long mEndTime;
    private OnCountdownEndListener mEndListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Restarts the countdown from millis milliseconds.
     */
    public void start(long millis) {
        removeCallbacks(mTick);
        mEndTime = SystemClock.elapsedRealtime() + millis;
        update();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    private void update() {
        removeCallbacks(mTick);
        if (mEndTime <= 0) {
            return;
        }
        long left = mEndTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            mEndTime = 0;
            setText(format(0));
            if (mEndListener != null) {
                mEndListener.onEnd(this);
            }
            return;
        }
        setText(format(left));
        // Next redraw when the shown second changes.
        long delay = left % 1000;
        postDelayed(mTick, delay == 0 ? 1000 : delay);
    }

    private static String format(long millis) {
        // Rounded up, so 1500 ms shows 00:00:02 and the last second shows 00:00:01.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
