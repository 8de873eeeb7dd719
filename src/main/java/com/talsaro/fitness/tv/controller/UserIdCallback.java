/*
 * Wraps another HttpCallback: on a successful response it first saves the login through
 * AccountManager with false, then forwards every response, failed or not, to the wrapped callback.
 */
package com.talsaro.fitness.tv.controller;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;

class UserIdCallback implements HttpCallback {
	final AccountManager accountManager;
	final HttpCallback callback;

	UserIdCallback(AccountManager accountManager, HttpCallback callback) {
		this.accountManager = accountManager;
		this.callback = callback;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			accountManager.saveLogin(response, false);
		}
		callback.onResponse(response);
	}
}
