package com.talsaro.fitness.tv.ui.sport;

import com.talsaro.common.http.HttpCallback;
import com.talsaro.common.http.HttpClient;
import com.talsaro.common.http.HttpResponse;
import com.talsaro.common.http.RequestParams;
import com.talsaro.fitness.tv.controller.AppState;

import request.RequestCall;

class RunAimRequest implements HttpCallback{

    private HttpCallback listener;
    private RequestCall response;
    private String url ;

    final RunAimPresenter outer;
    RunAimRequest(RunAimPresenter presenter){

        outer = presenter;
        url = "http://fitapi.example/sport/get_user_run_aim_v2";
    }


    @Override
    public void onResponse(HttpResponse response) {
        listener.onResponse(response);

    }

    void request(HttpCallback callback) {
        listener = callback;
        // Only one request is sent; later calls just replace the listener
        if (response == null) {
            RequestParams params = new RequestParams();
            params.put("user_id", AppState.getUid());
            params.put("kind_id", 100);
            response = HttpClient.getInstance().request(url,params,callback);

        }

    }




}
