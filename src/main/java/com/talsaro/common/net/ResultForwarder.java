/*
 * Runnable that passes a stored response to its ResponseHandler's callback on whichever thread
 * runs it.
 */
package com.talsaro.common.net;

class ResultForwarder implements Runnable {
    final ResponseHandler owner;
    final HttpResponse result;

    ResultForwarder(ResponseHandler owner, HttpResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.callback.onResponse(result);
    }
}
