/*
 * Holds at most one consumer and passes each emitted value to it. subscribe replaces any earlier
 * consumer, and a value emitted while no consumer is set is dropped.
 */
package com.re.planetaryhours4.usecases;

import java.util.function.Consumer;

public class SingleEmittable<T> {
    private final String name;
    private Consumer<T> consumer;

    public SingleEmittable(String name) {
        this.name = name;
    }

    private String getTag() {
        String tag = "Emittable " + name;
        // Cut to 23 characters, the Android log tag length limit.
        if (tag.length() > 23)
            tag = tag.substring(0, 23);
        return tag;
    }

    public void emit(T t) {
        if (consumer != null) {
            getTag();
            consumer.accept(t);
        }
    }

    public void subscribe(Consumer<T> tConsumer) {
        getTag();
        consumer = tConsumer;
    }

}
