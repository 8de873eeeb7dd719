/*
 * On each timer tick, posts an AutoScrollRunnable to the activity's handler, so the work leaves
 * the timer thread.
 */
package com.talsaro.fitness.tv.ui.main;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
  final ActivityMain2 activity;

  AutoScrollTask(ActivityMain2 activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.handler.post(new AutoScrollRunnable(this));
  }
}
