// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the round spinner
// header, drawn with the support library's CircularProgressDrawable.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final CircularProgressDrawable mProgress;

    public ProgressLayout(Context context) {
        super(context);
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setArrowEnabled(true);
        ImageView circle = new ImageView(context);
        circle.setImageDrawable(mProgress);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(circle, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        mProgress.setColorSchemeColors(colors);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        float f = Math.min(1f, fraction);
        mProgress.setArrowEnabled(true);
        mProgress.setStartEndTrim(0f, 0.8f * f);
        mProgress.setArrowScale(f);
        mProgress.setProgressRotation(0.5f * fraction);
        mProgress.setAlpha((int) (255 * f));
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (!mProgress.isRunning()) {
            onPullingDown(fraction, maxHeadHeight, headHeight);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mProgress.setAlpha(255);
        mProgress.setArrowEnabled(false);
        mProgress.start();
    }

    @Override
    public void onFinish() {
        mProgress.stop();
    }

    @Override
    public void reset() {
        mProgress.stop();
        mProgress.setStartEndTrim(0f, 0f);
    }
}
