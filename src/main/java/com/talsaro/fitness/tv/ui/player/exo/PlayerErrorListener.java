/*
 * Receives an exception that the player reports as an error.
 */
package com.talsaro.fitness.tv.ui.player.exo;

public interface PlayerErrorListener {
    void onError(Exception e);
}
