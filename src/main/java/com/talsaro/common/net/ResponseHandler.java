/*
 * Receives OkHttp's answer on its callback thread and turns it into an HttpResponse: a non-success
 * status keeps the raw response, a successful body is parsed as JSON, and read or connection
 * failures become an IOException result. deliver hands the result to client.onResult on that same
 * thread, then posts a notifier to the client's handler so the callback runs on the handler's
 * thread.
 */
package com.talsaro.common.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an OkHttp answer into an HttpResponse and hands it to the callback on the main thread.
 */
class ResponseHandler implements Callback {
    final HttpClient client;
    final HttpCallback callback;
    HttpCallback primaryCallback;
    final String url;

    ResponseHandler(HttpClient client, HttpCallback callback, String url) {
        this.client = client;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        HttpResponse result;
        try {
            if (!response.isSuccessful()) {
                result = new HttpResponse(response);
            } else {
                result = new HttpResponse(new JSONObject(response.body().string()));
            }
        } catch (JSONException e) {
            // A body that is not JSON skips deliver, so client.onResult is not called and only the
            // parse-error notifier is posted.
            client.getHandler().post(new ParseErrorNotifier(this));
            return;
        } catch (IOException e) {
            result = HttpResponse.fromIOException(e);
        } finally {
            // Runs on every path, after the body string has been read or has failed.
            response.close();
        }
        deliver(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(HttpResponse.fromIOException(e));
    }

    private void deliver(HttpResponse result) {
        client.onResult(result);
        // Once primaryCallback has been set, a DualResultNotifier is posted instead of a
        // ResultForwarder.
        client.getHandler().post(primaryCallback != null
                ? new DualResultNotifier(this, result) : new ResultForwarder(this, result));
    }
}
