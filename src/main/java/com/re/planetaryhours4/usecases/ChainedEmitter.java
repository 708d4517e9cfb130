package com.re.planetaryhours4.usecases;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each value out to every registered emitter, in the order they were added.
 */
public class ChainedEmitter<T> {

    private final List<g2.a_2> emitters = new ArrayList<>();

    public void add(g2.a_2 emitter) {
        emitters.add(emitter);
    }

    public void onNext(T value) {
        for(g2.a_2 emitter : emitters) {
            n2.a_2 emitterImpl = (n2.a_2) emitter;
            // A null value never reaches emitterImpl.a.c. Each emitter takes the error branch
            // instead.
            if (value == null) {
                emitterImpl.b(q2.b_2.a("onNext called with a null value."));
                continue;
            }
            if (!emitterImpl.a()) {
                emitterImpl.a.c(value);
            }
        }
    }
}
