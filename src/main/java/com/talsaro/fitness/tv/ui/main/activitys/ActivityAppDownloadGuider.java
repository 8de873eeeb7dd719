/*
 * Guides the user with two QR codes: one for downloading the app and one for logging in. The
 * download code comes straight from QrCodeLoader when the screen is created. The login code comes
 * from a QR login controller that reports back through this activity's LoginListener callbacks.
 * When the login succeeds, the activity opens ActivityTabMain and finishes itself. onDestroy
 * cancels the controller.
 */
package com.talsaro.fitness.tv.ui.main.activitys;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.app.Navigator;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.LoginListener;
import com.talsaro.fitness.tv.controller.QrLoginController;
import com.talsaro.fitness.tv.controller.model.QrCodeLoader;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.main.ActivityTabMain;

public class ActivityAppDownloadGuider extends ImageActivity implements LoginListener {
    private SimpleDraweeView downloadAppQrCode;
    private SimpleDraweeView loginQrCode;
    private QrLoginController presenter;

    private void initViews() {
        downloadAppQrCode = (SimpleDraweeView) findViewById(R.id.app_download_guider_ercode_dowmload_app);
        loginQrCode = (SimpleDraweeView) findViewById(R.id.app_download_guider_ercode_login);
    }

    private void loadDownloadQrCode() {
        Uri uri = QrCodeLoader.getInstance().getUri();
        showImage(downloadAppQrCode, uri);
    }

    private void initPresenter() {
        presenter = AppState.getAccountManager().createQrLoginController(this);
        // This runs after initViews, so loginQrCode is already found before the key request
        // starts.
        presenter.fetchLoginKey();
    }

    @Override
    public void onQrCodeReady(HttpResponse res, Uri uri) {
        if (res.isSuccess()) {
            // On failure, the response's own message is shown and the login image stays empty.
            showImage(loginQrCode, uri);
        } else {
            showToast(res.getMessage());
        }
    }

    @Override
    public void onLoginResult(HttpResponse res) {
        if (res.isSuccess()) {
            Navigator.start(this, ActivityTabMain.class);
            // Finishing removes this guide from the back stack, so pressing back in the tab screen
            // does not return here.
            finish();
        } else {
            showToast("网络请求错误");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download_guider);
        initViews();
        loadDownloadQrCode();

        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if onCreate did not reach initPresenter.
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
