package com.talsaro.common.config;

import com.talsaro.common.http.HttpResponse;

public interface OnlineConfigListener {
    void onConfigRefreshed(OnlineConfig config, HttpResponse res, boolean changed);
}
