/*
 * Adds common device and account parameters plus a signature to every outgoing request of the
 * HttpClient base. The constructor reads package and device details into static fields shared by
 * all instances. onSendRequest copies those fields into the request parameters and then calls
 * sign. sign computes an HMAC-SHA1 over the request path and the remaining parameters. The static
 * fields keep their Java defaults (null or 0) until an ApiParams has been constructed.
 */
package com.talsaro.fitness.tv.controller.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.util.DeviceUtils;
import com.talsaro.common.util.NetworkUtil;
import com.talsaro.common.util.RequestSigner;
import com.talsaro.fitness.tv.controller.AppState;

import okhttp3.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class ApiParams extends HttpClient {

    /**
     * These keys are still sent with the request but are left out of the map used to compute the
     * signature.
     */
    private final static String[] signExcludedKeys = {"nick", "content", "feeling", "alipay_realname", "sign", "xyy"};

    public static String appVersion;
    public static int versionCode;
    public static String phoneModel;// 设备型号
    public static String manufacturer;
    public static String osVersion; // 操作系统版本信息
    public static int sdkVersion;
    public static String deviceTag;
    public static String deviceId;
    public static String model;
    public static String brand;
    /**
     * A failed lookup or encoding is only printed, and the remaining static fields keep whatever
     * values they had.
     */
    public ApiParams(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            appVersion = RequestSigner.urlEncode(packageInfo.versionName);
            versionCode = packageInfo.versionCode;
            // Spaces are removed before URL-encoding, so a model of "Mi Box" becomes "MiBox".
            phoneModel = RequestSigner.urlEncode(Build.MODEL.replaceAll(" ", "")); // Build.MODEL 手机型号
            sdkVersion = Build.VERSION.SDK_INT; // SDK版本
            manufacturer = RequestSigner.urlEncode(Build.MANUFACTURER.replaceAll(" ", "")); // 手机生产商
            osVersion = RequestSigner.urlEncode(Build.VERSION.RELEASE); // 操作系统版本号
            deviceId = DeviceUtils.getDeviceId(context);
            // Unlike phoneModel, model and brand are lowercased but not URL-encoded.
            model = Build.MODEL.replace(" ", "").toLowerCase();
            brand = Build.BRAND.replace(" ", "").toLowerCase();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 生产商_型号_系统版本
        deviceTag = (manufacturer + "_" + model + "_" + osVersion).toLowerCase();

    }

    @Override
    protected void onResult(HttpResponse response) {

    }

    @Override
    protected void onRequestReady(Request.Builder requestBuilder) {

        requestBuilder.header("Connection", "KeepAlive");
    }

    /**
     * 添加通用参数
     * 
     * @param url 请求地址
     * @param params 请求参数
     */
    @Override
    protected void onSendRequest(String url,RequestParams params) {


        params.put("ver", appVersion);
        if(AppState.getAccountManager().isLoggedIn()) {
            params.putLong("client_user_id", AppState.getUid());

            // A user_id supplied by the caller is kept, while client_user_id is always overwritten
            // with the logged-in uid.
            if(!params.containsKey("user_id")){
                params.putLong("user_id", AppState.getUid());
            }
        }

        params.put("phone_type", phoneModel);
        params.put("source", "android_tv");
        params.put("os", osVersion);
        params.putInt("sdk", sdkVersion);
        params.put("device_id", deviceId);
        // Signing has to come last so the signature covers every common parameter put above.
        params.put("sign", sign(url,params));


    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(AppContext.getContext());
    }

    public static String sign(String url, RequestParams params) {

        // The copy is made only when the first excluded key is found, so the caller's params keep
        // all their keys and no copy is made when none are present.
        HashMap<String, Object> filteredParams = null;
        for (String key : signExcludedKeys) {
            if (params.containsKey(key)) {
                if (filteredParams == null) {
                    filteredParams = new HashMap<String, Object>(params);
                }
                filteredParams.remove(key);
            }
        }

        String signature = null;
        try {

            if (filteredParams == null) {
                filteredParams = params;
            }


            // The method is fixed as "POST" in the signature whatever the actual request method.
            // If anything here throws, the exception is printed and null is returned.
            signature = RequestSigner.hmacSha1Sign("POST", extractPath(url),
                    (HashMap) filteredParams,
                    ApiConfig.getRequestConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;

    }

    private static String extractPath(String url) {
        int index = 0;
        if (url.indexOf("http://") == -1) {
            index = url.indexOf("/");
        } else {
            index = url.indexOf("/", 8);
        }
        return url.substring(index);
    }
}
