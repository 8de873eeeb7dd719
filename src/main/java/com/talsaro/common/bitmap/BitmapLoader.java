/*
 * Single shared worker thread that decodes bitmaps away from the caller. load packs its arguments
 * into a LoadRequest and passes it to post, dispatchMessage decodes it on the loader thread, and
 * DeliveryHandler hands the result to the callback. The decoded bitmap reaches the callback
 * through the handler's thread, not the loader thread.
 */
package com.talsaro.common.bitmap;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.talsaro.common.worker.LooperThread;

public class BitmapLoader extends LooperThread {

	/**
	 * Created with no Looper, so under Android's Handler rules it binds to the thread that
	 * constructs the loader, which is the first caller of getInstance.
	 */
	private final DeliveryHandler handler = new DeliveryHandler();
	private static BitmapLoader instance;
	
	/**
	 * The first call creates and starts the thread, and later calls return that same instance.
	 */
	public static BitmapLoader getInstance(){
		if(instance == null){
			instance = new BitmapLoader();
			instance.start();
		}
		return instance;
	}
	public void load(final String path, Object target, BitmapDecoder decoder, final LoadCallback callback) {
		// Requests with a null path or callback are dropped without any callback, while target and
		// decoder may be null.
		if(path == null || callback == null){
			return;
		}
		
		LoadRequest request = new LoadRequest();
		request.path = path;
		request.target = target;
		request.callback = callback;
		request.decoder = decoder;
		
		final Message msg = Message.obtain();
		msg.obj = request;
		post(msg);
	}

	@Override
	protected void dispatchMessage(Message msg) {
		// decodes on the loader thread; the result is delivered through the handler
		LoadRequest req = (LoadRequest)msg.obj;
		try{
			// load never sets resources, so its requests use decodeFile when no decoder is given
			// and the decoder otherwise.
			if(req.resources != null){
				req.bitmap = BitmapFactory.decodeResource(req.resources, req.resId);
			}else if(req.decoder == null){
				req.bitmap = BitmapFactory.decodeFile(req.path);
			}else{
				req.bitmap = req.decoder.decode(req.path);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		Message dMsg = Message.obtain();
		dMsg.obj = req;
		handler.sendMessage(dMsg);
	}
}
