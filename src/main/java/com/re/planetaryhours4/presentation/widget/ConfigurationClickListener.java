/*
 * Turns a view click into one of five CurrentHourAppWidgetConfigurationActivity actions and passes
 * the clicked view through. The index given at construction picks the action: 0 saves the widget
 * and finishes, 1 and 2 step the preview hour, 3 rotates the preview angle forward, and any other
 * index rotates it back.
 */
package com.re.planetaryhours4.presentation.widget;

import android.view.View;

public final class ConfigurationClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final CurrentHourAppWidgetConfigurationActivity activity;

    public ConfigurationClickListener(CurrentHourAppWidgetConfigurationActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionIndex) {
            case 0:
                activity.finishWithWidgetSaved(view);
                return;
            case 1:
                activity.advancePreviewHour(view);
                return;
            case 2:
                activity.retreatPreviewHour(view);
                return;
            case 3:
                activity.rotatePreviewAngleForward(view);
                return;
            default:
                activity.rotatePreviewAngleBack(view);
                return;
        }
    }
}
