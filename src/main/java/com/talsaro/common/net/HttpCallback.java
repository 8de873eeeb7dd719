/*
 * Single-method callback through which each request result is delivered as an HttpResponse.
 */
package com.talsaro.common.net;

public interface HttpCallback {
    void onResponse(HttpResponse res);
}
