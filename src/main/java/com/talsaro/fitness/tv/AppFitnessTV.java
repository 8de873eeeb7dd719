/*
 * Application subclass whose onCreate runs process-wide setup once, in a fixed order: calls into
 * several libraries, AppContext.init, Fresco initialization, and last the shared ApiParams
 * instance.
 */
package com.talsaro.fitness.tv;

import android.app.Application;

import c.a.a.a.f_2;

import com.d.a.c_2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talsaro.common.app.AppContext;
import com.talsaro.fitness.tv.controller.net.ApiParams;
import com.talsaro.fitness.tv.controller.utils.ChannelHelper;

public class AppFitnessTV extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		com.d.a.b_2.a(this, c_2.E_UM_ANALYTICS_OEM);
		com.d.a.b_2.a(false);
		AppContext.init(this);

		f_2.a(this, new com.a.a.a_2());
		com.f.a.a.c_2.a(this, "YOUR_APP_ID", "YOUR_APP_KEY", ChannelHelper.getChannelId());
		com.f.a.a.c_2.a(false);
		initFresco();
		// QrLoginController posts every request through ApiParams.getInstance(), so this must be
		// set before any login flow starts.
		ApiParams.setInstance(new ApiParams(this));
	}

	private void initFresco() {
		Fresco.initialize(this);
	}
}
