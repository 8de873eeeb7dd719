/*
 * Handles each delivered LoadRequest by passing its target and bitmap to its callback.
 */
package com.talsaro.common.bitmap;

import android.os.Handler;
import android.os.Message;

class DeliveryHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
		LoadRequest req = (LoadRequest)msg.obj;
		req.callback.onBitmapLoaded(req.target, req.bitmap);
		// Drops the request's reference so only the callback keeps the bitmap.
		req.bitmap = null; //clear bitmap
	}
}
