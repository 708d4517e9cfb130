/*
 * Turns planetary-hour values, dates, times and numbers into display strings and drawable IDs,
 * reading user choices from SharedPreferences or a widget style. Date and time text is handed to
 * DateFormatter and TimeFormatter, and day names go through PlanetType. Hour indices are shown
 * one-based, optionally folded onto twelve. Floats are formatted and parsed with the device's
 * default locale, so a value written by formatLocationFloat reads back through parseFloat.
 */
package com.re.planetaryhours4.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.presentation.widget.WidgetStyle;
import com.re.planetaryhours4.support.formatters.DateFormatter;
import com.re.planetaryhours4.support.formatters.TimeFormatter;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import java.text.NumberFormat;
import java.text.ParseException;

public class Formatters {

    private static final String TAG = "Formatters";

    @SuppressLint("DefaultLocale")
    public static String formatAccuracyFloat(float value) {
        // Math.round rounds halves up, so 2.5 shows "3" and -2.5 shows "-2".
        int rounded = Math.round(value);
        return String.format("%d", rounded);
    }

    public static String formatDate(LocalDate d, SharedPreferences prefs) {
        return DateFormatter.of(prefs).format(d);
    }

    public static String formatDateTime(LocalDateTime t, SharedPreferences prefs) {
        // Date and time are formatted separately under the same preferences and joined with one
        // space.
        return formatDate(t.toLocalDate(), prefs) + " " + formatTime(t.toLocalTime(), prefs);
    }

    public static String formatDayOfWeek(DayOfWeek d, Resources r) {
        // The day is mapped to its ruling planet and then to that planet's day-name string. For
        // example, MONDAY maps to MOON and then to R.string.monday.
        return r.getString(PlanetType.ofDayOfWeek(d).getDayOfWeekResourceId());
    }

    public static String formatHourIndex(int hourIndex, SharedPreferences prefs) {
        boolean twelveHours = MyPreference.isPlanetaryIndices12(prefs);
        // Indices are zero-based. With the twelve-index preference, 13 becomes 13 % 12 = 1 and
        // shows "2"; otherwise it shows "14".
        return formatHourIndex(twelveHours ? hourIndex % 12 : hourIndex);
    }

    public static String formatHourIndex(int hourIndex, WidgetStyle style) {
        // Same folding, but the widget's own nightHours12 flag decides instead of the preference.
        return formatHourIndex(style.nightHours12 ? hourIndex % 12 : hourIndex);
    }

    private static String formatHourIndex(int hourIndex) {
        return Integer.toString(hourIndex + 1);
    }

    public static String formatHourNumber(int hourNumber, SharedPreferences prefs) {
        boolean twelvePlanetaryIds = MyPreference.isPlanetaryIndices12(prefs);
        // Gives the same result as the preference-based formatHourIndex: it folds by twelve when
        // that is set, then shows the value one-based.
        return formatHourIndex(twelvePlanetaryIds ? hourNumber % 12 : hourNumber);
    }

    @SuppressLint("DefaultLocale")
    public static String formatLocationFloat(float value) {
        // Uses four decimals in the default locale, so the decimal mark may be a comma, which
        // parseFloat accepts under the same locale.
        return String.format("%.4f", value);
    }

    public static String formatTime(LocalTime value, SharedPreferences prefs) {
        return TimeFormatter.of(prefs).format(value);
    }

    public static int getHourNumberDrawableResId(int hourNumber) {
        // internal hour number is always expected to range from 0-23.
        if (hourNumber < 0 || hourNumber > 23) {
            throw new ArrayIndexOutOfBoundsException("hourNumber is " + hourNumber + ", must be >= 0 and < 24.");
        }
        switch (hourNumber) {
            case 0:
                return R.drawable.number1;
            case 1:
                return R.drawable.number2;
            case 2:
                return R.drawable.number3;
            case 3:
                return R.drawable.number4;
            case 4:
                return R.drawable.number5;
            case 5:
                return R.drawable.number6;
            case 6:
                return R.drawable.number7;
            case 7:
                return R.drawable.number8;
            case 8:
                return R.drawable.number9;
            case 9:
                return R.drawable.number10;
            case 10:
                return R.drawable.number11;
            case 11:
                return R.drawable.number12;
            case 12:
                return R.drawable.number13;
            case 13:
                return R.drawable.number14;
            case 14:
                return R.drawable.number15;
            case 15:
                return R.drawable.number16;
            case 16:
                return R.drawable.number17;
            case 17:
                return R.drawable.number18;
            case 18:
                return R.drawable.number19;
            case 19:
                return R.drawable.number20;
            case 20:
                return R.drawable.number21;
            case 21:
                return R.drawable.number22;
            case 22:
                return R.drawable.number23;
            case 23:
                return R.drawable.number24;
            default:
                return R.drawable.no_data;
        }
    }

    public static int getHourNumberDrawableResId(int hourNumber, WidgetStyle style) {
        // With nightHours12, 15 folds to 3 and yields number4, so only number1 to number12 appear.
        return getHourNumberDrawableResId(style.nightHours12 ? hourNumber % 12 : hourNumber);
    }

    public static int getHourOfTheDayTypeface(SharedPreferences prefs) {
        return MyPreference.getHourOfTheDayTypeface(prefs);
    }

    public static String getNotificationBigText(Context context, PlanetaryHourDataModel displayedHour, SharedPreferences prefs) {
        String bigText = "to do:\nwhat to put here?";
        return bigText;
    }

    public static String getNotificationExtraText(Context context, PlanetaryHourDataModel displayedHour, SharedPreferences prefs) {
        String result = null;
        // Returns null when the extra-details preference is off, so callers must handle a missing
        // line.
        if (MyPreference.Notification.showExtraDetails(prefs)) {
            Duration difference = Duration.between(Dependencies.now(), displayedHour.getEnd());
            long totalSeconds = difference.getSeconds();
            // round to the nearest minute
            long minutes = Math.round((float)totalSeconds / 60);
            String sMinutes;
            // Zero or negative minutes, as when the hour has already ended, give "< 1 min.".
            if (minutes > 0) {
                sMinutes = minutes + " mins.";
            }
            else {
                sMinutes = "< 1 min.";
            }
            // The text names the planet after the displayed hour's planet in the enum cycle. For
            // example, a Jupiter hour shows the Mars name string.
            String planet = context.getString(displayedHour.getPlanetType().next().getNameResourceId());
            result = planet + " in " + sMinutes;
        }
        return result;
    }

    public static float parseFloat(String value) {
        float result;
        try {
            NumberFormat format = NumberFormat.getInstance();
            Number number;
            // The default-locale parser reads a leading number and ignores trailing text, so
            // "12.5abc" gives 12.5 in an English locale.
            number = format.parse(value);
            result = number.floatValue();
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, String.format("parseFloat: cannot parse input value \"%s\".", value), e);
            // Null or unparseable input, including an empty string, is logged and yields 0.
            result = 0;
        }
        return result;
    }

    private static LocalTime roundToMinutes(LocalTime t) {
        // Seconds and nanos are dropped, then 30 s or more adds a minute. For example, 10:15:30
        // becomes 10:16, and 23:59:45 wraps to 00:00.
        LocalTime result = LocalTime.of(t.getHour(), t.getMinute());
        return result.plusMinutes(t.getSecond() >= 30 ? 1 : 0);
    }

}
