/*
 * Wraps a PlayerEngine for the course player: prepare asks the RendererBuilder to build, the
 * builder calls onRenderers with a context, URI and user agent, and that prepares the engine. The
 * engine is constructed with this object as its listener, and each report is forwarded: state
 * changes to every added PlayerStateListener, while errors, video size and buffering go to the one
 * listener set for each. Playback commands go straight to the engine, which getPlayerControl also
 * exposes as a MediaPlayerControl.
 */
package com.talsaro.fitness.tv.ui.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.PlayerEngine;
import com.google.android.exoplayer.j.e_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The course player: its engine, set up by a RendererBuilder, tells the listeners its states, size and errors.
 */
public class ExoPlayerWrapper implements PlayerEngine.Listener, e_2.Provider {
    private final RendererBuilder rendererBuilder;
    private final PlayerEngine engine;
    private final Handler mainHandler = new Handler();
    /**
     * Copy-on-write, so a listener can be added while a state change is being dispatched without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PlayerStateListener> listeners = new CopyOnWriteArrayList<PlayerStateListener>();
    private VideoSizeListener videoSizeListener;
    private PlayerErrorListener errorListener;
    private PlaybackTrackListener trackListener;
    private PlaybackStateListener playbackStateListener;
    private boolean backgrounded;

    public ExoPlayerWrapper(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        this.engine = new PlayerEngine(this);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void addListener(PlayerStateListener listener) {
        listeners.add(listener);
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    public void setErrorListener(PlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setTrackListener(PlaybackTrackListener listener) {
        trackListener = listener;
    }

    public void setPlaybackStateListener(PlaybackStateListener listener) {
        playbackStateListener = listener;
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return engine;
    }

    public void prepare() {
        // The builder's earlier build is cancelled before a new one is asked for; with
        // ExoRendererBuilder cancel does nothing and the build calls onRenderers at once.
        rendererBuilder.cancel();
        rendererBuilder.buildRenderers(this);
    }

    // called by the RendererBuilder with the source it has set up
    void onRenderers(Context context, Uri uri, String userAgent) {
        Log.d("ExoPlayerWrapper", "load " + uri + " as " + userAgent);
        if (trackListener != null) {
            // The track listener hears of the load before the engine starts preparing the URI.
            trackListener.onLoadStarted(uri);
        }
        engine.prepare(context, uri);
    }

    public void setSurface(Surface surface) {
        engine.setSurface(surface);
    }

    public void clearSurface() {
        engine.setSurface(null);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        engine.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return engine.getPlayWhenReady();
    }

    public void setBackgrounded(boolean backgrounded) {
        // Only stored; the engine is not told, and callers read it back through getBackgrounded.
        this.backgrounded = backgrounded;
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    public void seekTo(long position) {
        engine.seekTo((int) position);
    }

    public int getPlaybackState() {
        return engine.getPlaybackState();
    }

    @Override
    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public void release() {
        rendererBuilder.cancel();
        engine.release();
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        for (PlayerStateListener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are dropped when no error listener is set.
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoSizeListener != null) {
            // The engine gives only width and height, so rotation is passed as 0 and the pixel
            // ratio as 1, meaning square pixels.
            videoSizeListener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffering percentages are dropped when no playback state listener is set.
        if (playbackStateListener != null) {
            playbackStateListener.onBufferingUpdate(percent);
        }
    }
}
