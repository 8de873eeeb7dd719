/*
 * Opens a course from a link. onCreate reads the course_id query parameter from the intent URI,
 * and PlayerController loads that course with this activity as its listener. The callback then
 * opens the player on success or shows the error.
 */
package com.talsaro.fitness.tv.ui.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.talsaro.common.result.LoadResult;
import com.talsaro.fitness.tv.controller.course.PlayerController;

public class ActivityPlayerJump extends Activity implements
		PlayerController.PlayerListener {
	PlayerController controller;
	private Uri courseUri;

	@Override
	public void onCourseInfoLoaded(LoadResult result) {
		if (result.isSuccess()) {
			ActivityCoursePlayer2.start(this, controller.getCourse());
		} else {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Both outcomes finish this activity, so it does not stay on the back stack behind the
		// player.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		courseUri = getIntent().getData();
		// A missing URI, a missing course_id or a non-numeric id ends the activity with no
		// message. For example, course_id=abc fails parseInt and finishes without loading
		// anything.
		if (null == courseUri) {
			finish();
			return;
		}

		String courseIdString = courseUri.getQueryParameter("course_id");
		if (null == courseIdString) {
			finish();
			return;
		}
		int courseId;
		try {
			courseId = Integer.parseInt(courseIdString);
		} catch (NumberFormatException e) {
			finish();
			return;
		}
		controller = new PlayerController(courseId);
		controller.load(this);
	}
}
