/*
 * A periodic tick that copies the player's media position into the activity's fields and seek bar
 * while media is playing.
 */
package com.talsaro.fitness.tv.ui.player;

import com.talsaro.common.timer.TickTimer;
import com.talsaro.fitness.tv.controller.utils.TimeFormatter;

class ProgressTimer extends TickTimer
{
    final ActivityCoursePlayer player;
    ProgressTimer(ActivityCoursePlayer activityCoursePlayer, long interval, boolean tickNow)
    {
        super(interval, tickNow);
        this.player = activityCoursePlayer;
    }

    @Override
    protected void onTick() {
        if(player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            int position = player.mediaPlayer.getCurrentPosition();
            // currentPosition only moves forward; a reported position below the stored one is
            // ignored.
            if(position > player.currentPosition) {
                player.currentPosition = position;
            }

            if(!player.loading) {
                // lastPosition advances by a fixed 100 per tick whenever not loading, independent
                // of the media's reported position.
                player.lastPosition += 100;
            }

            // Skips the update when duration is zero to avoid dividing by it; progress is a
            // percentage, e.g. 30000 of 120000 gives 25.
            if(player.duration != 0) {
                player.seekBar.setProgress(player.currentPosition * 100 / player.duration);
                player.currentTimeView.setText(TimeFormatter.formatDuration(player.currentPosition));
            }
        }

    }
}
