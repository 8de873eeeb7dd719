/*
 * Holds the outcome of a request as an integer code, a message and an optional JSON body, where
 * code 0 means success. Negative codes are local failures whose message comes from app string
 * resources. Codes built from an okhttp Response or a JSON object come from the server. The static
 * factories build the success, not-connected and IO-failure cases.
 */
package com.talsaro.common.net;

import com.talsaro.common.AppResources;
import com.talsaro.common.app.AppContext;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class HttpResponse {
    private int code;
    private String message;
    private JSONObject json;

    /**
     * Picks a localized message for the known local error codes, so new HttpResponse(-53) gets the
     * data-format error text. An unlisted code such as -101 gets the fixed fallback text, and the
     * listed error codes need AppContext to be available.
     */
    public HttpResponse(int code) {
        this.code = code;
        switch (this.code) {
            case 0:
                // success
                message = "ok";
                break;
            case -50:
                message = AppContext.getContext().getResources().getString (AppResources.net_error_bad_response);
                break;
            case -51:
                message = AppContext.getContext().getResources().getString (AppResources.net_error_break_pipe_line);
                break;
            case -52:
                message = AppContext.getContext().getResources().getString (AppResources.net_error_net_error);
                break;
            case -53:
                // format error
                message = AppContext.getContext().getResources().getString (AppResources.net_error_data_format_error);
                break;
            case -54:
                // file error
                message = AppContext.getContext().getResources().getString (AppResources.net_error_file_invalid);
                break;
            case -100:
                // copy file fail
                message = AppContext.getContext().getResources().getString (AppResources.net_error_copy_file_fail);
                break;
            case -102:
                // network not connected
                message = AppContext.getContext().getResources().getString (AppResources.net_error_net_un_connect);
                break;
            default:
                message = "unknow error";
        }
    }

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Keeps the HTTP status and reason phrase, then reads the body once and parses it as JSON. If
     * reading or parsing throws, json stays null.
     */
    public HttpResponse(Response response) {
        this.code = response.code();
        this.message = response.message();
        try {
            this.json = new JSONObject(response.body().string());
        } catch (Throwable e) {
        }
    }

    /**
     * A present code key supplies code and the msg string supplies message. Without that key the
     * response counts as success with no message, and the object is kept in json either way.
     */
    public HttpResponse(JSONObject json) {
        if (json.has("code")) {
            this.code = json.optInt("code", 0);
            this.message = json.optString("msg", null);
        } else {
            this.code = 0;
            this.message = null;
        }
        this.json = json;
    }

    /**
     * Always uses code -52 and falls back to the generic network-error text when the exception
     * carries no message.
     */
    public static HttpResponse fromIOException(IOException e) {
        String message = e.getLocalizedMessage();
        if (message == null) {
            message = AppContext.getContext().getResources().getString (AppResources.net_error_net_error);
        }
        return new HttpResponse(-52, message);
    }

    public static HttpResponse success() {
        return new HttpResponse(0);
    }

    public static HttpResponse notConnected() {
        return new HttpResponse(-102);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }
}
