package com.talsaro.common.observer;

import java.util.HashSet;
import java.util.Iterator;

public abstract class Observable {
    private final HashSet observers;

    public Observable() {
        observers = new HashSet();
    }

    @SuppressWarnings("unchecked")
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    protected final void notifyObservers() {
        Iterator iterator = observers.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Object next = iterator.next();
            ((Observer) next).onChanged(this);
        } while (true);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

}
