/*
 * Shares one decoded bitmap per resource id through a lazily created shared instance. The first
 * acquire for an id decodes the resource and stores it; later calls go through acquire on the
 * stored CountedBitmap. No shown code removes map entries, and onReleased only logs a count below
 * zero.
 */
package com.talsaro.common.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.util.StringUtils;
import com.talsaro.common.util.TalsaroLog;

import java.util.HashMap;

/**
 * Description: caches reference-counted bitmaps decoded from resources.
 */
public class ResourceBitmapCache implements RefListener {
	
	private HashMap<Integer, CountedBitmap> cache;
	
	static ResourceBitmapCache instance;
	
	
	private ResourceBitmapCache(){
		cache = new HashMap<Integer, CountedBitmap>();
	}
	
	public static ResourceBitmapCache getInstance(){
		if(instance == null){
			instance = new ResourceBitmapCache();
		}
		return instance;
	}

	public CountedBitmap acquire(Resources resources, Integer resId) {
		CountedBitmap bitmapCounter = cache.get(resId);
		
		if(bitmapCounter == null){
			Bitmap b = BitmapFactory.decodeResource(resources, resId.intValue());
			bitmapCounter = new CountedBitmap(BitmapSource.kRes, b, resId.intValue());
			bitmapCounter.setListener(this);
			cache.put(resId, bitmapCounter);
			
			// The new entry is returned without calling acquire, so its starting count is whatever
			// the CountedBitmap constructor sets.
			return bitmapCounter;
		}else{
			return bitmapCounter.acquire();
		}
	}

	@Override
	public void onReleased(CountedBitmap bitmapCounter) {
		if(bitmapCounter.refCount < 0){
			TalsaroLog.debug(StringUtils.concat("error count:", Integer.valueOf(bitmapCounter.refCount)));
		}
	}
}
