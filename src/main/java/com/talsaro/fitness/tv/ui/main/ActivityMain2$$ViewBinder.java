/*
 * Butter Knife binder for ActivityMain2: bind hands the target, finder and source to
 * ActivityMain2Binder, which serves as the Unbinder.
 */
package com.talsaro.fitness.tv.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ActivityMain2$$ViewBinder implements ViewBinder<ActivityMain2> {
    @Override
    public Unbinder bind(Finder finder, final ActivityMain2 target, Object source) {
        return new ActivityMain2Binder(target, finder, source);
    }
}
