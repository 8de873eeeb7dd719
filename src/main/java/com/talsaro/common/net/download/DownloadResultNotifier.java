/*
 * Runnable that, when run, completes the download by passing a stored result to notifyComplete on
 * the handler's own owner.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.HttpResponse;

class DownloadResultNotifier implements Runnable {
    final DownloadResponseHandler owner;
    final HttpResponse result;

    DownloadResultNotifier(DownloadResponseHandler owner, HttpResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.owner.notifyComplete(result);
    }
}
