/*
 * Base activity that shows images in Fresco SimpleDraweeViews and records every URI it displays.
 * On destroy, it evicts those URIs from Fresco's memory cache. It also reports create, pause and
 * resume events to AutoAnalyticsAgent, and reports pause and resume to SessionTracker.
 */
package com.talsaro.fitness.tv.ui.base;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.analytics.auto.AutoAnalyticsAgent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.stats.page.lifecycle.SessionTracker;
import com.talsaro.common.app.Navigator;

import java.util.LinkedList;

/**
 * 记录显示过的图片，销毁时逐个交给Fresco图片管线处理
 */
public class ImageActivity extends Navigator {

    /**
     * Holds the URIs in the order they were shown, duplicates included. It is never cleared, so
     * onDestroy evicts every entry.
     */
    private LinkedList<Uri> imageUris = new LinkedList<>();

    /** 显示本地资源图片 */
    @SuppressWarnings("deprecation")
    protected void showResImage(SimpleDraweeView imageView, int resId) {
        // The resource is set as the placeholder image, not loaded as the view's image. This
        // overload always uses CENTER_CROP.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
        GenericDraweeHierarchy hierarchy  = builder.build();
        imageView.setHierarchy(hierarchy);

        imageUris.add(Uri.parse("res:///" + resId));
    }

    /** 显示本地资源图片，带scaleType */
    @SuppressWarnings("deprecation")
    protected void showResImage(SimpleDraweeView imageView, int resId,ScaleType scaleType) {
        // Same as the overload above, but the caller chooses the placeholder's scale type.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(resId, scaleType);
        GenericDraweeHierarchy hierarchy  = builder.build();
        imageView.setHierarchy(hierarchy);

        imageUris.add(Uri.parse("res:///" + resId));
    }

    protected void showImage(SimpleDraweeView imageView, Uri uri) {
        imageView.setImageURI(uri);
        imageUris.add(uri);
    }

    /**
     * The string is also parsed into a Uri so it can be evicted later.
     */
    protected void showImage(SimpleDraweeView imageView, String uri) {
        imageView.setImageURI(uri);
        imageUris.add(Uri.parse(uri));
    }

    public void showToast(CharSequence text) {

            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The event is logged before super.onCreate runs.
        AutoAnalyticsAgent.getInstance().eventTracker.onEvent("activity_create", getClass().getName());

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // The superclass teardown runs first, and then the recorded images are evicted.
        super.onDestroy();

        // When nothing was shown, the image pipeline is never fetched.
        if (!imageUris.isEmpty()) {

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            for (Uri uri : imageUris) {

                imagePipeline.evictFromMemoryCache(uri);
            }
       }
    }

    @Override
    protected void onPause() {

        // Order on pause: log the event, run super.onPause, then notify SessionTracker.
        AutoAnalyticsAgent.getInstance().eventTracker.onEvent("activity_pause", getClass().getName());

        super.onPause();
        SessionTracker.onPause(this);
    }

    @Override
    protected void onResume() {

        AutoAnalyticsAgent.getInstance().eventTracker.onEvent("activity_resume", getClass().getName());

        // On resume, SessionTracker is notified before super.onResume, the reverse of the pause
        // order.
        SessionTracker.onResume(this);
        super.onResume();
    }
}
