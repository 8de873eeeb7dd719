/*
 * Callback whose execute method runs a task taking no arguments.
 */
package com.talsaro.common.callback;

public interface TaskCallback {
	public void execute();
}
