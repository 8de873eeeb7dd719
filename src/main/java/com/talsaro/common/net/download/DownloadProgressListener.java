/*
 * Adapts byte-count progress for the download handler by pairing each written count with the total
 * size fixed at construction, e.g. written 512 with total 2048.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.util.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final DownloadResponseHandler owner;
    final long total;

    DownloadProgressListener(DownloadResponseHandler owner, long total) {
        this.owner = owner;
        this.total = total;
    }

    @Override
    public void onProgress(long written) {
        this.owner.onProgress(written, this.total);
    }
}
