/*
 * Click handler for the exit button of ActivityDialogBack. The result is set before finish so that
 * the caller receives RESULT_OK.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.app.Activity;
import android.view.View;

class ExitListener implements View.OnClickListener
{
    final ActivityDialogBack dialog;

    ExitListener(ActivityDialogBack dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
