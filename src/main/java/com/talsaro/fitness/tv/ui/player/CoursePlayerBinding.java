/*
 * Wires the course player activity's view fields to views found in an inflated layout source, and
 * clears them again under the Butterknife Unbinder contract. The constructor does every lookup at
 * once, so the layout must already exist when it runs. unbind reverses it by nulling the same
 * eight fields.
 */
package com.talsaro.fitness.tv.ui.player;

import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.talsaro.fitness.tv.R;

public class CoursePlayerBinding implements Unbinder
{
    protected ActivityCoursePlayer target;
    /**
     * Each required lookup fails if its id is missing from source, and the typed form also checks
     * the view's class. The quoted field name appears in that failure message.
     */
    protected CoursePlayerBinding(ActivityCoursePlayer target, Finder finder, Object source) {
        this.target = target;
        target.vgIntroduce = finder.findRequiredView(source, R.id.vg_introduce, "field 'vgIntroduce'");
        target.currentTimeView = (TextView) finder.findRequiredViewAsType(source, R.id.course_player_current_time, "field 'currentTimeView'", TextView.class);
        target.totalTimeView = (TextView) finder.findRequiredViewAsType(source, R.id.course_player_total_time, "field 'totalTimeView'", TextView.class);
        target.soundSeekBar = (ProgressBar) finder.findRequiredViewAsType(source, R.id.sound_seek_bar, "field 'soundSeekBar'", ProgressBar.class);
        target.progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) finder.findRequiredViewAsType(source, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'", ProgressBarCircularIndeterminate.class);
        target.surfaceView = (SurfaceView) finder.findRequiredViewAsType(source, R.id.surface_video_play, "field 'surfaceView'", SurfaceView.class);
        target.seekBar = (ProgressBar) finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", ProgressBar.class);
        target.loadingLogoImage = finder.findRequiredView(source, R.id.loading_logo, "field 'loadingLogoImage'");
    }
    public void unbind() {
        // After this call the activity's view fields are null, so any code that reads them must
        // run before unbind or check for null.
        ActivityCoursePlayer target = this.target;
        target.vgIntroduce = null;
        target.currentTimeView = null;
        target.totalTimeView = null;
        target.soundSeekBar = null;
        target.progressBarCircularIndeterminate = null;
        target.surfaceView = null;
        target.seekBar = null;
        target.loadingLogoImage = null;
    }
}
