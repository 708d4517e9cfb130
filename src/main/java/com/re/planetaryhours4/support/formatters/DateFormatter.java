/*
 * Turns a LocalDate into display text, using either the device's short localized date style or a
 * custom pattern built from a DateFormatType, a separator and a two-digit-year flag. of() reads
 * those four settings from SharedPreferences once, so a later preference change needs a new
 * instance.
 */
package com.re.planetaryhours4.support.formatters;

import android.content.SharedPreferences;

import com.re.planetaryhours4.support.DateFormatType;
import com.re.planetaryhours4.support.MyPreference;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public class DateFormatter {

    private final boolean useDeviceSettings;
    private final DateFormatType dateFormatType;
    private final String separator;
    private final boolean use2digitYears;

    public DateFormatter(boolean useDeviceSettings, DateFormatType dateFormatType, String separator, boolean use2digitYears) {
        this.useDeviceSettings = useDeviceSettings;
        this.dateFormatType = dateFormatType;
        this.separator = separator;
        this.use2digitYears = use2digitYears;
    }

    public static DateFormatter of(SharedPreferences preferences) {
        return new DateFormatter(
                MyPreference.DateFormat.useDeviceSettings(preferences),
                MyPreference.DateFormat.getDateFormat(preferences),
                MyPreference.DateFormat.getSeparator(preferences),
                MyPreference.DateFormat.useTwoDigitYears(preferences));
    }

    private DateTimeFormatter getCustomDateTimeFormatter() {
        return dateFormatType.getFormatter(use2digitYears, separator);
    }

    private DateTimeFormatter getDeviceDateTimeFormatter() {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
    }

    /**
     * The formatter is rebuilt on every format call, and useDeviceSettings wins: while it is true,
     * the custom type, separator and year flag are ignored.
     */
    private DateTimeFormatter getFormatter() {
        return useDeviceSettings
                ? getDeviceDateTimeFormatter()
                : getCustomDateTimeFormatter();
    }

    public String format(LocalDate date) {
        return getFormatter().format(date);
    }
}
