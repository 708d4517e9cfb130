/*
 * Adapts one RxJava Consumer to both outcomes of the notification use case. The kind given at
 * construction sends a value either to the success or to the failure handler of
 * TimerService.AlarmReceiver.
 */
package com.re.planetaryhours4.support;

import android.content.Context;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Optional;

public final class UseCaseResultHandler implements Consumer {
    /**
     * 0 selects success, and any other value selects failure.
     */
    public final int kind;

    public final Context context;

    public UseCaseResultHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void accept(Object object) {
        // The cast must fit the kind: an Optional for 0, a Throwable otherwise.
        switch (kind) {
            case 0:
                TimerService.AlarmReceiver.onUseCaseSuccess(context, (Optional) object);
                return;
            default:
                TimerService.AlarmReceiver.onUseCaseFailure(context, (Throwable) object);
                return;
        }
    }
}
