package com.talsaro.fitness.tv.ui.player.exo;

public interface PlayerStateListener {
    /** playbackState: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended */
    void onStateChanged(boolean playWhenReady, int playbackState);
}
