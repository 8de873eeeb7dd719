/*
 * Builds one card from JSON by mapping its integer type to a CardType and filling only the
 * matching item field, leaving the other two null.
 */
package com.talsaro.fitness.tv.controller.card;

import com.talsaro.fitness.tv.controller.model.CourseItem;

import org.json.JSONObject;

public class Card {
	public final CardType type;
	public CourseItem course;
	public CourseGroupItem courseGroup;
	public LocalActionItem localAction;

	public Card(JSONObject json) {
		this.type = CardType.fromValue(json.optInt("type"));
		// A missing type reads as 0 and builds a course; an unmatched value makes fromValue return
		// null, and a switch on null throws NullPointerException.
		switch (type) {
			case kCourse:
				this.course = new CourseItem(json);
				break;
			case kCourseGroup:
				this.courseGroup = new CourseGroupItem(json);
				break;
			case kLocalAction:
				this.localAction = new LocalActionItem(json);
				break;
		}
	}
}
