/*
 * Writes a log line for each player event it is told of, tagged with milliseconds since
 * startSession; buffering goes at verbose level, the rest at debug.
 */
package com.talsaro.fitness.tv.ui.player;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.talsaro.fitness.tv.ui.player.exo.PlaybackStateListener;
import com.talsaro.fitness.tv.ui.player.exo.PlaybackTrackListener;
import com.talsaro.fitness.tv.ui.player.exo.PlayerStateListener;

/**
 * Logs a playing session: its source, states and buffering, each with the time since the session started.
 */
class PlaybackTracker implements PlayerStateListener, PlaybackTrackListener, PlaybackStateListener {
    private static final String TAG = "PlaybackTracker";
    /**
     * 0 until startSession runs, so events before it show time since boot.
     */
    private long sessionStart;

    void startSession() {
        sessionStart = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    void endSession() {
        Log.d(TAG, "end [" + elapsed() + "]");
    }

    private long elapsed() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // times only grow.
        return SystemClock.elapsedRealtime() - sessionStart;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + elapsed() + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onLoadStarted(Uri source) {
        Log.d(TAG, "load [" + elapsed() + ", " + source + "]");
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.v(TAG, "buffered [" + elapsed() + ", " + percent + "%]");
    }
}
