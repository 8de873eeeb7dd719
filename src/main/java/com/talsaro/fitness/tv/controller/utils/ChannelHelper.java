/*
 * Reads the app's distribution channel from manifest meta-data, preferring TD_CHANNEL_ID, then
 * UMENG_CHANNEL, then "none".
 */
package com.talsaro.fitness.tv.controller.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talsaro.common.app.AppContext;

public class ChannelHelper
{
	public static String getChannelId() {
		// Stays "none" when the package lookup fails.
		String channel = "none";
		try {
			ApplicationInfo appInfo = AppContext
					.getContext()
					.getPackageManager()
					.getApplicationInfo(AppContext.getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("TD_CHANNEL_ID");
            if(TextUtils.isEmpty(channel)){
                channel = appInfo.metaData.getString("UMENG_CHANNEL", "none");
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

}
