/*
 * Reference-counted wrapper around a Bitmap. The count starts at 1, acquire raises it, and release
 * lowers it and either notifies a RefListener or recycles a kCommon bitmap once the count reaches
 * zero.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

public class CountedBitmap {
	Object key;
	BitmapSource source ;
	Bitmap bitmap;
	
	Integer resId;
	int refCount = 1;
	private RefListener listener;
	
	public CountedBitmap(Bitmap bitmap) {
		this.source = BitmapSource.kCommon;
		this.bitmap = bitmap;
	}
	
	/**
	 * The public constructor leaves resId null, while this one boxes it.
	 */
	CountedBitmap(BitmapSource source, Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.source = source;
		this.resId = resId;
		
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	void setListener(RefListener listener) {
		this.listener = listener;
	}

	public CountedBitmap acquire() {
		refCount++;
		return this;
	}

	/**
	 * With a listener, every call decrements the count and notifies it, whatever the count.
	 * Without one, a kRes bitmap is left untouched. For example, new, then acquire, gives 2; two
	 * releases give 1 and then 0, which recycles.
	 */
	public void release() {
		
		if(this.listener != null){
			refCount--;
			listener.onReleased(this);
		}else if(source == BitmapSource.kCommon){
			refCount--;
			if(refCount == 0 && bitmap != null){
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
}
