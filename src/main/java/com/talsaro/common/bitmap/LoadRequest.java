/*
 * Mutable carrier for one load's inputs and, once decoded, its result.
 */
package com.talsaro.common.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

class LoadRequest {
	String path = null;
	Object target;
	Bitmap bitmap;
	LoadCallback callback;
	BitmapDecoder decoder;
	
	/**
	 * When non-null, resId is decoded from these resources instead of path.
	 */
	Resources resources;
	int resId;
}
