/*
 * Filter kinds with values 1 and 2; fromValue scans the constants and returns null for any other
 * number, including 0.
 */
package com.talsaro.fitness.tv.controller.card;

public enum CourseFilter {
	kDownload(1),
	kAllCourse(2);

	private final int value;

	CourseFilter(int value) {
		this.value = value;
	}

	public static CourseFilter fromValue(int value) {
		for (CourseFilter f : CourseFilter.values()) {
			if (f.value == value) {
				return f;
			}
		}
		return null;
	}
}
