/*
 * Receives load's target together with the decoded bitmap, which may be null.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

public interface LoadCallback {
	void onBitmapLoaded(Object target, Bitmap bitmap);
}
