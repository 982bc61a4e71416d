/*
 * Plays a one-shot pop effect on a view: it fades in and back out while growing from nothing to
 * three times its size and shrinking away again.
 */
package com.renmelio.ksgb.fastread.module.reader.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class CoinAnimationUtil {
    public static void startAnimation(View animationView) {
        ObjectAnimator fadeOutAlpha = ObjectAnimator.ofFloat(animationView, "alpha",
                0f, 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animationView, "scaleX",
                0f, 3f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animationView, "scaleY",
                0f, 3f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.play(fadeOutAlpha).with(scaleX).with(scaleY);

        // One 5000 ms duration is applied to all three animators, so they stay in step.
        set.setDuration(5000);
        set.start();
    }
}
