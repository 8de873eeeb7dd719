/*
 * Fragment counterpart of ImageActivity for URI images. It records each displayed URI and evicts
 * them from Fresco's memory cache when its view is destroyed.
 */
package com.talsaro.fitness.tv.ui.base;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.LinkedList;

public class ImageFragment extends Fragment {

    /**
     * Never cleared, so if the view is recreated, earlier URIs stay in the list and are evicted
     * again on each onDestroyView.
     */
    private LinkedList<Uri> imageUris = new LinkedList<>();

    protected void showImage(SimpleDraweeView imageView, Uri uri) {
        imageView.setImageURI(uri);
        imageUris.add(uri);
    }

    protected void showImage(SimpleDraweeView imageView, String uri) {
        imageView.setImageURI(uri);
        imageUris.add(Uri.parse(uri));
    }

    public void showToast(CharSequence text) {

        // Shows the toast only while the fragment is attached, where getContext gives its host.
        if (isAdded()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (!imageUris.isEmpty()) {

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            for (Uri uri : imageUris) {

                imagePipeline.evictFromMemoryCache(uri);
            }
        }
    }
}
