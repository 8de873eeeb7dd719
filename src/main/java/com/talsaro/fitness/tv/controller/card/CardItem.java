/*
 * Base card fields read from JSON: name and icon_url are null when absent, while w and h default
 * to 1, giving a 1 by 1 size.
 */
package com.talsaro.fitness.tv.controller.card;

import org.json.JSONObject;

public class CardItem {
	public final String name;
	public final String iconUrl;
	public final int width;
	public final int height;

	public CardItem(JSONObject json) {
		this.name = json.optString("name", null);
		this.iconUrl = json.optString("icon_url", null);
		this.width = json.optInt("w", 1);
		this.height = json.optInt("h", 1);
	}
}
