/*
 * Image view that shows the bitmap of an ImageDownloadTask. It shows a placeholder while the task
 * downloads, then asks the task to load the image on success or falls back to a pending bitmap on
 * failure. Callbacks are matched against the current task, and bitmaps the view drops are
 * released.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talsaro.common.bitmap.CountedBitmap;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.download.DownloadListener;
import com.talsaro.common.net.download.FileDownloader;
import com.talsaro.common.net.download.ImageCallback;
import com.talsaro.common.net.download.ImageDownloadTask;

public class NetImageView extends CountedBitmapImageView implements DownloadListener,
        ImageCallback
{
    private ImageDownloadTask netImage;
    /**
     * Bitmap held in reserve to show if the current download fails; it is released when replaced
     * or when the download succeeds.
     */
    private CountedBitmap pendingHolder;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onFinished(FileDownloader download, HttpResponse response) {
        // The view unregisters from every finished task, including tasks that are no longer
        // current.
        download.removeListener(this);
        if (download == netImage) {
            if (response.isSuccess()) {
                if (pendingHolder != null) {
                    pendingHolder.release();
                    pendingHolder = null;
                }
                netImage.load(netImage, this);
            } else {
                if (pendingHolder != null) {
                    setNeBitmap(pendingHolder);
                    pendingHolder = null;
                }
            }
        }
    }

    public void loadNetImage(ImageDownloadTask nImage, CountedBitmap placeholder, CountedBitmap pendingBitmap) {
        if (this.netImage != null) {
            // Detaching from the old task keeps its late completion from calling back into this
            // view.
            this.netImage.removeListener(this);
        }
        if (pendingHolder != null) {
            pendingHolder.release();
        }
        pendingHolder = pendingBitmap;

        netImage = nImage;
        if (netImage != null) {
            // If no download is needed and there is no bitmap, the view stays unchanged. If the
            // bitmap object holds no decoded image, the task is cancelled before needsDownload is
            // checked again.
            if (!netImage.needsDownload()) {
                CountedBitmap bmp = netImage.getBitmap();
                if (bmp == null) {
                    return;
                }
                if (bmp.getBitmap() == null) {
                    // 不能解码，取消下载
                    netImage.cancel();
                }
            }

            if (netImage.needsDownload()) {
                netImage.addListener(this);
                netImage.start();

                if (placeholder != null) {
                    this.setNeBitmap(placeholder);
                }
                return;
            } else {
                this.setNeBitmap(netImage.getBitmap());
                if (placeholder != null) {
                    placeholder.release();
                }

            }
        } else {
            if (placeholder != null) {
                setNeBitmap(placeholder);
            } else {
                setNeBitmap(null);
            }
        }

        // Reached only when no download was started, so the pending bitmap will not be needed and
        // is released.
        if (pendingBitmap != null) {
            pendingBitmap.release();
            pendingHolder = null;
        }
    }

    @Override
    public void onImageLoaded(Object seq, CountedBitmap bitmap) {
        // seq is the task that onFinished passed to load; comparing identities discards a result
        // from a task that was replaced in the meantime.
        if (netImage == seq) {
            // 得到了网络图片
            setNeBitmap(bitmap);
        } else {
            // 已经不是当前NetImage了，忽略
            bitmap.release();
        }
    }

    public void setNetImage(ImageDownloadTask netImage) {
        loadNetImage(netImage, null, null);
    }

}
