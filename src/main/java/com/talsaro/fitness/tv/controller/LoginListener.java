/*
 * Callbacks for QR login; QrLoginController calls onLoginResult after a status check returns a
 * positive user_id.
 */
package com.talsaro.fitness.tv.controller;

import android.net.Uri;

import com.talsaro.common.net.HttpResponse;

public interface LoginListener {
	void onQrCodeReady(HttpResponse response, Uri qrCodeUri);

	void onLoginResult(HttpResponse response);
}
