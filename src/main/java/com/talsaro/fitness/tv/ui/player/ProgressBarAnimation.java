/*
 * Animates a ProgressBar from its current value to a target along a decelerating curve, with the
 * bar itself running the animation. animateTo records the start value and delta, derives a
 * duration and starts the animation. applyTransformation then writes start plus delta times the
 * interpolated time on each frame.
 */
package com.talsaro.fitness.tv.ui.player;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

class ProgressBarAnimation extends Animation
{
    final ActivityCoursePlayer2 player;
    boolean animating = false;
    int durationScale = 3000;
    int minDuration = 1000;
    private ProgressBar progressBar;
    private int lastProgress;
    private int progressDelta;
    private int targetProgress;

    ProgressBarAnimation(ActivityCoursePlayer2 activity, ProgressBar progressBar)
    {
        this.player = activity;
        this.progressBar = progressBar;
        this.setInterpolator(new DecelerateInterpolator());
    }

    public void animateTo(int target) {
        this.lastProgress = this.progressBar.getProgress();
        // lastProgress is read before the running animation is cleared, so a restart begins from
        // wherever the bar was last drawn.
        this.progressBar.clearAnimation();
        this.targetProgress = target;
        this.progressDelta = target - this.lastProgress;
        // duration grows with the distance to travel, but never drops below minDuration
        int duration = (int)Math.max(Math.abs(this.durationScale * 1.0F / 10000.0F * this.progressDelta), this.minDuration);
        // With the default scale each unit of delta adds 0.3 ms, so a delta of 50 gives 15 ms and
        // the 1000 ms floor applies; only deltas above about 3333 lengthen it.
        this.setDuration(duration);
        this.progressBar.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The int cast truncates, so the bar lands exactly on the target only when
        // interpolatedTime reaches 1.
        int progress = (int)(this.progressDelta * interpolatedTime);
        this.progressBar.setProgress(progress + this.lastProgress);
    }
}
