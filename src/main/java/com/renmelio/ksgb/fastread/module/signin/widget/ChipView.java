/*
 * Animates 40 falling chips across the whole view. Whenever the view size changes, it rebuilds the
 * ChipFlake array for the new bounds. Each onDraw advances and paints every chip, then schedules
 * another invalidate after DELAY ms, so each frame triggers the next. The seven chip bitmaps are
 * decoded once per view instance and shared among the chips according to their index.
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

public class ChipView extends View {

    /**
     * onDraw assigns bitmaps only to indices below 40, so this count and those index bands must
     * agree.
     */
    private static final int NUM_CHIPFLAKES = 40;
    /**
     * Milliseconds passed to postDelayed between the end of one frame and the next invalidate.
     */
    private static final int DELAY = 5;
    private ChipFlake[] mChipFlakes;


    /**
     * Resources come from the application context through Xutils, not from the context passed to
     * the constructor.
     */
    Resources res = Xutils.getContext().getResources();
    Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_1);
    Bitmap bmp2 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_2);
    Bitmap bmp3 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_3);
    Bitmap bmp4 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_4);
    Bitmap bmp5 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_5);
    Bitmap bmp6 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_6);
    Bitmap bmp7 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_7);

    /**
     * Scheduled from onDraw; the invalidate call brings on the next onDraw, which forms the
     * animation loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public ChipView(Context context) {
        super(context);
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only on a real size change, which includes the first layout, when the old sizes
        // are 0.
        if (w != oldw || h != oldh) {
            initChip(w, h);
        }
    }

    private void initChip(int w, int h) {
        // One anti-aliased Paint is shared by all chips.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mChipFlakes = new ChipFlake[NUM_CHIPFLAKES];
        for (int i = 0; i < NUM_CHIPFLAKES; i++) {
            mChipFlakes[i] = ChipFlake.create(w, h, mPaint);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mChipFlakes.length; i++) {
            ChipFlake mChipFlake = mChipFlakes[i];

            // Bitmap by index band: 0–5 bmp1 (6 chips), 6–9 bmp2 (4), 10–15 bmp3 (6), 16–20 bmp4
            // (5), 21–26 bmp5 (6), 27–34 bmp6 (8), 35–39 bmp7 (5), 40 in total.
            if (i < 6) {
                mChipFlake.draw(canvas, bmp1);
            } else if (i < 10){
                mChipFlake.draw(canvas, bmp2);
            } else if (i < 16){
                mChipFlake.draw(canvas, bmp3);
            } else if (i < 21){
                mChipFlake.draw(canvas, bmp4);
            } else if (i < 27){
                mChipFlake.draw(canvas, bmp5);
            } else if (i < 35){
                mChipFlake.draw(canvas, bmp6);
            } else if (i < 40){
                mChipFlake.draw(canvas, bmp7);
            }
        }

        // Posting instead of invalidating directly lets this frame finish and spaces frames by
        // DELAY.
        getHandler().postDelayed(runnable, DELAY);
    }


}
