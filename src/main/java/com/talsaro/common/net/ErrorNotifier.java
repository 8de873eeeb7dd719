/*
 * Runnable that, when run, reports a newly built not-connected response (code -102) to the stored
 * listener.
 */
package com.talsaro.common.net;

class ErrorNotifier implements Runnable {
    final HttpClient owner;
    final HttpCallback listener;

    ErrorNotifier(HttpClient owner, HttpCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onResponse(HttpResponse.notConnected());
    }
}
