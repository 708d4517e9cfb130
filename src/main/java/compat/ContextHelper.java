/*
 * Forwards to ContextCompat.startForegroundService, which calls startForegroundService from API 26
 * on and startService before that.
 */
package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class ContextHelper {
    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
