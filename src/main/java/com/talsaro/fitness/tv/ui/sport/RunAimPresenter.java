/*
 * Sends RunAim requests through a RunAimRequest built with this presenter, passing the caller's
 * HttpCallback on to it.
 */
package com.talsaro.fitness.tv.ui.sport;

import com.talsaro.common.net.HttpCallback;

public class RunAimPresenter {

    private RunAimRequest requestor = new RunAimRequest(this);


    public void requestRunAim(HttpCallback callback) {
        requestor.request(callback);
    }
}
