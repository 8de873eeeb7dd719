/*
 * CountedBitmap.release calls this after decrementing, when a listener has been set.
 */
package com.talsaro.common.bitmap;

interface RefListener {
	void onReleased(CountedBitmap bitmapCounter);
}
