/*
 * Maps the integers 0, 1 and 2 to card kinds; fromValue scans values() in order and returns null
 * for any other number.
 */
package com.talsaro.fitness.tv.controller.card;

public enum CardType {
	kCourse(0),
	kCourseGroup(1),
	kLocalAction(2);

	public final int value;

	CardType(int value) {
		this.value = value;
	}

	public static CardType fromValue(int value) {
		for (CardType type : CardType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
