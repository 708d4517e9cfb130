/*
 * Forwards preference changes, preference clicks and an activity result to
 * PermanentNotificationPreferencesFragment, with the constructor's kind choosing the handler. For
 * changes, kind 1 selects the extra-detail handler and any other kind the permanent notification
 * switch. For clicks, kind 3 selects bug reports and any other kind battery settings. The activity
 * result ignores kind.
 */
package com.re.planetaryhours4.presentation.views;

import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

public final class PermanentNotificationDispatcher implements ActivityResultCallback,
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public final int kind;

    public final PermanentNotificationPreferencesFragment target;

    public PermanentNotificationDispatcher(PermanentNotificationPreferencesFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {

            case 1: {
                return target.handleExtraDetailChanged(preference, obj);
            }

            default: {
                return target.handlePermanentNotificationChanged(preference, obj);
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result must be a Boolean; it goes to the permission result handler whatever the
        // kind.
        target.handleNotificationPermissionResult((Boolean) obj);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 3: {
                return target.handleBugReportClick(preference);
            }

            default:
                return target.handleBatterySettingsClick(preference);
        }
    }
}
