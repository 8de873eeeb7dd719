package com.talsaro.common.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.talsaro.common.util.NetLog;

import d.ac;
import d.ao;
import d.av;
import d.ax;

import java.util.Map;
import java.util.Set;

public abstract class HttpClient {
    protected ao httpClient;

    static HttpClient instance;
    protected Handler mainHandler;

    protected HttpClient() {
        mainHandler = new Handler(Looper.getMainLooper());
        this.httpClient = new ao();
    }

    public abstract boolean isNetworkAvailable();

    protected abstract void onResult(HttpResponse result);

    protected void onHeader(String name, String value) {
    }

    protected abstract void onRequestReady(ax request);

    protected abstract void onSendRequest(String url, RequestParams params);

    public Handler getHandler() {
        return mainHandler;
    }

    protected String buildUrl(String url) {
        return url;
    }

    public boolean shouldRejectUrl(String url) {
        return false;
    }

    // reports "not connected" to the callback when there is no network
    private boolean checkNetwork(HttpCallback callback) {
        boolean available;
        if (!isNetworkAvailable()) {
            if (callback != null) {
                mainHandler.post(new ErrorNotifier(this, callback));
            }
            available = false;
        } else {
            available = true;
        }
        return available;
    }

    private String appendQuery(String url, RequestParams params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder(url);
            builder.append('?');
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                builder.append((String) entry.getKey());
                builder.append('=');
                builder.append((String) entry.getValue());
                builder.append('&');
            }
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        }
        return url;
    }

    private void addFormBody(ax request, RequestParams params, HttpMethod method) {
        if (params != null && !params.isEmpty()) {
            ac formBuilder = new ac();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                formBuilder.a((String) entry.getKey(), (String) entry.getValue());
            }
            switch (method) {
                case kHttpPost:
                    request.a(formBuilder.a());
                    break;
                case kHttpDelete:
                    request.b(formBuilder.a());
                    break;
                case kHttpPatch:
                    request.d(formBuilder.a());
                    break;
                case kHttpPut:
                    request.c(formBuilder.a());
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    public d.h request(HttpMethod method, String url, RequestParams params, boolean sign, HttpCallback callback) {
        return checkNetwork(callback)
                ? execute(method, url, params, sign, null, new ResponseHandler(this, callback, url))
                : null;
    }

    @Nullable
    public d.h execute(HttpMethod method, String url, RequestParams params, boolean sign, Map headers,
                       d.i callback) {
        ax request = new ax();
        String fullUrl = buildUrl(url);
        if (sign) {
            if (params == null) {
                params = new RequestParams();
            }
            onSendRequest(fullUrl, params);
            onRequestReady(request);
        }
        if (method == HttpMethod.kHttpGet) {
            fullUrl = appendQuery(fullUrl, params);
            request.a();
        } else {
            addFormBody(request, params, method);
        }
        d.h call;
        if (shouldRejectUrl(fullUrl)) {
            NetLog.log("YDNetWorkBase", "syncDo error url : " + fullUrl);
            call = null;
        } else {
            request.a(fullUrl);
            request.a("Connection", "Keep-Alive");
            if (headers != null) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    request.a((String) entry.getKey(), (String) entry.getValue());
                }
            }
            av builtRequest = request.b();
            call = httpClient.a(builtRequest);
            call.a(callback);
        }
        return call;
    }

    public d.h post(String url, RequestParams params, HttpCallback callback) {
        return request(HttpMethod.kHttpPost, url, params, true, callback);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public static void setInstance(HttpClient client) {
        instance = client;
    }

}
