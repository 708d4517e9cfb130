/*
 * Formats a LocalTime either in the device's short localized time style or with a pattern
 * assembled from three flags. of() takes the flags from SharedPreferences at the moment it is
 * called.
 */
package com.re.planetaryhours4.support.formatters;

import android.content.SharedPreferences;

import com.re.planetaryhours4.support.MyPreference;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public class TimeFormatter {

    private final boolean useDeviceSettings;
    private final boolean twentyFour;
    private final boolean leadingZero;
    private final boolean amPm;

    public TimeFormatter(boolean useDeviceSettings, boolean twentyFour, boolean leadingZero, boolean amPm) {
        this.useDeviceSettings = useDeviceSettings;
        this.twentyFour = twentyFour;
        this.leadingZero = leadingZero;
        this.amPm = amPm;
    }

    public static TimeFormatter of(SharedPreferences preferences) {
        return new TimeFormatter(
                MyPreference.TimeFormat.useDeviceSettings(preferences),
                MyPreference.TimeFormat.use24HourClock(preferences),
                MyPreference.TimeFormat.leadingZero(preferences),
                MyPreference.TimeFormat.getAmPmIndicator(preferences));
    }

    private DateTimeFormatter getCustomDateTimeFormatter() {
        // The flags pick the hour letters and an optional marker. With twentyFour=false,
        // leadingZero=true and amPm=true the pattern is "hh:mm a", so 19:05 prints as 07:05
        // followed by the locale's PM text. With twentyFour=true, leadingZero=false and amPm=false
        // it is "H:mm", so 07:05 prints as 7:05.
        String format = (twentyFour
                ? (leadingZero ? "HH" : "H")
                : (leadingZero ? "hh" : "h"))
                + ":mm"
                + (amPm ? " a" : "");
        return DateTimeFormatter.ofPattern(format);
    }

    private static DateTimeFormatter getDeviceDateTimeFormatter() {
        return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);
    }

    private DateTimeFormatter getDateTimeFormatter() {
        return useDeviceSettings
                ? getDeviceDateTimeFormatter()
                : getCustomDateTimeFormatter();
    }

    public String format(LocalTime time) {
        return time.format(getDateTimeFormatter());
    }
}
