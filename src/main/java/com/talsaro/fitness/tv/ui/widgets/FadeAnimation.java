/*
 * Cross-fades the two image views of a VgFadeInBackground by moving their alpha values in opposite
 * directions over one animation run.
 */
package com.talsaro.fitness.tv.ui.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.facebook.drawee.view.SimpleDraweeView;

class FadeAnimation extends Animation
{
    final VgFadeInBackground background;

    FadeAnimation(VgFadeInBackground background)
    {
        this.background = background;
    }

    /**
     * Only the field references are exchanged, not the child order, so the view that was front
     * before this call is the one faded in from 0 to 1.
     */
    public void swap()
    {
        SimpleDraweeView tmp = background.backView;
        background.backView = background.frontView;
        background.frontView = tmp;
        background.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        background.frontView.setAlpha(1 - interpolatedTime);
        background.backView.setAlpha(interpolatedTime);
    }
}
