/*
 * Each run asks the shared QrCodeLoader instance, obtained through getInstance, to start its
 * download.
 */
package com.talsaro.fitness.tv.ui.main;

import com.talsaro.fitness.tv.controller.model.QrCodeLoader;

class RefreshRunnable implements Runnable {
    final ActivityTabMain activity;

    RefreshRunnable(ActivityTabMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QrCodeLoader.getInstance().download();
    }
}
