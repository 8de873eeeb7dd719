/*
 * Handles the reply to a login key request and writes the results straight into the owning
 * QrLoginController's fields. On success it stores the login URL and key and writes the URL as a
 * QR image into the cache directory. It then passes that image's Uri to the listener and starts
 * the poll timer.
 */
package com.talsaro.fitness.tv.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.ui.sport.QrCodeSaver;

import java.io.File;

class LoginKeyCallback implements HttpCallback {
	final QrLoginController owner;

	LoginKeyCallback(QrLoginController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(HttpResponse response) {
		// Clears the pending task first so the owner can request a new key, whatever the outcome.
		owner.loginTask = null;
		if (response.isSuccess()) {
			owner.loginUrl = response.getJson().optString("login_url");
			owner.loginKey = response.getJson().optString("login_key");
			if (TextUtils.isEmpty(owner.loginUrl)) {
				// An empty URL is reported as error -53 with no image, and polling never starts.
				owner.listener.onQrCodeReady(new HttpResponse(-53), null);
				return;
			}

			File file = new File(AppContext.getContext().getCacheDir(), owner.loginKey + "qr_login.png");
			QrCodeSaver.saveQrCode(owner.loginUrl, file);
			owner.listener.onQrCodeReady(response, Uri.fromFile(file));
			owner.pollTimer.start();
		} else {
			// Failures pass the server's own response through unchanged.
			owner.listener.onQrCodeReady(response, null);
		}
	}
}
