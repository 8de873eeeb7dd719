/*
 * Pluggable decoder that BitmapLoader calls on its loader thread to turn a path into a Bitmap.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

public interface BitmapDecoder {
	Bitmap decode(String path);
}
