/*
 * Sends HTTP requests through a shared OkHttpClient and leaves network checks, request signing and
 * result handling to subclasses. request first checks connectivity, then execute builds the URL
 * with buildUrl and lets the signing hooks modify the parameters. GET requests put the parameters
 * in the query string and other methods put them in a form body. Rejected URLs fail at once; all
 * other requests get their headers and are enqueued asynchronously. A process-wide instance, set
 * through setInstance, and its main-thread Handler are what the download classes use to post
 * results back to the UI thread.
 */
package com.talsaro.common.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.talsaro.common.util.TalsaroLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public abstract class HttpClient {
    protected OkHttpClient httpClient;

    /**
     * Shared instance read by getInstance; it stays null until setInstance is called, and callers
     * such as the downloaders dereference it without a check.
     */
    static HttpClient instance;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread rather than on
     * OkHttp's worker threads.
     */
    protected Handler mainHandler;

    protected HttpClient() {
        mainHandler = new Handler(Looper.getMainLooper());
        this.httpClient = new OkHttpClient();
    }

    public abstract boolean isNetworkAvailable();

    protected abstract void onResult(HttpResponse result);

    protected void onHeader(String name, String value) {
    }

    protected abstract void onRequestReady(Request.Builder request);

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
        // On failure the callback is posted, not called, so it runs later on the main thread; the
        // false result makes request return null without enqueueing anything.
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
                builder.append(Uri.encode((String) entry.getKey()));
                builder.append('=');
                builder.append(Uri.encode((String) entry.getValue()));
                builder.append('&');
            }
            // Drops the '&' that the loop leaves after the last pair.
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        }
        return url;
    }

    private void addFormBody(Request.Builder request, RequestParams params, HttpMethod method) {
        // Non-null params always produce a form body, even an empty one, so POST, PUT, PATCH and
        // DELETE still send a body when no parameters are given.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                formBuilder.add((String) entry.getKey(), (String) entry.getValue());
            }
        }
        switch (method) {
            case kHttpPost:
                request.post(formBuilder.build());
                break;
            case kHttpDelete:
                request.delete(formBuilder.build());
                break;
            case kHttpPatch:
                request.patch(formBuilder.build());
                break;
            case kHttpPut:
                request.put(formBuilder.build());
                break;
            // GET never reaches here, because execute handles it separately; any other method
            // leaves the builder's method untouched.
            default:
                break;
        }
    }

    @Nullable
    public Call request(HttpMethod method, String url, RequestParams params, boolean sign, HttpCallback callback) {
        return checkNetwork(callback)
                ? execute(method, url, params, sign, null, new ResponseHandler(this, callback, url))
                : null;
    }

    @Nullable
    public Call execute(HttpMethod method, String url, RequestParams params, boolean sign, Map headers,
                       Callback callback) {
        Request.Builder request = new Request.Builder();
        String fullUrl = buildUrl(url);
        // Signing runs before the parameters are serialized, so anything onSendRequest adds ends
        // up in the query or the body. A null params is replaced so the hook always gets a map it
        // can fill.
        if (sign) {
            if (params == null) {
                params = new RequestParams();
            }
            onSendRequest(fullUrl, params);
            onRequestReady(request);
        }
        if (method == HttpMethod.kHttpGet) {
            fullUrl = appendQuery(fullUrl, params);
            request.get();
        } else {
            addFormBody(request, params, method);
        }
        Call call;
        // A rejected URL fails synchronously: callback.onFailure runs on the calling thread with a
        // null Call, and execute returns null.
        if (shouldRejectUrl(fullUrl)) {
            TalsaroLog.error("syncDo error url : " + fullUrl);
            call = null;
            callback.onFailure(null, new IOException("syncDo error url : " + fullUrl));
        } else {
            request.url(fullUrl);
            // header() replaces any earlier value with the same name, so caller headers override
            // both this one and any header set by onRequestReady.
            request.header("Connection", "Keep-Alive");
            if (headers != null) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    request.header((String) entry.getKey(), (String) entry.getValue());
                }
            }
            Request builtRequest = request.build();
            call = httpClient.newCall(builtRequest);
            // Asynchronous; the callback runs on an OkHttp thread, not on the caller's thread.
            call.enqueue(callback);
        }
        return call;
    }

    public Call post(String url, RequestParams params, HttpCallback callback) {
        // Always signs and always uses POST, so parameters travel in a form body.
        return request(HttpMethod.kHttpPost, url, params, true, callback);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public static void setInstance(HttpClient client) {
        instance = client;
    }

}
