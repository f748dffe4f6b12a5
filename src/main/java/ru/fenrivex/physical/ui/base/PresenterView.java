package ru.fenrivex.physical.ui.base;

import android.content.Context;

import rx.Subscription;

/**
 * What a {@link Presenter} needs from its view: a place to keep the subscriptions it starts, a way
 * to show an error, and a context.
 */
public interface PresenterView {

    void addSubscription(Subscription subscription);

    void removeSubscription(Subscription subscription);

    /** Unsubscribes every subscription held so far; later ones can still be added. */
    void clearSubscriptions();

    void onError(String message);

    Context getContext();
}
