/*
 * Runnable that completes a download as a success (code 0) through the handler's owner, with no
 * server data attached.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.HttpResponse;

class NotModifiedNotifier implements Runnable {
    final DownloadResponseHandler owner;

    NotModifiedNotifier(DownloadResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.notifyComplete(HttpResponse.success());
    }
}
