/*
 * Animates a rotation of a VgCardGroupRotate's cards. start records the target offset, sets the
 * owner's animating flag and starts this animation on the owner. Each frame then writes the same
 * partial offset into every card and lays the cards out again.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CardRotateAnimation extends Animation {

    final VgCardGroupRotate owner;

    int targetOffset;

    CardRotateAnimation(VgCardGroupRotate owner) {
        this.owner = owner;
    }

    void start(int targetOffset) {
        owner.logStep("startAnimation");
        owner.animating = true;
        this.targetOffset = targetOffset;
        owner.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 更新旋转参数
        int offset = (int) (targetOffset * interpolatedTime);
        for (CardItem item : owner.cards) {
            item.offset = offset;
        }

        owner.layoutCards();
    }
}
