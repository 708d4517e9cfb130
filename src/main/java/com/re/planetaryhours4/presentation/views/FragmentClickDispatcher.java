/*
 * Routes a view click to a fragment handler chosen by kind. Kinds 0, 1 and 2 drive the previous,
 * next and middle buttons of a DateSelectionFragment, and other kinds drive
 * GetDeviceLocationFragment's set button.
 */
package com.re.planetaryhours4.presentation.views;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentClickDispatcher implements View.OnClickListener {

    public final int kind;

    public final Fragment target;

    public FragmentClickDispatcher(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {

            // Kinds 0 to 2 need a DateSelectionFragment target, otherwise the cast throws
            // ClassCastException on click.
            case 0: {
                DateSelectionFragment.onPrevClick((DateSelectionFragment) target, v);
                break;
            }

            case 1: {
                DateSelectionFragment.onNextClick((DateSelectionFragment) target, v);
                break;
            }

            case 2: {
                DateSelectionFragment.onButtonClick((DateSelectionFragment) target, v);
                break;
            }

            // Any kind above 2 needs a GetDeviceLocationFragment target.
            default: {
                GetDeviceLocationFragment.onSetButtonClick((GetDeviceLocationFragment) target, v);
                break;
            }
        }
    }
}
