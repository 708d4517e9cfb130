package com.re.planetaryhours4.usecases;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each value out to every registered emitter, in the order they were added. An emitter
 * leaves the list when its subscription is disposed.
 */
public class ChainedEmitter<T> {

    private final List<ObservableEmitter<T>> emitters = new ArrayList<>();

    public void add(ObservableEmitter<T> emitter) {
        emitters.add(emitter);
        emitter.setCancellable(() -> emitters.remove(emitter));
    }

    public void onNext(T value) {
        for(ObservableEmitter<T> emitter : new ArrayList<>(emitters)) {
            // A null value never reaches emitter.onNext. Each emitter takes the error branch
            // instead.
            if (value == null) {
                emitter.onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
                continue;
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(value);
            }
        }
    }
}
