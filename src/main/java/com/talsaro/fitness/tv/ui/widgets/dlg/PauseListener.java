/*
 * Closes ActivityDialogPause on click. No result is set, so the caller sees RESULT_CANCELED.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.view.View;

class PauseListener implements View.OnClickListener
{
    final ActivityDialogPause dialog;

    PauseListener(ActivityDialogPause dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.finish();
    }
}
