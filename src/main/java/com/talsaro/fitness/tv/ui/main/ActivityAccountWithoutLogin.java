/*
 * Shows the login screen with a QR code for signing in without a logged-in account. onCreate
 * inflates the layout, loads the static background and phone images, then gets a QR login
 * controller from the account manager with this activity as its listener and starts fetching the
 * login key. The controller reports back through onQrCodeReady, which shows the QR image or the
 * error message, and through onLoginResult, which opens the main tab screen on success. onDestroy
 * cancels the controller so it stops working after the screen is gone.
 */
package com.talsaro.fitness.tv.ui.main;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.app.Navigator;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.LoginListener;
import com.talsaro.fitness.tv.controller.QrLoginController;
import com.talsaro.fitness.tv.ui.base.ImageActivity;

public class ActivityAccountWithoutLogin extends ImageActivity
        implements LoginListener {

    private QrLoginController loginController;
    private SimpleDraweeView qrCodeImage;


    private void initViews() {
        qrCodeImage = (SimpleDraweeView)findViewById(R.id.account_manage_qrCodeImage);

        SimpleDraweeView imageBg = (SimpleDraweeView) findViewById(R.id.image_bg);
        SimpleDraweeView imagePhone = (SimpleDraweeView) findViewById(R.id.image_phone_app);
        showResImage(imageBg, R.mipmap.bg_no_login);
        showResImage(imagePhone, R.mipmap.icon_phone_image, ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onQrCodeReady(HttpResponse response, Uri uri) {
        if(response.isSuccess()){
            showImage(qrCodeImage, uri);
        }else{
            showToast(response.getMessage());
        }
    }

    @Override
    public void onLoginResult(HttpResponse response) {
        if(response.isSuccess()){
            // On success the main tab screen opens and this activity finishes, so Back does not
            // return to the QR screen.
            Navigator.start(this, ActivityTabMain.class);
            finish();
        }else{
            // A failed login shows a fixed text rather than the response message used for QR
            // failures.
            showToast("网络请求错误");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vg_account_un_login);

        // Views are found before the controller starts, so qrCodeImage is set by the time
        // onQrCodeReady can run.
        initViews();

        loginController = AppState.getAccountManager().createQrLoginController(this);
        loginController.fetchLoginKey();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before the controller was created.
        if (loginController != null) {
            loginController.cancel();
        }
    }


}
