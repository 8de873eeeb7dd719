package com.talsaro.fitness.tv.ui.player;

import butterknife.Unbinder;

public class ActivityCoursePlayer2$$ViewBinder implements butterknife.a.g<ActivityCoursePlayer2> {
  @Override
  public Unbinder a(butterknife.a.c_2 finder, ActivityCoursePlayer2 target, Object source) {
    return new CoursePlayerUnbinder(target, finder, source);
  }
}
