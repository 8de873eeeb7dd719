/*
 * Keeps the main tab list cached in the "main_tab" preferences and refreshes it from get_main_tab,
 * taking a reply only when its "ts" is newer than the one held. parseTabs rebuilds the ordered
 * list but reuses TabContent objects by tag through tabsByTag. A tab that stays therefore keeps
 * its cards and cache and only gets a new order. Tabs missing from a reply leave the list but stay
 * in the map, so they come back intact if listed again. setListener triggers at most one request,
 * and its listener hears one outcome. execute cancels this list's request and every tab's.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;

public class TabList extends ObservableEntity implements TaskCallback, HttpCallback {

	private Call request;
	private ArrayList<TabContent> tabs;
	private HashMap<String, TabContent> tabsByTag;
	private boolean loaded = false;
	private StateListener listener;
	private long timestamp;

	public TabList() {
		tabs = new ArrayList<TabContent>();
		tabsByTag = new HashMap<String, TabContent>();
		loadCache();
	}

	private void saveCache(JSONObject json) {
		AppContext.getPreferences("main_tab").edit().putString("tabs", json.toString()).apply();
	}

	private void parseTabs(JSONObject json) {
		timestamp = json.optLong("ts");

		JSONArray array = json.optJSONArray("tabs");
		final int size = array.length();
		tabs.clear();
		for (int i = 0; i != size; ++i) {
			JSONObject tabJson = array.optJSONObject(i);
			// A missing tag gives null, and HashMap accepts it, so all tabs without a tag share
			// one map entry.
			String tag = tabJson.optString("tag", null);
			TabContent content = tabsByTag.get(tag);
			if (content != null) {
				// known tab: keep its cached content, only reorder it
				content.setOrder(i);
				tabs.add(content);
			} else {
				String name = tabJson.optString("name");
				// A TabContent built here loads its own cache at once, so a newly seen tag may
				// already show cached cards.
				content = new TabContent(name, tag, i);
				tabs.add(content);
				tabsByTag.put(tag, content);
			}
		}

		// Each tab's order was just set to its array index, so the sort keeps the reply's order,
		// e.g. indices 0, 1, 2 stay in that sequence.
		Collections.sort(tabs);
		notifyObservers();
	}

	private void loadCache() {
		JSONObject json = JsonUtils.parseObject(
				AppContext.getPreferences("main_tab").getString("tabs", null));
		if (json != null) {
			parseTabs(json);
		}
		loaded = true;
	}

	private void requestTabs() {
		// Only one call is in flight; a repeat setListener reuses the pending call.
		if (request == null) {
			String url = ApiConfig.getBaseUrl() + "get_main_tab";
			RequestParams requestParams = new RequestParams(
					"user_id" ,AppState.getUid(),
					"ts" ,timestamp
			);
			request = ApiParams.getInstance().post(url, requestParams, this);
		}
	}

	@Override
	public void execute() {
		cancelRequest();
		for (TabContent tab : tabs) {
			// Each tab cancels its own request and empties its cards, but the tabs themselves
			// remain.
			tab.execute();
		}
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
		requestTabs();
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			long ts = response.getJson().optLong("ts");
			// An equal or older "ts" leaves both the cache and the tabs untouched.
			if (ts > timestamp) {
				saveCache(response.getJson());
				parseTabs(response.getJson());
			}
			loaded = false;
		}

		request = null;

		if (listener != null) {
			listener.onStateChanged(this, response.isSuccess(), false, response.getMessage());
			// Cleared after reporting, so a later response needs a fresh setListener to be heard.
			listener = null;
		}
	}

	public List<TabContent> getTabs() {
		return tabs;
	}

	public void cancelRequest() {
		if (request != null) {
			request.cancel();
			request = null;
		}
		// Also cleared when nothing is pending, so a stale listener can't be called later.
		this.listener = null;
	}
}
