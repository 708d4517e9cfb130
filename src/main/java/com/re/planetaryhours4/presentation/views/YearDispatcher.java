/*
 * Feeds RxJava emissions into YearFragment. YearFragment.subscribe creates kind 0 for the year
 * view model stream and kind 1 for the settings-changed stream, and both go through the fragment's
 * static entry points.
 */
package com.re.planetaryhours4.presentation.views;

import com.re.planetaryhours4.presentation.viewmodels.YearViewModel;

import io.reactivex.rxjava3.functions.Consumer;

public final class YearDispatcher implements Consumer {

    public final int kind;

    public final YearFragment target;

    public YearDispatcher(YearFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                YearFragment.handleYearViewModel(target, (YearViewModel) obj);
                break;
            }

            default: {
                // Kind 1, and any other non-zero kind, expects the Integer sent by the
                // settings-changed stream.
                YearFragment.handleSettingsChanged(target, (Integer) obj);
                break;
            }
        }
    }
}
