/*
 * Butter Knife view binder for ActivityCoursePlayer2 that passes each bind call's arguments to a
 * new CoursePlayerUnbinder and returns it.
 */
package com.talsaro.fitness.tv.ui.player;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ActivityCoursePlayer2$$ViewBinder implements ViewBinder<ActivityCoursePlayer2> {
  @Override
  public Unbinder bind(Finder finder, ActivityCoursePlayer2 target, Object source) {
    // The constructor takes target before finder, unlike the order bind receives them.
    return new CoursePlayerUnbinder(target, finder, source);
  }
}
