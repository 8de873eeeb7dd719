/*
 * Tags where a CountedBitmap came from; ResourceBitmapCache marks its entries kRes.
 */
package com.talsaro.common.bitmap;

public enum BitmapSource{
	kRes,
	kCommon
}
