/*
 * Keeps reference-counted bitmaps by key and holds at most maxSize unreferenced ones. put
 * registers the cache as each entry's listener. onReleased appends an entry whose count reached
 * zero to the lru list, then trims it. get takes a zero-count entry back off that list so it
 * cannot be evicted.
 */
package com.talsaro.common.bitmap;

import java.util.HashMap;
import java.util.LinkedList;

/*DESC: BitmapCache will offer Bitmap LRU Cache 
 */
public class BitmapCache implements RefListener{

	private static String CACHE_NAME = "bmpCache";
	
	private HashMap<Object, CountedBitmap> entries;
	private LinkedList<CountedBitmap> lru; //unreferenced entries, oldest first
	private int maxSize;

	public BitmapCache(int maxSize){
		this.entries = new HashMap<Object, CountedBitmap>();
		this.lru = new LinkedList<CountedBitmap>();
		this.maxSize = maxSize;
	}
	
	private void trimToSize(){
		
		
		// Only unreferenced entries count against maxSize; evicted ones leave the map and have
		// their bitmaps recycled.
		while(lru.size() > maxSize){
			CountedBitmap entry = lru.removeFirst();
			entries.remove(entry.key);
			entry.getBitmap().recycle();
		}
	}
	
	public CountedBitmap get(Object key) {
		CountedBitmap entry = entries.get(key);
		if(entry == null){
			return null;
		}else{
			
			if(entry.refCount == 0){
				lru.remove(entry);
			}
			
		}
		
		return entry;
	}

	@Override
	public void onReleased(CountedBitmap bitmapCounter) {
		if(entries.containsKey(bitmapCounter.key)){
			if(bitmapCounter.refCount == 0){
				lru.add(bitmapCounter);
			}
			//maintain lru cache
			trimToSize();
			onChanged();
		}
	}
	
	
	public void onChanged(){
		
	}

	public void put(Object key, CountedBitmap entry) {
		entries.put(key, entry);
		entry.key = key;
		entry.setListener(this);
	}

}
