/*
 * Loads the whole course list through a CourseGroup, then picks the course whose id equals the one
 * given at construction and reports one LoadResult to the listener. A failed load passes the
 * loader's message on; a successful load with no match gives a failure with a fixed message.
 */
package com.talsaro.fitness.tv.controller.course;

import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.StateListener;
import com.talsaro.common.result.LoadResult;
import com.talsaro.fitness.tv.controller.model.CourseGroup;
import com.talsaro.fitness.tv.controller.model.CourseItem;

/**
 * Finds one course by its id in the list of all courses (get_course_4tv), to be played.
 */
public class PlayerController implements StateListener {
    public interface PlayerListener {
        void onCourseInfoLoaded(LoadResult result);
    }

    private final int courseId;
    private final CourseGroup allCourses = new CourseGroup(0);
    private PlayerListener listener;
    private CourseItem course;

    public PlayerController(int courseId) {
        this.courseId = courseId;
    }

    public void load(PlayerListener listener) {
        this.listener = listener;
        allCourses.load(this);
    }

    public CourseItem getCourse() {
        return course;
    }

    @Override
    public void onStateChanged(ObservableEntity entity, boolean success, boolean cached, String message) {
        LoadResult result;
        if (!success) {
            result = new LoadResult(false, message);
        } else {
            // No break: with duplicate ids the last match wins, and a course found by an earlier
            // load is kept when no item matches now.
            for (CourseItem item : allCourses.getCourses()) {
                if (item.id == courseId) {
                    course = item;
                }
            }
            result = course != null ? new LoadResult(true, null) : new LoadResult(false, "没有找到这个课程");
        }
        // load must have set the listener before the group reports, or this throws
        // NullPointerException.
        listener.onCourseInfoLoaded(result);
    }
}
