/*
 * Keeps a set of observers and tells each one, passing itself, when a subclass calls
 * notifyObservers. The set holds an observer only once however often it is added, and the calls
 * come in no fixed order.
 */
package com.talsaro.common.observer;

import java.util.HashSet;

public abstract class Observable {
    private final HashSet<Observer> observers;

    public Observable() {
        observers = new HashSet<Observer>();
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    protected final void notifyObservers() {
        for (Observer observer : observers) {
            observer.onChanged(this);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

}
