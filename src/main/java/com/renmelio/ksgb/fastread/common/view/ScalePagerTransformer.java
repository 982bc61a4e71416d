/*
 * Shrinks and fades ViewPager pages as they move away from the center, and nudges the side pages
 * toward it.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position >= -1 || position <= 1) {
            int height = view.getHeight();
            int width = view.getWidth();
            // Scale has a floor of 0.85: position 0.1 gives 0.9 and 0.5 gives 0.85. Alpha then
            // maps 0.85..1 to 0.5..1, so 0.9 gives about 0.67.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = height * (1 - scaleFactor) / 2;
            float horizontalMargin = width * (1 - scaleFactor) / 2;
            // 中心对齐
            view.setPivotY(0.5f * height);
            view.setPivotX(0.5f * width);

            // A left page (negative position) shifts right and a right page shifts left, by the
            // horizontal shrink minus half the vertical one.
            if (position < 0) {
                view.setTranslationX(horizontalMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horizontalMargin + vertMargin/2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE)  / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
