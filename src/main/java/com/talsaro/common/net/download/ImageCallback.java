/*
 * Callback that receives a loaded CountedBitmap along with the token object the caller supplied.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.bitmap.CountedBitmap;

public interface ImageCallback {
    void onImageLoaded(Object token, CountedBitmap bitmap);
}
