package com.talsaro.common.net.download;

import com.talsaro.common.net.HttpResponse;

import d.az;

class ServerErrorNotifier implements Runnable {
    final DownloadResponseHandler owner;
    final az response;

    ServerErrorNotifier(DownloadResponseHandler owner, az response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        HttpResponse result = new HttpResponse(response.b(),
                response.d());
        this.owner.owner.notifyComplete(result);
    }

}
