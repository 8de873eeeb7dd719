/*
 * Binds ActivityMain2's background field and two click targets from a view source, and unbind
 * undoes each step. The constructor looks up required views by id and keeps the two clickable
 * views so unbind can detach their listeners. Unbind works once: it nulls target and throws on a
 * second call.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.ui.widgets.VgFadeInBackground;

public class ActivityMain2Binder implements Unbinder {
  protected ActivityMain2 target;

  private View aboutView;

  private View accountView;

  protected ActivityMain2Binder(final ActivityMain2 target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and the description
    // string names the field in that error.
    target.vgBackground = finder.findRequiredViewAsType(source, R.id.vg_background, "field 'vgBackground'", VgFadeInBackground.class);
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_account_about, "method 'onAboutClicked'");
    aboutView = view;
    view.setOnClickListener(new AboutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_main_account_manage, "method 'onAccountClicked'");
    accountView = view;
    view.setOnClickListener(new AccountClickListener(this, target));
  }

  @Override
  public void unbind() {
    ActivityMain2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vgBackground = null;

    // Clearing the listeners drops their references to this binder and the activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    accountView.setOnClickListener(null);
    accountView = null;

    this.target = null;
  }
}
