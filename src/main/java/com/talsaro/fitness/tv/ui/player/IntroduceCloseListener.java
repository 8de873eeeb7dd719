/*
 * Removes the course introduction panel from its parent on click, then starts playback on the
 * owning player activity.
 */
package com.talsaro.fitness.tv.ui.player;

import android.view.View;
import android.view.ViewGroup;

class IntroduceCloseListener implements View.OnClickListener
{
    final ActivityCoursePlayer player;
    IntroduceCloseListener(ActivityCoursePlayer activityCoursePlayer) {
        this.player = activityCoursePlayer;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup)player.vgIntroduce.getParent()).removeView(player.vgIntroduce);
        player.vgIntroduce = null;
        player.startPlayback();
    }
}
