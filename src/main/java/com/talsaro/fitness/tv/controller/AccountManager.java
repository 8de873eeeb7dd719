/*
 * Keeps the current user id and a login flag, loading both from the "account" preferences on
 * construction and writing them back in saveLogin. A positive id without the flag is a device-only
 * account; saveLogin moves that id's stored records to the new id before saving. logout resets the
 * fields and wipes the preferences. requestUserId posts a device lookup handled by UserIdCallback,
 * and createQrLoginController hands this instance to a QR login flow.
 */
package com.talsaro.fitness.tv.controller;

import android.content.SharedPreferences;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;
import com.talsaro.fitness.tv.controller.db.RecordDao;

import okhttp3.Call;

public class AccountManager {
	private long uid;
	private boolean loggedIn;
	private String userName;
	private String avatarUrl;

	public AccountManager() {
		loadState();
	}

	final void saveLogin(HttpResponse response, boolean loggedIn) {
		// optLong yields 0 when "user_id" is absent, and a uid of 0 makes isLoggedIn report false.
		long newUid = response.getJson().optLong("user_id");
		// records kept under the device-only account move to the new user id
		if (this.uid > 0 && !this.loggedIn) {
			RecordDao.updateUserId(uid, newUid);
		}
		this.uid = newUid;
		this.loggedIn = loggedIn;

		prefs().edit()
				.putLong("uid", this.uid)
				.putBoolean("has_login", this.loggedIn)
				.apply();
	}

	private SharedPreferences prefs() {
		return AppContext.getPreferences("account");
	}

	private void loadState() {
		SharedPreferences prefs = prefs();
		// -1 means no account yet.
		uid = prefs.getLong("uid", -1);
		loggedIn = prefs.getBoolean("has_login", false);
		if (loggedIn) {
			userName = prefs.getString("name", null);
			avatarUrl = prefs.getString("avatar", null);
		}
	}

	public QrLoginController createQrLoginController(LoginListener listener) {
		return new QrLoginController(this, listener);
	}

	public Call requestUserId(HttpCallback callback) {
		RequestParams requestParams = new RequestParams();
		String url = ApiConfig.getBaseUrl() + "get_user_id_by_device_4tv";
		return ApiParams.getInstance().post(url, requestParams, new UserIdCallback(this, callback));
	}

	/**
	 * Tests only the id, not the stored flag, so a device-only id such as 42 counts here while
	 * isLoginFlag stays false.
	 */
	public boolean isLoggedIn() {
		return uid > 0;
	}

	public long getUid() {
		return uid;
	}

	public boolean isLoginFlag() {
		return loggedIn;
	}

	public void logout() {
		loggedIn = false;
		uid = -1;
		// clear removes every key in "account", including "name" and "avatar", but userName and
		// avatarUrl keep their in-memory values.
		prefs().edit().clear().apply();
	}
}
