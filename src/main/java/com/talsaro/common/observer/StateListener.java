package com.talsaro.common.observer;

public interface StateListener {
     void onStateChanged(ObservableEntity observableEntity, boolean isConnected, boolean isManual, java.lang.String remoteMac);
}
