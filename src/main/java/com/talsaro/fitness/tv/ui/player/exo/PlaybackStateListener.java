/*
 * Receives buffering progress as a percentage; PlaybackTracker logs it.
 */
package com.talsaro.fitness.tv.ui.player.exo;

public interface PlaybackStateListener {
    void onBufferingUpdate(int percent);
}
