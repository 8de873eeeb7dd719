/*
 * Receives an entity's state change with success and cached flags and a message.
 */
package com.talsaro.common.observer;

public interface StateListener {
     void onStateChanged(ObservableEntity entity, boolean success, boolean cached, String message);
}
