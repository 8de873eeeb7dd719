/*
 * Callback receiving an angle for a left or right rotation.
 */
package com.talsaro.fitness.tv.ui.main;

public interface OnRotateListener {
    void onRotateLeft(int angle);

    void onRotateRight(int angle);
}
