/*
 * Holds one tab's cards and keeps them in step between a per-tag preferences cache and the
 * get_tab_content endpoint. The constructor fills the cards from the cache. setListener starts at
 * most one request, sending the "ts" of the data held. onResponse replaces the cache and cards
 * only when the server's "ts" is newer, then reports once to the listener and drops it. Observers
 * are notified on every parse. execute and cancelRequest abort the pending call.
 */
package com.talsaro.fitness.tv.controller.card;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.StateListener;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.callback.TaskCallback;
import com.talsaro.common.util.JsonUtils;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;

public class TabContent extends ObservableEntity
		implements TaskCallback, HttpCallback, Comparable<TabContent> {

	public final String name;
	public final String tag;
	private boolean loaded = false;
	private int order;
	private long timestamp;
	private Call request;
	private ArrayList<Card> cards;
	private StateListener listener;

	public TabContent(String name, String tag, int order) {
		this.name = name;
		this.tag = tag;
		this.order = order;
		this.cards = new ArrayList<Card>();
		loadCache();
	}

	private void parseCards(JSONObject json) {
		// A missing "ts" reads as 0.
		timestamp = json.optLong("ts");

		JSONArray array = json.optJSONArray("items");
		// Clearing first makes a repeat parse replace the list instead of appending to it.
		cards.clear();
		final int size = array.length();
		for (int i = 0; i != size; ++i) {
			Card card = new Card(array.optJSONObject(i));
			cards.add(card);
		}
		notifyObservers();
	}

	private void saveCache(JSONObject json) {
		AppContext.getPreferences("tab_cards_" + tag).edit()
				.putString("data", json.toString())
				.apply();
	}

	private void loadCache() {
		JSONObject json = JsonUtils
				.parseObject(AppContext.getPreferences("tab_cards_" + tag).getString("data", null));
		if (json != null) {
			parseCards(json);
		} else {
			// With no cache the request sends ts 0, so any positive server timestamp is accepted.
			timestamp = 0;
		}
		loaded = true;
	}

	private void requestContent() {
		// While a call is pending, a new setListener only swaps the listener, and the pending
		// response goes to the newest one.
		if (request == null) {
			String url = ApiConfig.getBaseUrl() + "get_tab_content";
			RequestParams params = new RequestParams(
					"user_id" ,AppState.getUid(),
					"tag" ,tag,
					"ts" ,timestamp
			);
			request = ApiParams.getInstance().post(url, params, this);
		}
	}

	@Override
	public int compareTo(TabContent another) {
		return compareOrder(another);
	}

	public int compareOrder(TabContent another) {
		// Ascending by order: for orders 2 and 5 this gives -3, so the first tab sorts earlier.
		return this.order - another.order;
	}

	@Override
	public void execute() {
		cancelRequest();
		cards.clear();
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
		requestContent();
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			long ts = response.getJson().optLong("ts");
			// With 1000 held, a reply with ts 1000 leaves the cards and cache alone, while ts 1200
			// replaces both.
			if (ts > timestamp) {
				saveCache(response.getJson());
				parseCards(response.getJson());
			}
			loaded = false;
		}
		request = null;
		if (listener != null) {
			listener.onStateChanged(this, response.isSuccess(), false, response.getMessage());
			// Dropped after one report, so each setListener call gets at most one state change.
			listener = null;
		}
	}

	public List<Card> getCards() {
		return cards;
	}

	public void cancelRequest() {
		if (request != null) {
			request.cancel();
			request = null;
		}
		// The listener is cleared even when nothing is pending, so no later response can reach it.
		listener = null;
	}
}
