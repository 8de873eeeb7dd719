/*
 * Callback that receives a FileDownloader task with its progress as a percentage.
 */
package com.talsaro.common.net.download;

public interface DownloadProgressCallback {
    void onProgress(FileDownloader task, int percent);
}
