/*
 * Handler that passes every message it handles to its owner LooperThread's dispatchMessage, on the
 * thread running this handler's looper.
 */
package com.talsaro.common.worker;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ForwardingHandler extends Handler {
	final LooperThread owner;

	ForwardingHandler(LooperThread owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		this.owner.dispatchMessage(msg);
	}
}
