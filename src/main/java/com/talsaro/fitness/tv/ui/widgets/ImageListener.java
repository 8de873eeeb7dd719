package com.talsaro.fitness.tv.ui.widgets;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.h.e_2;

class ImageListener extends BaseControllerListener
{
    final VgFadeInBackground background;

    ImageListener(VgFadeInBackground background)
    {
        this.background = background;
    }

    public void onIntermediateImage(String id, @Nullable e_2 info)
    {
    }

    @Override
    public void onFailure(String id, Throwable throwable)
    {
    }

    /**
     * 最终图片加载完毕之后, 启动动画
     */
    public void onFinalImage(String id, @Nullable e_2 info, @Nullable Animatable animatable)
    {
        if (info != null)
            background.fadeAnimation.swap();
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
    {
        onFinalImage(id, (e_2) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo)
    {
        onIntermediateImage(id, (e_2) imageInfo);
    }
}
