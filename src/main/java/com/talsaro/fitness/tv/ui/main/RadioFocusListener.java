/*
 * When the watched view gains focus, this hands focus straight on to whichever radio button in the
 * activity's tab group is checked. Losing focus does nothing.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.View;
import android.widget.RadioButton;

class RadioFocusListener implements View.OnFocusChangeListener {

    final ActivityTabMain activity;

    RadioFocusListener(ActivityTabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int count = activity.tabRadioGroup.getChildCount();
            // Every child of tabRadioGroup must be a RadioButton, or the cast throws
            // ClassCastException.
            for (int i = 0; i != count; ++i) {
                RadioButton button = (RadioButton) activity.tabRadioGroup.getChildAt(i);
                if (button.isChecked()) {
                    button.requestFocus();
                }
            }
        }
    }
}
