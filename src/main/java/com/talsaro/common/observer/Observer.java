/*
 * Callback receiving the Observable that reported a change.
 */
package com.talsaro.common.observer;

public interface Observer {
     void onChanged(Observable observable);
}
