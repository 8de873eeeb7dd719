/*
 * Hands view binding for ActivityCoursePlayer to a CoursePlayerBinding built from the target,
 * finder and source, which serves as the returned Unbinder.
 */
package com.talsaro.fitness.tv.ui.player;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ActivityCoursePlayer$$ViewBinder implements ViewBinder<ActivityCoursePlayer> {
  @Override
  public Unbinder bind(Finder finder, ActivityCoursePlayer target, Object source) {
    return new CoursePlayerBinding(target, finder, source);
  }
}
