/*
 * Keeps the CountedBitmap it shows; a new one is shown before the old one is released, and null
 * clears the image.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsaro.common.bitmap.CountedBitmap;

/**
 * An ImageView showing a CountedBitmap; the bitmap shown before is released.
 */
public class CountedBitmapImageView extends ImageView {
    private CountedBitmap bitmap;

    public CountedBitmapImageView(Context context) {
        super(context);
    }

    public CountedBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeBitmap(CountedBitmap bitmap) {
        CountedBitmap old = this.bitmap;
        this.bitmap = bitmap;
        setImageBitmap(bitmap != null ? bitmap.getBitmap() : null);
        // Setting the same bitmap again must not release it, since it is still shown.
        if (old != null && old != bitmap) {
            old.release();
        }
    }
}
