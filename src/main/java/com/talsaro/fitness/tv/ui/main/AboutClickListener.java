/*
 * Routes clicks on the about view to the activity's onAboutClicked, with the debouncing base class
 * dropping rapid repeat clicks before doClick runs.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutClickListener extends DebouncingOnClickListener {
  final ActivityMain2Binder binder;
  final ActivityMain2 target;

  AboutClickListener(ActivityMain2Binder binder, ActivityMain2 target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onAboutClicked();
  }
}
