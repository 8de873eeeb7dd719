/*
 * Card adapter over the courses in the activity's programList. The count and each bound course are
 * read from activity.programList.getCourses() on every call. createViewHolder inflates
 * card_course_main without attaching it to the parent and wraps it in a CourseViewHolder.
 */
package com.talsaro.fitness.tv.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.fitness.tv.R;

class CourseAdapter implements CardAdapterSpec<CourseViewHolder> {
    final ActivityMain2 activity;

    CourseAdapter(ActivityMain2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.programList.getCourses().size();
    }

    @Override
    public CourseViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_course_main, parent, false);
        return new CourseViewHolder(activity, view);
    }

    @Override
    public void bindViewHolder(CourseViewHolder viewHolder, int position) {
        // position must lie between 0 and getCount()-1; VgCardGroupRotate passes positions through
        // wrapIndex first.
        viewHolder.bind(activity.programList.getCourses().get(position));
    }
}
