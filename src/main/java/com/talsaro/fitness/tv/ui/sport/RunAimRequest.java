/*
 * Posts a run-aim query for the current user id to the configured host and forwards the response
 * to the callback from the latest request call. It implements HttpCallback itself so that it can
 * clear its in-flight call before forwarding.
 */
package com.talsaro.fitness.tv.ui.sport;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;

import okhttp3.Call;

class RunAimRequest implements HttpCallback{

    private HttpCallback listener;
    private Call call;
    private String url ;

    final RunAimPresenter presenter;
    RunAimRequest(RunAimPresenter presenter){

        this.presenter = presenter;
        // The endpoint URL is fixed when the object is built, from the host ApiConfig returns at
        // that moment.
        url = ApiConfig.getHost() + "/sport/get_user_run_aim_v2";
    }


    @Override
    public void onResponse(HttpResponse response) {
        // The call is cleared before forwarding, so the listener may start a new request from
        // inside its own callback.
        this.call = null;
        listener.onResponse(response);

    }

    /**
     * Callers that are replaced while a request is pending never hear back; only the last callback
     * passed gets the single shared response.
     */
    void request(HttpCallback callback) {
        listener = callback;
        // Only one request is in flight; calls meanwhile just replace the listener
        if (call == null) {
            RequestParams params = new RequestParams();
            params.put("user_id", AppState.getUid());
            params.put("kind_id", 100);
            call = HttpClient.getInstance().post(url,params,this);

        }

    }




}
