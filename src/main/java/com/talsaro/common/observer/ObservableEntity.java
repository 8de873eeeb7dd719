/*
 * Abstract base adding nothing beyond the inherited Observable behaviour.
 */
package com.talsaro.common.observer;

public abstract class ObservableEntity extends Observable {

    public ObservableEntity() {
        super();
    }

}
