/*
 * Adapts a Consumer callback to LocationPreferencesFragment. Kind 0 opens the device location
 * screen and ignores the accepted value; any other kind casts the value to a Location and hands it
 * to onLocationSet.
 */
package com.re.planetaryhours4.presentation.views;

import android.location.Location;

import androidx.preference.Preference;

import java.util.function.Consumer;

public final class LocationFragmentConsumer implements Consumer {

    public final int kind;

    public final LocationPreferencesFragment target;

    public LocationFragmentConsumer(LocationPreferencesFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                target.showGetDeviceLocationFragment();
                break;
            }

            default: {
                // The value must be an android.location.Location, otherwise the cast throws
                // ClassCastException.
                target.onLocationSet((Location) obj);
                break;
            }
        }
    }



    @Override
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
