// Stand-in for ExoPlayer r1 (not served by any registry): the plain engine: it hands the playing to android.media.MediaPlayer and reports its states, 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.widget.MediaController;

import java.io.IOException;

public class PlayerEngine implements MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int state);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height);

        void onBufferingUpdate(int percent);
    }

    private final Listener listener;
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeek;
    private int bufferPercent;

    public PlayerEngine(Listener listener) {
        this.listener = listener;
    }

    public void prepare(Context context, Uri uri) {
        release();
        // Playback goes through android.media.MediaPlayer in this stub, unlike ExoPlayer r1, which
        // decodes through its own MediaCodec-based track renderers.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (final IOException | RuntimeException e) {
            release();
            // reported afterwards, as from a playback thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new k(String.valueOf(e.getMessage()), e));
                }
            });
            return;
        }
        setState(STATE_PREPARING);
    }

    private void setState(int newState) {
        state = newState;
        listener.onStateChanged(playWhenReady, state);
    }

    public int getPlaybackState() {
        return state;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY || state == STATE_BUFFERING) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (pendingSeek > 0) {
            mp.seekTo((int) pendingSeek);
            pendingSeek = 0;
        }
        setState(STATE_READY);
        if (playWhenReady) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        listener.onError(new k("MediaPlayer error " + what + ", " + extra, null));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        listener.onBufferingUpdate(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        listener.onVideoSizeChanged(width, height);
    }

    // MediaPlayerControl

    @Override
    public void start() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        return state >= STATE_BUFFERING ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return state >= STATE_BUFFERING ? mediaPlayer.getCurrentPosition() : (int) pendingSeek;
    }

    @Override
    public void seekTo(int position) {
        if (state >= STATE_BUFFERING) {
            mediaPlayer.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && state >= STATE_BUFFERING && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }
}
