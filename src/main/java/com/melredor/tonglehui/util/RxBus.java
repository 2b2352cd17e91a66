/*
 * A process-wide event bus: post pushes an object through one PublishRelay. Subscribers from
 * toObservable or asObservable receive only events posted after they subscribe, and toObservable
 * keeps only those of the given type. A relay never terminates, so the stream never errors or
 * completes.
 */
package com.melredor.tonglehui.util;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public final class RxBus {

    private static volatile RxBus instance;
    private static final RxBus eagerInstance = new RxBus();
    /**
     * toSerialized lets several threads call post without overlapping emissions.
     */
    private final Relay<Object> relay = PublishRelay.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = SingletonHolder.INSTANCE;
                }
            }
        }

        return instance;
    }

    public void post(Object o) {
        relay.accept(o);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return relay.ofType(type);
    }

    public Observable<Object> asObservable() {
        return relay;
    }

    public boolean hasObservers() {
        return relay.hasObservers();
    }

    private static class SingletonHolder {
        private final static RxBus INSTANCE = new RxBus();
    }
}
