/*
 * Holds one course row of a RecyclerView. The constructor looks up the image and name views once,
 * and bind fills them from a CourseItem each time the row is reused.
 */
package com.talsaro.fitness.tv.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.model.CourseItem;

class CourseViewHolder extends RecyclerView.ViewHolder {
    final ActivityMain2 activity;
    private SimpleDraweeView courseImage;

    private TextView courseName;

    public CourseViewHolder(ActivityMain2 activity, View itemView) {
        super(itemView);
        this.activity = activity;
        courseImage = (SimpleDraweeView) itemView.findViewById(R.id.image_course);
        courseName = (TextView) itemView.findViewById(R.id.label_course_name);
    }

    /**
     * SimpleDraweeView loads the icon URL asynchronously, while the name text is set directly.
     */
    public void bind(CourseItem item) {
        courseImage.setImageURI(item.iconUrl);
        courseName.setText(item.name);
    }
}
