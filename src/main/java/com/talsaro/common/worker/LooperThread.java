/*
 * Runs an Android Looper on this thread. Messages posted before run has built the handler are
 * buffered in pending and sent in order once it exists.
 */
package com.talsaro.common.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public abstract class LooperThread extends Thread {
	
	private ArrayList<Message> pending = new ArrayList<Message>();
	private Looper looper;
	private Handler handler;

	protected void post(Message msg) {
		if (handler == null) {
			synchronized (this) {
				if (handler == null) {
					// queued until the looper is running
					pending.add(msg);
					return;
				}
			}
		}
		handler.sendMessage(msg);
	}
	
	protected abstract void dispatchMessage(Message msg);

	@Override
	public void run() {
		Looper.prepare();
		
		looper = Looper.myLooper();
		Handler handler = new ForwardingHandler(this);
		
		// Flushing, publishing the handler and nulling pending under the same lock as post's
		// second check stops a message being added to pending after the flush.
		synchronized (this) {
			for (Message m : pending) {
				handler.sendMessage(m);
			}
			this.handler = handler;
			pending = null;
		}
		Looper.loop();
	}

}
