/*
 * Drives the player screen's controls from a 100 ms timer: after onPlayerReady reads the duration
 * and starts it, each tick while playing redraws the seek bar and time and, unless player.autoPlay
 * is set, adds 100 ms to the course record. handleKeyDown opens the pause dialog on enter or
 * centre and passes other keys to handleKeyLongPress for volume and seeking; both ignore keys
 * until isActive holds. setMediaPlayer must come before onPlayerReady, pause, resume or position,
 * which all use the control.
 */
package com.talsaro.fitness.tv.ui.player;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.common.timer.TickTimer;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.utils.TimeFormatter;
import com.talsaro.fitness.tv.ui.widgets.dlg.ActivityDialogPause;

/**
 * The keys and progress of ActivityCoursePlayer2: pause dialog, volume, seeking, the seek bar and times, and
 * the time played counted into the course record every 100 ms.
 */
class PlayerController extends TickTimer {
    private static final int SEEK_STEP = 5 * 1000;

    final ActivityCoursePlayer2 player;
    MediaController.MediaPlayerControl playerControl;
    private final VolumeController volumeController;
    private final ProgressBar seekBar;
    private final ProgressBar soundSeekBar;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private boolean enabled;
    private int duration;

    PlayerController(ActivityCoursePlayer2 player) {
        // 100 ms interval with the first tick at once; onTick adds exactly 100 per tick, so both
        // numbers must change together.
        super(100, true);
        this.player = player;
        volumeController = new VolumeController(player, AudioManager.STREAM_MUSIC);
        seekBar = (ProgressBar) player.findViewById(R.id.seekbar);
        soundSeekBar = (ProgressBar) player.findViewById(R.id.sound_seek_bar);
        currentTimeView = (TextView) player.findViewById(R.id.course_player_current_time);
        totalTimeView = (TextView) player.findViewById(R.id.course_player_total_time);
        seekBar.setProgress(0);
        currentTimeView.setText("00:00:00");
    }

    void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
        this.playerControl = playerControl;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // the media is ready: total time, volume bar, and the record's start
    void onPlayerReady() {
        duration = playerControl.getDuration();
        // A zero duration becomes 100 so showProgress never divides by zero; until this runs
        // duration stays 0 and isActive refuses keys.
        if (duration == 0) {
            duration = 100;
        }
        totalTimeView.setText("/" + TimeFormatter.formatDuration(duration));
        soundSeekBar.setProgress(volumeController.getVolume());
        player.courseRecord.startTimeMillis = System.currentTimeMillis();
        // start first removes any pending tick, so calling it again does not double the tick rate.
        start();
    }

    @Override
    protected void onTick() {
        if (playerControl != null && playerControl.isPlaying()) {
            if (!player.autoPlay) {
                // Counts played time in tick steps, e.g. 10 playing ticks add 1000 ms; paused
                // ticks add nothing.
                player.courseRecord.duration += 100;
            }
            showProgress(playerControl.getCurrentPosition());
        }
    }

    private void showProgress(int position) {
        // Percent of the duration in int arithmetic, e.g. 30000 ms of 120000 ms gives 25.
        seekBar.setProgress(position * 100 / duration);
        currentTimeView.setText(TimeFormatter.formatDuration(position));
    }

    void pause() {
        playerControl.pause();
    }

    void resume() {
        playerControl.start();
    }

    void release() {
        // Only stops the ticks; the player control is left as it is.
        stop();
    }

    // moves the play position by steps of 5 s, within the video
    void position(int steps) {
        // Clamped to 0..duration, e.g. at 3000 ms one step back asks for -2000 and seeks to 0.
        int position = Math.max(0, Math.min(duration, playerControl.getCurrentPosition() + steps * SEEK_STEP));
        playerControl.seekTo(position);
        // Drawn at once, since ticks redraw only while playing.
        showProgress(position);
    }

    private void adjustVolume(boolean up) {
        volumeController.adjustVolume(up);
        soundSeekBar.setProgress(volumeController.getVolume());
    }

    boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!isActive()) {
                // false lets the key go on to the activity's own handling.
                return false;
            }
            ActivityDialogPause.launch(player, 27);
            pause();
            return true;
        }
        // Every other key, repeats of a held key included, is handled like a long press.
        return handleKeyLongPress(keyCode, event);
    }

    boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                position(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                position(-1);
                return true;
            default:
                return false;
        }
    }

    // keys act once the introduction is gone and the media is ready
    private boolean isActive() {
        return enabled && player.introView == null && duration > 0;
    }
}
