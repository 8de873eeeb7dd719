/*
 * Toggles focusability of the activity's phone and about action-bar layouts. While an item has
 * focus, both layouts are unfocusable; once the item loses focus, both become focusable again.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.View;

import com.talsaro.fitness.tv.ui.main.account.OnItemFocusListener;

class FocusToggleListener implements OnItemFocusListener {

    final ActivityTabMain activity;

    FocusToggleListener(ActivityTabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.actionBarPhoneLayout.setFocusable(false);
            activity.actionBarAboutLayout.setFocusable(false);
        } else {
            activity.actionBarPhoneLayout.setFocusable(true);
            activity.actionBarAboutLayout.setFocusable(true);
        }
    }
}
