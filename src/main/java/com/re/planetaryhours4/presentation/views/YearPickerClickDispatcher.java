/*
 * Routes clicks on YearPicker's four buttons to its static entry points. The kind set in
 * YearPicker.onCreateView picks the action: 0 cancels, 1 confirms and 2 steps the year up.
 */
package com.re.planetaryhours4.presentation.views;

import android.view.View;

public final class YearPickerClickDispatcher implements View.OnClickListener {

    public final int kind;

    public final YearPicker target;

    public YearPickerClickDispatcher(YearPicker target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                YearPicker.onCancelClick(target, view);
                break;
            }

            case 1: {
                YearPicker.onOkClick(target, view);
                break;
            }

            case 2: {
                YearPicker.onUpClick(target, view);
                break;
            }

            // Kind 3, and any other kind above 2, steps the year down.
            default: {
                YearPicker.onDownClick(target, view);
                break;
            }
        }
    }

}
