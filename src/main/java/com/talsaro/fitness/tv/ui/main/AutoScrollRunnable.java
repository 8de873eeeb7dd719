/*
 * Runs on the activity's handler and reapplies the activity's current image URL as its background,
 * skipping when none is set.
 */
package com.talsaro.fitness.tv.ui.main;

class AutoScrollRunnable implements Runnable {
  final AutoScrollTask task;

  AutoScrollRunnable(AutoScrollTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.activity.currentImageUrl != null) {
      task.activity.setBackground(task.activity.currentImageUrl);
    }
  }
}
