package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.http.HttpResponse;

public interface UserInfoListener {
    void onLoaded(HttpResponse resp, UserInfo info);
}
