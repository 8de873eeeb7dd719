/*
 * An about screen. onCreate fills a version label from the package manager, and then initImages
 * loads three bundled images plus a QR image whose URI comes from the shared QrCodeLoader
 * instance.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.model.QrCodeLoader;
import com.talsaro.fitness.tv.ui.base.ImageActivity;

public class ActivityAbout extends ImageActivity {

    private void initImages() {
        SimpleDraweeView bgView = (SimpleDraweeView) findViewById(R.id.image_left);
        SimpleDraweeView appLogo = (SimpleDraweeView) findViewById(R.id.image_logo);
        SimpleDraweeView qrImage = (SimpleDraweeView) findViewById(R.id.qrcode_image_qq_group);

        // FIT_START anchors the background at its start edge. The logo and the group QR code use
        // CENTER_INSIDE, so they shrink to fit without cropping.
        showResImage(bgView, R.mipmap.bg_about, ScalingUtils.ScaleType.FIT_START);
        showResImage(appLogo, R.mipmap.fitness_logo, ScalingUtils.ScaleType.CENTER_INSIDE);

        showResImage(qrImage,R.mipmap.qr_code_qq_group, ScalingUtils.ScaleType.CENTER_INSIDE);

        SimpleDraweeView app_qrCode = (SimpleDraweeView) findViewById(R.id.qrcode_image);
        QrCodeLoader loader = QrCodeLoader.getInstance();
        // The URI is read from the singleton at creation time and shown as it is.
        Uri uri = loader.getUri();
        showImage(app_qrCode,uri);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionText = (TextView) findViewById(R.id.label_app_name_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The label is a fixed prefix plus versionName; for example, versionName "2.1" gives
            // "悦健身 V2.1".
            versionText.setText("悦健身 V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initImages();
    }


}
