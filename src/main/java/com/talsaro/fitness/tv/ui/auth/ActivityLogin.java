/*
 * A TV login screen that shows a scannable login QR code and also offers a clickable login panel.
 * onCreate binds the views and then asks the account manager for a QR login controller, passing
 * this activity as its listener. onQrCodeReady then draws the code. Clicking the panel shows a
 * progress dialog and requests a user id with this activity as the HTTP callback. onResponse and
 * onLoginResult both dismiss the dialog. On success they open the main tab screen and finish this
 * one. onDestroy cancels the controller.
 */
package com.talsaro.fitness.tv.ui.auth;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.app.Navigator;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.LoginListener;
import com.talsaro.fitness.tv.controller.QrLoginController;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.main.ActivityTabMain;

public class ActivityLogin extends ImageActivity implements View.OnClickListener, HttpCallback, LoginListener {

    private LinearLayout inLayout;
    private SimpleDraweeView scanImage;
    private ProgressDialog progressDialog;
    private QrLoginController loginController;

    private void startLogin() {
        // The field is kept so that onDestroy can cancel this controller's pending work.
        loginController =AppState.getAccountManager().createQrLoginController(this);
        loginController.fetchLoginKey();
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The dialog is dismissed before branching, so the one shown in onClick closes on both
        // success and failure.
        progressDialog.dismiss();
        if (response.isSuccess()) {
            Navigator.start(this, ActivityTabMain.class);
            finish();
        } else {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQrCodeReady(HttpResponse response,Uri uri) {
        // On failure the scan image keeps whatever it showed before; only a toast reports the
        // error.
        if (response.isSuccess()) {
            showImage(scanImage,uri);
        } else {
            showToast(response.getMessage());
        }
    }

    public void initViews() {
        inLayout = (LinearLayout) findViewById(R.id.activity_login_in_layout);
        scanImage = (SimpleDraweeView) findViewById(R.id.activity_login_scan_image);

        // The panel is marked selected from the start, so its selected-state styling shows before
        // any user input.
        inLayout.setSelected(true);
        inLayout.setOnClickListener(this);

        // The dialog is created here, before any click or callback can use it, so initViews must
        // run before startLogin or onClick.
        progressDialog = new ProgressDialog(this);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.activity_login_in_image);

        showResImage(image, R.mipmap.fitness_logo);
    }

    @Override
    public void onLoginResult(HttpResponse response) {
        progressDialog.dismiss();
        if (response.isSuccess()) {
            Navigator.start(this, ActivityTabMain.class);
            // Finishing after starting the main screen keeps the back button from returning to
            // login.
            finish();
        }else{
            showToast(response.getMessage());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_in_layout:
                progressDialog.show();
                AppState.getAccountManager().requestUserId(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initViews();
        // This runs after initViews because onQrCodeReady writes into scanImage.
        startLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginController is only set in onCreate, so this relies on onCreate having completed.
        loginController.cancel();
    }


}
