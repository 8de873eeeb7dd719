package com.talsaro.fitness.tv.ui.player;

import butterknife.Unbinder;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.talsaro.fitness.tv.R;

public class CoursePlayerUnbinder implements Unbinder
{
   protected ActivityCoursePlayer2 target;
    protected CoursePlayerUnbinder(ActivityCoursePlayer2 target, butterknife.a.c_2 finder, Object source) {
        this.target = target;
        target.loadingLogoImage = finder.a(source, R.id.loading_logo, "field 'loadingLogoImage'");
        target.progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) finder.a(source, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'", ProgressBarCircularIndeterminate.class);
    }

    public void unbind() {
        ActivityCoursePlayer2 target = this.target;
        target.loadingLogoImage = null;
        target.progressBarCircularIndeterminate = null;
    }
}
