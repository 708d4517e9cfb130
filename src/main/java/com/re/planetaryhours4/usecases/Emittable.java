/*
 * Wraps one Observable in which every subscription registers its emitter in a ChainedEmitter, so
 * emit() pushes a value to all current subscribers. A value emitted before a subscription is not
 * replayed to it. Subscriber errors go to Logcat and, when a context is given, to the app logger.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.support.Dependencies;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class Emittable<T> {

    private final String name;
    private final ChainedEmitter<T> emitter = new ChainedEmitter<>();
    private final Observable<T> observable;
    private static final String TAG = "Emittable";

    public Emittable(String name) {
        observable = Observable.create(emitter::add);
        this.name = name;
    }

    private String getTag() {
        String tag = "Emittable " + name;
        // Caps the tag at 23 characters. "Emittable " already uses 10, so a name like
        // "ongoingNotification" becomes "Emittable ongoingNotifi".
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public void handleSubscribeError(Context context, Throwable throwable) {
        logError(throwable, context);
    }

    private void logError(Throwable throwable, Context context) {
        Log.e(TAG, "logError: ", throwable);
        if (context != null) {
            Dependencies.getLogger(context).log("Emittable error " + throwable);
        }
    }

    public void emit(T t) {
        // The tag is computed but not used.
        getTag();
        emitter.onNext(t);
    }

    public Disposable subscribe(Consumer<T> onNext, Context context) {
        return observable.subscribe(onNext, throwable -> handleSubscribeError(context, throwable));
    }
}
