/*
 * Shows an about screen. onCreate inflates the layout, writes the app name plus the processed
 * version name into a label, and then initViews loads two image resources and the download text.
 * Views are looked up only after setContentView.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.util.RequestSigner;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.ui.base.ImageActivity;

import java.io.UnsupportedEncodingException;

public class ActivityAboutForVR extends ImageActivity {
    /**
     * Fills the fixed parts of the screen. It must run after setContentView, because the lookups
     * need the inflated layout.
     */
    private void initViews() {
        showResImage((SimpleDraweeView) findViewById(R.id.image_left),
                R.mipmap.bg_about, ScalingUtils.ScaleType.FIT_START);
        showResImage((SimpleDraweeView) findViewById(R.id.image_logo),
                R.mipmap.fitness_logo, ScalingUtils.ScaleType.FIT_CENTER);

        TextView discountLabel = (TextView) findViewById(R.id.label_download);
        discountLabel.setText("悦健身手机版——锻炼达标领红包\n下载地址：http://d.fitness-app.example/fitness\n或者在应用商店搜\"悦健身\"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_about_for_vr);
        TextView appNameLabel = (TextView) findViewById(R.id.label_app_name_version);
        // If the package lookup or the encoding fails, the stack trace is printed and the label
        // keeps its layout text. initViews still runs.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            try {
                // The version name goes through RequestSigner.urlEncode before it is shown, which
                // is why the encoding exception is caught here.
                appNameLabel.setText("悦健身" + " V"
                        + RequestSigner.urlEncode(packageInfo.versionName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initViews();
    }
}
