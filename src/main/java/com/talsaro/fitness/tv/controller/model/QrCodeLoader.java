/*
 * Keeps the app's QR code as app_qrcode.png in the cache directory. The first getInstance call
 * writes the image from ApiConfig.qrCodeUrl if the file is missing. download asks the server for
 * the current QR code address. On success, onResponse rewrites the same file and evicts its Uri
 * from Fresco's memory cache.
 */
package com.talsaro.fitness.tv.controller.model;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;
import com.talsaro.fitness.tv.ui.sport.QrCodeSaver;

import java.io.File;

import org.json.JSONObject;

public class QrCodeLoader implements HttpCallback{
    private static QrCodeLoader instance;

    private static final String downloadUrl = ApiConfig.getBaseUrl() + "get_dl_url";
    private File qrFile;

    public static QrCodeLoader getInstance(){
        if(instance == null){
            instance = new QrCodeLoader();
        }
        return instance;
    }

    private QrCodeLoader(){
        qrFile = new File(AppContext.getContext().getCacheDir(), "app_qrcode.png");
        if(!qrFile.exists()){
            QrCodeSaver.saveQrCode(ApiConfig.qrCodeUrl, qrFile);
        }
    }

    public void download(){
        // On a failed reply nothing happens, and the existing file stays in use.
        ApiParams.getInstance().post(downloadUrl, null, this);
    }

    public Uri getUri(){
        return Uri.fromFile(qrFile);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if(response.isSuccess()){
            JSONObject json = response.getJson();
            String url = json.optString("qr_code_url");

            QrCodeSaver.saveQrCode(url, qrFile);
            // The Uri does not change when the file is rewritten, so without this eviction Fresco
            // could keep showing the old bitmap from memory.
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.fromFile(qrFile));
        }
    }
}
