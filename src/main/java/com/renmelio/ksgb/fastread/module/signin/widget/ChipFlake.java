/*
 * Models one falling chip sprite. create places it at a random point with a random heading close
 * to straight down, a random step length and a random size. Each draw call first advances it one
 * step, then adds spin and paints the given bitmap there. Position, heading and rotation persist
 * between calls, so the caller animates it by calling draw once per frame. The bitmap is shifted
 * up by the canvas height, so chips start above the view and fall into it.
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class ChipFlake {

    private static final float ANGLE_RANGE = 0.1f;
    private static final float HALF_ANGLE_RANGE = ANGLE_RANGE / 2;
    private static final float HALF_PI = (float) Math.PI / 2;
    private static final float ANGLE_SEED = 25;
    private static final float ANGLE_DIVISOR = 10000f;
    private static final float INCREMENT_LOWER = 15;
    private static final float INCREMENT_UPPER = 20;
    private static final float FLAKE_SIZE_LOWER = 7;
    private static final float FLAKE_SIZE_UPPER = 20;
    private final RandomGenerator mRandom;
    private final Point mPosition;
    private final Paint mPaint;
    private Matrix matrix = new Matrix();
    private final float mFlakeSize;
    private float mAngle;
    private final float mIncrement;

    /**
     * An index is picked uniformly each frame: 5 of the 9 entries are 1 or 2, so most frames turn
     * slowly, while the rest jump 35 to 38 degrees.
     */
    private float[] speed = {1, 1, 1, 2, 2, 35, 36, 37, 38};   //旋转速率
    private float degrees;    //角度

    private ChipFlake(RandomGenerator random, Point position, float angle,
                 float increment, float flakeSize, Paint paint) {
        mRandom = random;
        mPosition = position;
        mIncrement = increment;
        mFlakeSize = flakeSize;
        mPaint = paint;
        mAngle = angle;
    }


    public static ChipFlake create(int maxX, int maxY, Paint paint) {
        RandomGenerator random = new RandomGenerator();
        int x = random.getRandom(maxX);
        int y = random.getRandom(maxY);
        Point position = new Point(x, y);
        // HALF_PI points straight down because screen y grows downward; the offset lies in [-0.05,
        // 0.05), e.g. a draw of 12.5 out of 25 gives 0.5 * 0.1 - 0.05 = 0.
        float angle = HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED
                * ANGLE_RANGE - HALF_ANGLE_RANGE;
        // Pixels moved per frame, uniform in [15, 20).
        float increment = random.getRandom(INCREMENT_LOWER, INCREMENT_UPPER);
        // Size in [7, 20), used by the bounds check and by reset, not by drawing.
        float flakeSize = random.getRandom(FLAKE_SIZE_LOWER, FLAKE_SIZE_UPPER);
        return new ChipFlake(random, position, angle, increment,
                flakeSize, paint);
    }

    public void draw(Canvas canvas, Bitmap bitmap) {
        int maxX = canvas.getWidth();
        int maxY = canvas.getHeight();

        move(maxX, maxY);
        matrix.reset();
        matrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);    //设置中心点
        // Subtracting maxY draws a chip at y=0 one full view height above the top; e.g. with
        // maxY=1000, a chip at y=1500 is drawn at 500.
        matrix.postTranslate(mPosition.x, mPosition.y - maxY);
        canvas.drawBitmap(bitmap, matrix, mPaint);
    }

    private void move(int maxX, int maxY) {
        // The step uses the heading from before this frame's drift; with increment 18 and angle
        // HALF_PI it moves about 0 in x and 18 in y.
        double x = mPosition.x + mIncrement * Math.cos(mAngle);
        double y = mPosition.y + mIncrement * Math.sin(mAngle);

        degrees += speed[mRandom.getRandom(speed.length)];

        // getRandom(-25, 25) yields [-25, 25), so the heading drifts by under ±0.0025 radians per
        // frame and paths curve slowly.
        mAngle += mRandom.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR;
        // The int cast truncates toward zero, so any fractional part of each step is dropped.
        mPosition.set((int) x, (int) y);
    }

    /**
     * True while the chip, padded by its size, lies inside the maxX by maxY area.
     */
    private boolean isInside(int maxX, int maxY) {
        int x = mPosition.x;
        int y = mPosition.y;
        return x >= -mFlakeSize - 1 &&
                x + mFlakeSize <= maxX &&
                y >= -mFlakeSize - 1 &&
                y - mFlakeSize < maxY;
    }

    /**
     * Respawns the chip just above the top edge at a random x with a fresh heading close to
     * straight down; step length, size and rotation are kept.
     */
    private void reset(int screenWidth) {
        mPosition.x = mRandom.getRandom(screenWidth);
        mPosition.y = (int) (-mFlakeSize - 1);
        mAngle = HALF_PI + mRandom.getRandom(ANGLE_SEED) / ANGLE_SEED
                * ANGLE_RANGE - HALF_ANGLE_RANGE;
    }
}
