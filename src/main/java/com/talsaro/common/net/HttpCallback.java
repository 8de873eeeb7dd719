package com.talsaro.common.net;

public interface HttpCallback {
    void onComplete(HttpResponse res);
}
