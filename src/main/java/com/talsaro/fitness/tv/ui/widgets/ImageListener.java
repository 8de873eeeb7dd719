/*
 * Controller listener that drives a VgFadeInBackground from image-load events. On a failure it
 * removes the first URL from the background's pendingUrls queue and starts the next load if any
 * URL remains. On a final image with non-null info it swaps the background's fade animation.
 * Intermediate images are ignored.
 */
package com.talsaro.fitness.tv.ui.widgets;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ImageListener extends BaseControllerListener
{
    final VgFadeInBackground background;

    ImageListener(VgFadeInBackground background)
    {
        this.background = background;
    }

    public void onIntermediateImage(String id, @Nullable ImageInfo info)
    {
    }

    @Override
    public void onFailure(String id, Throwable throwable)
    {
        // If every load keeps failing, each failure removes one URL, so the queue is walked to
        // empty and loading then stops.
        background.pendingUrls.pollFirst();
        if (!background.pendingUrls.isEmpty())
            background.loadNextImage();
    }

    /**
     * 最终图片加载完毕之后, 启动动画
     */
    public void onFinalImage(String id, @Nullable ImageInfo info, @Nullable Animatable animatable)
    {
        // A null info makes no swap, so the previous background stays visible.
        if (info != null)
            background.fadeAnimation.swap();
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
    {
        // The cast expects an ImageInfo or null; any other object type would throw
        // ClassCastException.
        onFinalImage(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo)
    {
        onIntermediateImage(id, (ImageInfo) imageInfo);
    }
}
