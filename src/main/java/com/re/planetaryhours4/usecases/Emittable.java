package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.support.Dependencies;

import java.util.Objects;

import n2.c_2;

import y1.e_2;

/**
 * Named wrapper around a ChainedEmitter. Every subscription made through the observable is added
 * to that chain.
 */
public class Emittable<T> {

    private final String name;
    private final ChainedEmitter<T> emitter = new ChainedEmitter<>();
    private final g2.b_2 observable;
    private static final String TAG = "Emittable";

    public Emittable(String name) {
        observable = new n2.b_2(emitter::add);
        this.name = name;
    }

    private String getTag() {
        String tag = "Emittable " + name;
        // Caps the tag at Android's 23-character log tag length. For example, "Emittable
        // ongoingNotification" (29 characters) becomes "Emittable ongoingNotifi".
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    private void handleSubscribeError(Context context, Throwable throwable) {
        logError(throwable, context);
    }

    private void logError(Throwable throwable, Context context) {
        Log.e(TAG, "logError: ", throwable);
        // With a null context, the error goes only to Logcat.
        if (context != null) {
            Dependencies.getLogger(context).log("Emittable error " + throwable);
        }
    }

    public void emit(T t) {
        // Tag and value text are computed but not used
        getTag();
        Objects.toString(t);
        emitter.onNext(t);
    }

    /**
     * Errors are routed to handleSubscribeError with the given context rather than thrown to the
     * caller.
     */
    public h2.b_2 subscribe(j2.a_2 onNext, Context context) {
        e_2 noOpAction = l2.b_2.c;
        Objects.requireNonNull(onNext, "onNext is null");
        e_2 noOpConsumer = l2.b_2.b;
        m2.b_2 disposable = new m2.b_2();
        try {
            c_2 errorObserver = new c_2(disposable, noOpAction,
                    throwable -> handleSubscribeError(context, throwable), noOpConsumer);
            try {
                observable.a(new c_2(errorObserver, onNext, noOpAction, noOpConsumer));
                return disposable;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                t2.b_2.v1(e);
                t2.b_2.G0(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            t2.b_2.v1(e);
            t2.b_2.G0(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }
}
