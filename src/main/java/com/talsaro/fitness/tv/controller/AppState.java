/*
 * Process-wide holders for the account manager, the SQLite database, the play record uploader and
 * the online configuration. Each getter builds its object on the first call and returns the same
 * instance afterwards. getConfig reads the account state only when it first builds the config, so
 * a uid set later is not passed on.
 */
package com.talsaro.fitness.tv.controller;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.config.OnlineConfig;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploader;
import com.talsaro.fitness.tv.controller.db.DatabaseHelper;

public class AppState {
	private static AccountManager accountManager;

	public static AccountManager getAccountManager() {
		if (accountManager == null) {
			accountManager = new AccountManager();
		}
		return accountManager;
	}

	public static long getUid() {
		return getAccountManager().getUid();
	}

	private static SQLiteDatabase database;

	public static SQLiteDatabase getDatabase() {
		if(AppState.database == null) {
			// Each caller receives this one database handle, opened through DatabaseHelper with
			// the application context.
			AppState.database = new DatabaseHelper(AppContext.getContext()).getReadableDatabase();
		}
		return AppState.database;
	}


	private static PlayRecordUploader recordUploader;

	public static PlayRecordUploader getRecordUploader() {
		if (recordUploader == null) {
			recordUploader = new PlayRecordUploader();
		}
		return recordUploader;
	}

	private static Uri avatarUri = null;

	private static OnlineConfig onlineConfig;

	public static OnlineConfig getConfig() {
		if (onlineConfig == null) {
			onlineConfig = new OnlineConfig();
			RequestParams params = new RequestParams(
					"app_id" ,6);
			onlineConfig.init(ApiConfig.getHost() + "/app_config/app_configs", params);
			// A uid is set only when the id is positive; a missing account leaves the config
			// without one.
			if (getAccountManager().isLoggedIn()) {
				onlineConfig.setUid(getAccountManager().getUid());
			}
		}
		return onlineConfig;
	}
}
