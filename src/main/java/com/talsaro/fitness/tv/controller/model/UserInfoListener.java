/*
 * Receives the raw response and the latest user info, possibly null.
 */
package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.net.HttpResponse;

public interface UserInfoListener {
    void onLoaded(HttpResponse resp, UserInfo info);
}
