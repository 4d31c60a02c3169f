/*
 * Factory for two view animations, a sideways shake and a fade, built new on each call.
 */
package com.mellevio.shop.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    /**
     * 返回一個震動的动画
     *
     * @param cooperateCount cycles of the shake
     * @return animation
     */
    public static Animation shakeAnimation(int cooperateCount) {
        // The sine-shaped interpolator swings the 20-pixel offset to both sides cooperateCount
        // times within the 4000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 20, 0, 0);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(cooperateCount);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000 * 4);
        return translateAnimation;
    }

    public static Animation alphaAnimation() {
        // Without fillAfter the view snaps back to full opacity when this ends.
        Animation anim = new AlphaAnimation(1f, 0.2f);
        anim.setDuration(800);
        return anim;
    }
}
