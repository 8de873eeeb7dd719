/*
 * Callback reporting a view and whether it gained or lost focus.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.view.View;

public interface OnItemFocusListener {
    void onItemFocusChange(View view, boolean hasFocus);
}
