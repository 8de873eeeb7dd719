/*
 * Closes ActivityDialogBack without setting a result, so the caller gets the default
 * RESULT_CANCELED, as with the back key.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.view.View;

class KeepTrainListener implements View.OnClickListener
{
    final ActivityDialogBack dialog;

    KeepTrainListener(ActivityDialogBack dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.finish();
    }
}
