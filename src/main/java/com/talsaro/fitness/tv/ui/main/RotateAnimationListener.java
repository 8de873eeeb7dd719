/*
 * Finishes a card rotation. When the animation ends, it detaches the animation from the group,
 * clears the animating flag that CardRotateAnimation.start set, and calls onAnimationFinished.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.animation.Animation;

class RotateAnimationListener implements Animation.AnimationListener {

    final VgCardGroupRotate rotate;

    RotateAnimationListener(VgCardGroupRotate rotate) {
        this.rotate = rotate;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        rotate.clearAnimation();
        // The flag is cleared before the callback runs, so onAnimationFinished already sees
        // animating as false.
        rotate.animating = false;
        rotate.onAnimationFinished();
    }
}
