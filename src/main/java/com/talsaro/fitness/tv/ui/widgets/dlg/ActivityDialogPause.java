/*
 * Pause activity showing the shared QR code, closed by the back key or the play button. Neither
 * path sets a result, so when it is started through launch it always reports RESULT_CANCELED, the
 * default.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.model.QrCodeLoader;

public class ActivityDialogPause extends FragmentActivity
{
    public static void launch(Activity activity, int requestCode)
    {
        // Started for a result, so the caller's onActivityResult gets requestCode when this
        // activity closes.
        activity.startActivityForResult(new Intent(activity, ActivityDialogPause.class), requestCode);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This has to precede setContentView, because the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pause);

        ImageButton play = (ImageButton) findViewById(R.id.dialog_pause_play);
        SimpleDraweeView qrCodeImage = (SimpleDraweeView) this.findViewById(R.id.dialog_pause_qrcode_image);
        qrCodeImage.setImageURI(QrCodeLoader.getInstance().getUri());

        play.setOnClickListener(new PauseListener(this));
    }
}
