/*
 * Holds bus subscriptions in one static CompositeSubscription shared by the whole process; add and
 * remove both ignore null, and a subscription stays held until remove is called for it.
 */
package com.mellevio.shop.others.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the bus subscriptions of the app; remove() also unsubscribes.
 */
public class RxSubscriptions {

    private static final CompositeSubscription subscriptions = new CompositeSubscription();

    public static void add(Subscription s) {
        if (s != null) {
            subscriptions.add(s);
        }
    }

    public static void remove(Subscription s) {
        if (s != null) {
            subscriptions.remove(s);
        }
    }
}
