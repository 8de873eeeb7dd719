/*
 * Shows a full-size background that cross-fades to each URL given to setImageUrl, using two
 * stacked Fresco views. Requests queue in pendingUrls, and the head is the URL in progress. Later
 * requests wait until FadeListener ends the current fade, and then loadNextImage keeps only the
 * newest. FadeAnimation and FadeListener read and change the view and queue fields directly.
 */
package com.talsaro.fitness.tv.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.LinkedList;

public class VgFadeInBackground extends FrameLayout
{
    SimpleDraweeView backView;
    SimpleDraweeView frontView;
    FadeAnimation fadeAnimation;
    ImagePipeline pipeline = Fresco.getImagePipeline();
    /**
     * The head is the URL loading or fading in, and the entries behind it are requests made in the
     * meantime.
     */
    LinkedList<String> pendingUrls = new LinkedList();
    ControllerListener controllerListener = new ImageListener(this);

    public VgFadeInBackground(Context context)
    {
        super(context);
        initViews(context);
    }

    public VgFadeInBackground(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public VgFadeInBackground(Context context, AttributeSet attrs, int defStyleAttr, int def)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public VgFadeInBackground(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * This is only called with a non-empty queue. If b and c arrive while a is fading,
     * FadeListener leaves [b, c], and this keeps only c, so b is never shown.
     */
    final void loadNextImage()
    {
        String top = pendingUrls.peekLast();
        pendingUrls.clear();
        pendingUrls.addLast(top);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(top)
                .build();

        frontView.setController(controller);
        // The tag lets FadeListener evict this URL from the memory cache once this view has been
        // faded out.
        frontView.setTag(top);
    }

    private void initViews(Context context)
    {
        backView = new SimpleDraweeView(context);
        frontView = new SimpleDraweeView(context);
        backView.setBackgroundColor(0);
        frontView.setBackgroundColor(0);
        LayoutParams frontParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // frontView is added first and so is drawn beneath backView, and both start fully
        // transparent.
        addView(frontView, frontParams);
        LayoutParams backParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backView, backParams);
        backView.setAlpha(0);
        frontView.setAlpha(0);
        fadeAnimation = new FadeAnimation(this);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setAnimationListener(new FadeListener(this));
    }

    /**
     * 加载新的背景图片, 动画切换期间可能会丢弃某些图片
     */
    public void setImageUrl(String url)
    {
        pendingUrls.addLast(url);
        // A size of 1 means nothing was in progress. Otherwise the URL waits for the current fade
        // to end.
        if (pendingUrls.size() == 1)
            loadNextImage();
    }
}
