/*
 * Runnable that builds an HttpResponse from an okhttp Response's status code and reason phrase,
 * then completes the download with that result.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.HttpResponse;

import okhttp3.Response;

class ServerErrorNotifier implements Runnable {
    final DownloadResponseHandler owner;
    final Response response;

    ServerErrorNotifier(DownloadResponseHandler owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // The body is not read, so the resulting json stays null.
        HttpResponse result = new HttpResponse(response.code(),
                response.message());
        this.owner.owner.notifyComplete(result);
    }

}
