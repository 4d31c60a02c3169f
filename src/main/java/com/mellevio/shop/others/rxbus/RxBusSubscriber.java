package com.mellevio.shop.others.rxbus;

import rx.Subscriber;

/**
 * A bus subscriber: each event goes to onEvent. An exception thrown by onEvent reaches onError
 * and ends this subscription (RxJava's rule); the callers subscribe again in onError.
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void onEvent(T t);
}
