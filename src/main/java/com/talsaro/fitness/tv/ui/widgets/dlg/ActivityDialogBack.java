/*
 * Activity showing the shared QR code and two buttons. It returns RESULT_OK to its caller only
 * through the exit button. The back key and the keep-training button end it with RESULT_CANCELED.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.model.QrCodeLoader;

public class ActivityDialogBack extends FragmentActivity
{
    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_out);

        Button back = (Button) findViewById(R.id.dialog_out_keep_train);
        Button exitTrain = (Button) findViewById(R.id.dialog_out_exit);
        SimpleDraweeView qrCodeImage = (SimpleDraweeView) this.findViewById(R.id.dialog_out_qrCodeImage);
        // The QR code URI comes from the shared QrCodeLoader instance, the same source the pause
        // activity uses.
        qrCodeImage.setImageURI(QrCodeLoader.getInstance().getUri());

        back.setOnClickListener(new KeepTrainListener(this));
        exitTrain.setOnClickListener(new ExitListener(this));
    }
}
