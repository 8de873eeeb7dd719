/*
 * Callback receiving an online config, its refresh response and a changed flag.
 */
package com.talsaro.common.config;

import com.talsaro.common.net.HttpResponse;

public interface OnlineConfigListener {
    void onConfigRefreshed(OnlineConfig config, HttpResponse res, boolean changed);
}
