// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2rx;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The result of one RxFetch operation. The operation has already run when the Convertible is
 * returned; its one result (or error) is delivered on the main thread, to every subscriber.
 */
public class Convertible<T> {
    private final Single<T> single;

    Convertible(Single<T> single) {
        this.single = single;
    }

    public Flowable<T> getFlowable() {
        return single.toFlowable();
    }

    public Observable<T> getObservable() {
        return single.toObservable();
    }
}
