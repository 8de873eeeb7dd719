/*
 * Callback with no arguments or result that signals an action.
 */
package com.talsaro.common.callback;

public interface ActionListener {
	public void onAction();
}
