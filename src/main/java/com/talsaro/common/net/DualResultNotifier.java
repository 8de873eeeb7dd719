/*
 * Runnable that, when run, hands one stored response first to the ResponseHandler's
 * primaryCallback and then to its callback.
 */
package com.talsaro.common.net;

class DualResultNotifier implements Runnable {
    final ResponseHandler owner;
    final HttpResponse result;

    DualResultNotifier(ResponseHandler owner, HttpResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.primaryCallback.onResponse(result);
        this.owner.callback.onResponse(result);
    }
}
