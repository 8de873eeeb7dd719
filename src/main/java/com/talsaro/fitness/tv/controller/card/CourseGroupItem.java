/*
 * Card item for a course group, adding id and course_count from the same JSON, each 0 when absent.
 */
package com.talsaro.fitness.tv.controller.card;

import org.json.JSONObject;

public class CourseGroupItem extends CardItem {
	public final int groupId;
	public final int courseCount;

	public CourseGroupItem(JSONObject json) {
		super(json);
		this.groupId = json.optInt("id");
		this.courseCount = json.optInt("course_count");
	}
}
