/*
 * Runs QR login. fetchLoginKey posts get_login_key with a LoginKeyCallback, and a LoginKeyPoller
 * ticking every 1000 ms calls checkLoginStatus, which posts check_login_key with the current
 * loginKey. The loginTask field doubles as an in-flight guard, so a tick does nothing while a
 * request is pending. A successful check carrying a user_id above zero stops polling, saves the
 * login through AccountManager and notifies the listener.
 */
package com.talsaro.fitness.tv.controller;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.timer.PollTimer;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import okhttp3.Call;

public class QrLoginController implements HttpCallback {
	private AccountManager accountManager;
	LoginListener listener;

	Call loginTask;

	PollTimer pollTimer = new LoginKeyPoller(this, 1000, true);

	QrLoginController(AccountManager accountManager, LoginListener listener) {
		this.accountManager = accountManager;
		this.listener = listener;
	}

	private RequestParams requestParams = new RequestParams();
	private String checkLoginUrl = ApiConfig.getBaseUrl() + "check_login_key";

	String loginUrl;
	String loginKey;

	final void checkLoginStatus() {
		// onResponse clears loginTask, so the next tick after any reply posts a fresh check.
		if(loginTask == null) {
			requestParams.put("login_key", loginKey);
			loginTask = ApiParams.getInstance().post(checkLoginUrl, requestParams, this);
		}
	}

	public void fetchLoginKey() {
		String url = ApiConfig.getBaseUrl() + "get_login_key";
		loginTask = ApiParams.getInstance().post(url, new RequestParams(), new LoginKeyCallback(this));
	}

	@Override
	public void onResponse(HttpResponse response) {
		loginTask = null;
		if (response.isSuccess()) {
			long uid = response.getJson().optLong("user_id");
			// A missing user_id reads as 0 through optLong, which means not logged in yet, so
			// polling goes on.
			if (uid > 0) {
				// Stops the timer before saving, so no further checks are posted after login
				// succeeds.
				cancel();
				accountManager.saveLogin(response, true);
				listener.onLoginResult(response);
			}
		}
	}

	public void cancel() {
		if (loginTask != null) {
			loginTask.cancel();
		}
		pollTimer.stop();
	}
}
