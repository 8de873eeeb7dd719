/*
 * Runnable that reports a data-format error response (code -53) to the owning ResponseHandler's
 * callback.
 */
package com.talsaro.common.net;

class ParseErrorNotifier implements Runnable {
    final ResponseHandler owner;

    ParseErrorNotifier(ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onResponse(new HttpResponse(-53));
    }
}
