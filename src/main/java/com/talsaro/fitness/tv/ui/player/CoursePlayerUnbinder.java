/*
 * Binds only the loading logo and the circular progress indicator of the second course player
 * activity, and nulls both on unbind.
 */
package com.talsaro.fitness.tv.ui.player;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.talsaro.fitness.tv.R;

public class CoursePlayerUnbinder implements Unbinder
{
   protected ActivityCoursePlayer2 target;
    /**
     * Construction finishes only if both lookups succeed. The typed lookup also checks that the
     * indicator is a ProgressBarCircularIndeterminate.
     */
    protected CoursePlayerUnbinder(ActivityCoursePlayer2 target, Finder finder, Object source) {
        this.target = target;
        target.loadingLogoImage = finder.findRequiredView(source, R.id.loading_logo, "field 'loadingLogoImage'");
        target.progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) finder.findRequiredViewAsType(source, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'", ProgressBarCircularIndeterminate.class);
    }

    public void unbind() {
        // this.target stays set, so only the activity's two fields are cleared.
        ActivityCoursePlayer2 target = this.target;
        target.loadingLogoImage = null;
        target.progressBarCircularIndeterminate = null;
    }
}
