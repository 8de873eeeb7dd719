/*
 * Adds bitmap loading to a downloaded image file, using a memory cache keyed by the file path.
 * load answers at once from the cache, or else remembers a single callback and token and asks
 * BitmapLoader to decode. The result comes back through onBitmapLoaded, which caches it and
 * delivers it once. getBitmap decodes synchronously on the calling thread, and only once the file
 * no longer needs downloading.
 */
package com.talsaro.common.net.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.BitmapCache;
import com.talsaro.common.bitmap.BitmapDecoder;
import com.talsaro.common.bitmap.BitmapLoader;
import com.talsaro.common.bitmap.CountedBitmap;
import com.talsaro.common.bitmap.LoadCallback;

import java.io.File;

public class ImageDownloadTask extends FileDownloader implements LoadCallback {
    private BitmapCache memoryCache;

    private ImageCallback callback;

    private BitmapDecoder decoder;

    private Object token;

    public ImageDownloadTask(String url, File file, BitmapCache memoryCache) {
        super(url, file);
        this.memoryCache = memoryCache;
    }

    private CountedBitmap decodeImage() {
        Bitmap bitmap = null;
        try {
            if (this.decoder != null) {
                bitmap = this.decoder.decode(getPath());
            } else {
                bitmap = BitmapFactory.decodeFile(getPath());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return wrapBitmap(bitmap);
    }

    protected CountedBitmap wrapBitmap(Bitmap bitmap) {
        return new CountedBitmap(bitmap);
    }

    @Override
    public void onBitmapLoaded(Object key, Bitmap bitmap) {
        CountedBitmap wrap = wrapBitmap(bitmap);
        if (this.memoryCache != null) {
            this.memoryCache.put(getPath(), wrap);
        }
        if (this.callback != null) {
            // The callback and token are cleared after delivery, so a later load result will not
            // reach this caller again.
            this.callback.onImageLoaded(this.token, wrap);
            this.callback = null;
            this.token = null;
        }
    }

    public void load(Object token, ImageCallback callback) {
        if (this.memoryCache != null) {
            CountedBitmap cached = this.memoryCache.get(getPath());
            if (cached != null) {
                // A cache hit calls back synchronously on the caller's thread, before load
                // returns.
                callback.onImageLoaded(token, cached);
                return;
            }
        }
        // Only one pending callback is kept, so a second load before the first finishes replaces
        // the first caller.
        this.callback = callback;
        this.token = token;
        BitmapLoader.getInstance()
                .load(getPath(), this, this.decoder, this);
    }

    public CountedBitmap getBitmap() {
        if (needsDownload())
            return null;
        CountedBitmap bitmap = null;
        if (this.memoryCache != null) {
            bitmap = this.memoryCache.get(getPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        bitmap = decodeImage();
        // A failed decode is returned but not cached, so the next call tries to decode again.
        if (this.memoryCache != null && bitmap.getBitmap() != null) {
            this.memoryCache.put(getPath(), bitmap);
        }
        return bitmap;
    }
}
