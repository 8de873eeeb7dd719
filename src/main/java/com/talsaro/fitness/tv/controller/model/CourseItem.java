/*
 * Wraps one course JSON object as a card, keeping the raw object and pulling out id and media
 * fields.
 */
package com.talsaro.fitness.tv.controller.model;

import com.talsaro.fitness.tv.controller.card.CardItem;

import org.json.JSONObject;

public class CourseItem extends CardItem{
    public JSONObject json;

    public final int id;
    public final String videoUrl;
    public final String bgUrl;
    public final String description;

    public CourseItem(JSONObject json){
        super(json);
        this.json = json;

        // Missing keys give id 0 and null strings, so callers must check before use.
        id = json.optInt("id", 0);
        videoUrl = json.optString("video_url", null);
        bgUrl = json.optString("bg_url", null);
        description = json.optString("description", null);
    }
}
