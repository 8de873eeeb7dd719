/*
 * Ends each cross-fade of VgFadeInBackground. It drops the faded-out image from Fresco's memory
 * cache, removes the finished URL from the queue, and starts loading a waiting URL if there is
 * one.
 */
package com.talsaro.fitness.tv.ui.widgets;

import android.net.Uri;
import android.view.animation.Animation;

class FadeListener implements Animation.AnimationListener
{
    final VgFadeInBackground background;

    FadeListener(VgFadeInBackground background)
    {
        this.background = background;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        background.clearAnimation();
        // After swap the front view is the one that faded to 0, so its tag names the old image. On
        // the first fade this view has no tag, and eviction is skipped.
        String backUrl = (String) background.frontView.getTag();
        if (backUrl != null)
            background.pipeline.evictFromMemoryCache(Uri.parse(backUrl));

        background.pendingUrls.pollFirst();
        if (!background.pendingUrls.isEmpty())
            background.loadNextImage();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
