/*
 * Timer that, on each tick, asks its owning QrLoginController to check login status; interval and
 * execNow go unchanged to PollTimer.
 */
package com.talsaro.fitness.tv.controller;

import com.talsaro.common.timer.PollTimer;

class LoginKeyPoller extends PollTimer {
	final QrLoginController owner;

	LoginKeyPoller(QrLoginController owner, long interval, boolean execNow) {
		super(interval, execNow);
		this.owner = owner;
	}

	@Override
	protected void onTick() {
		owner.checkLoginStatus();
	}
}
