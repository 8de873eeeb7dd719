/*
 * Card item adding an integer action code, read from action and 0 when absent.
 */
package com.talsaro.fitness.tv.controller.card;

import org.json.JSONObject;

public class LocalActionItem extends CardItem {
	public final int action;

	public LocalActionItem(JSONObject json) {
		super(json);
		this.action = json.optInt("action");
	}
}
