/*
 * Gathers SharedPreferences keys and typed getters, grouped by settings area, and supplies each
 * setting's default when its key is absent. Formatters and PlanetType read settings through these
 * getters rather than by key. Enum settings are stored as constant names and turned back with
 * valueOf. Coordinates are stored as strings and parsed with Formatters.parseFloat.
 */
package com.re.planetaryhours4.support;

import android.content.SharedPreferences;
import android.graphics.Typeface;

public class MyPreference {

    public static class DateFormat {
        public static final String KEY_FORMAT = "date_format_format";
        public static final String KEY_SEPARATOR = "date_format_separator";
        public static final String KEY_USE_DEVICE_SETTINGS = "date_format_use_device_settings";
        public static final String KEY_USE_TWO_DIGIT_YEARS = "date_format_use_two_digit_years";

        public static DateFormatType getDateFormat(SharedPreferences prefs) {
            // An absent key yields YMD. Stored text must be exactly YMD, DMY or MDY; any other
            // value makes valueOf throw IllegalArgumentException.
            return DateFormatType.valueOf(prefs.getString(MyPreference.DateFormat.KEY_FORMAT, DateFormatType.YMD.toString()));
        }

        public static String getSeparator(SharedPreferences prefs) {
            // Defaults to a dash, the separator the DateFormatType patterns already hold.
            return prefs.getString(MyPreference.DateFormat.KEY_SEPARATOR, "-");
        }

        public static boolean useDeviceSettings(SharedPreferences prefs) {
            return prefs.getBoolean(MyPreference.DateFormat.KEY_USE_DEVICE_SETTINGS, true);
        }

        public static boolean useTwoDigitYears(SharedPreferences prefs) {
            return prefs.getBoolean(MyPreference.DateFormat.KEY_USE_TWO_DIGIT_YEARS, false);
        }
    }

    public static class Display {

        public static final String KEY_USE_CRESCENT_MOON = "pref_use_crescent_moon";

        public static class YearView {
            public static final String KEY_YEAR_STARTS_IN = "pref_year_starts_in";

            public static YearStartsInType getYearStartsIn(SharedPreferences prefs) {
                // An absent key falls back to AUTO, and a stored name that matches no constant
                // throws.
                return YearStartsInType.valueOf(prefs.getString(KEY_YEAR_STARTS_IN, YearStartsInType.AUTO.toString()));
            }
        }

        public static boolean useCrescentMoon(SharedPreferences prefs) {
            // PlanetType reads this to choose crescent or decrescent moon images, and crescent is
            // the default.
            return prefs.getBoolean(KEY_USE_CRESCENT_MOON, true);
        }
    }

    public static class Location {
        public static final String KEY_LAT = "pref_location_lat";
        public static final String KEY_LON = "pref_location_lon";
        public static final String KEY_GET_DEVICE_LOCATION = "get_device_location";

        public static float getLat(SharedPreferences prefs) {
            // An absent key parses "0" to 0, and text that fails to parse also gives 0. So a 0
            // alone cannot tell an unset latitude from the equator.
            return Formatters.parseFloat(prefs.getString(KEY_LAT, "0"));
        }

        public static float getLon(SharedPreferences prefs) {
            return Formatters.parseFloat(prefs.getString(KEY_LON, "0"));
        }

        public static boolean hasLat(SharedPreferences prefs) {
            // Checks presence with a null default, which separates an unset value from a stored
            // "0".
            return prefs.getString(KEY_LAT, null) != null;
        }

        public static boolean hasLon(SharedPreferences prefs) {
            return prefs.getString(KEY_LON, null) != null;
        }
    }

    public static class Notification {

        public static final String KEY_PERMANENT_NOTIFICATION_IS_ON = "pref_permanent_notification";
        public static final String KEY_NOTIFICATION_SHOW_EXTRA_DETAIL = "pref_permanent_notification_show_extra_detail";

        public static boolean isOn(SharedPreferences prefs) {
            return prefs.getBoolean(KEY_PERMANENT_NOTIFICATION_IS_ON, false);
        }

        public static boolean showExtraDetails(SharedPreferences prefs) {
            // Decides whether Formatters.getNotificationExtraText returns a line or null, and is
            // off by default.
            return prefs.getBoolean(KEY_NOTIFICATION_SHOW_EXTRA_DETAIL, false);
        }

    }

    public static final String KEY_PLANETARY_HOUR_OF_THE_DAY_BOLD = "pref_planetary_hour_of_the_day_bold";
    public static final String KEY_PLANETARY_HOUR_OF_THE_DAY_ITALIC = "pref_planetary_hour_of_the_day_italic";
    public static final String KEY_PLANETARY_INDICES_12 = "pref_planetary_indices12";

    public static <T extends Enum<T>> T getEnum(Class<T> enumType, SharedPreferences prefs, String keyName) {
        // The key must hold a valid constant name. With no stored value, null reaches
        // Enum.valueOf, which throws NullPointerException.
        return Enum.valueOf(enumType, prefs.getString(keyName, null));
    }

    public static int getHourOfTheDayTypeface(SharedPreferences prefs) {
        boolean isBold = prefs.getBoolean(KEY_PLANETARY_HOUR_OF_THE_DAY_BOLD, false);
        boolean isItalic = prefs.getBoolean(KEY_PLANETARY_HOUR_OF_THE_DAY_ITALIC, true);
        // With the defaults, bold off and italic on, the result is ITALIC; setting both gives
        // BOLD_ITALIC.
        int typeface = Typeface.NORMAL;
        if (isBold && isItalic)
            typeface = Typeface.BOLD_ITALIC;
        else if (isBold)
            typeface = Typeface.BOLD;
        else if (isItalic)
            typeface = Typeface.ITALIC;
        return typeface;
    }

    public static boolean isPlanetaryIndices12(SharedPreferences prefs) {
        // When true, Formatters folds hour indices by twelve, so index 13 shows as 2.
        return prefs.getBoolean(KEY_PLANETARY_INDICES_12, false);
    }

    public static class TimeFormat {
        /**
         * These keys are private, so other code reads time settings only through the getters
         * below.
         */
        private static final String KEY_USE_DEVICE_SETTINGS = "time_format_use_device_settings";
        private static final String KEY_24_HOUR_CLOCK = "time_format_24_hour_clock";
        private static final String KEY_AM_PM_INDICATOR = "time_format_am_pm_indicator";
        private static final String KEY_LEADING_ZERO = "time_format_leading_zero";

        public static boolean getAmPmIndicator(SharedPreferences prefs) {
            return prefs.getBoolean(KEY_AM_PM_INDICATOR, false);
        }

        public static boolean leadingZero(SharedPreferences prefs) {
            return prefs.getBoolean(KEY_LEADING_ZERO, true);
        }

        public static boolean use24HourClock(SharedPreferences prefs) {
            // By default the clock is 24-hour with leading zeros and no AM/PM marker, and device
            // settings are followed.
            return prefs.getBoolean(KEY_24_HOUR_CLOCK, true);
        }

        public static boolean useDeviceSettings(SharedPreferences prefs) {
            return prefs.getBoolean(KEY_USE_DEVICE_SETTINGS, true);
        }
    }

}
