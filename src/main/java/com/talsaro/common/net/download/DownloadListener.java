/*
 * Callback that receives a FileDownloader task together with its result.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.HttpResponse;

public interface DownloadListener {
    void onFinished(FileDownloader task, HttpResponse ret);
}
