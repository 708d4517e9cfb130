/*
 * Gathers static helpers used across the app: preference checks (location set, hemisphere, year
 * start, whether the timer should run), battery-optimisation and alarm queries, theme and pixel
 * conversion, number and date formatting, a date picker, and Parcel/Bundle storage of dates.
 * toJulianDay turns a civil date and time into a Julian day, and toLunationNumber counts lunations
 * from a fixed reference day. Parcel readers must run in the same order as their writers, because
 * fields are stored by position with no tags. The class holds no state besides constants.
 */
package com.re.planetaryhours4.support;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.PowerManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceFragmentCompat;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import java.text.DecimalFormatSymbols;

public class Support {
    private static final long INTERVAL_MILLIS = 15000L;
    private static final String TAG = "Support";

    /**
     * Runs each time the preference dialog binds its EditText. On API 26+ the key listener accepts
     * digits, a minus sign and the locale's decimal separator, so a comma locale can type "52,5".
     * setRawInputType is called after setKeyListener so the numeric keyboard is chosen without
     * replacing that listener. Older versions get only the numeric input type, with its default
     * character set.
     */
    private static void applyNumericInput(EditText editText) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String acceptedChars = "-0123456789" + DecimalFormatSymbols.getInstance().getDecimalSeparator();
            editText.setKeyListener(DigitsKeyListener.getInstance(acceptedChars));
            editText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Each of the three modes maps to a fixed answer, except AUTO, which takes it from the stored
     * latitude. A value outside the three cases falls through to true.
     */
    public static boolean doesYearStartInWinter(SharedPreferences sharedPreferences) {
        switch (MyPreference.Display.YearView.getYearStartsIn(sharedPreferences)) {
            case AUTO:
                return isOnNorthernHemisphere(sharedPreferences);
            case SUMMER:
                return false;
            case WINTER:
                return true;
        }
        return true;
    }

    /**
     * The float result is truncated, not rounded. For example, 10 dp at density 2.625 gives 26.25,
     * which becomes 26.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the default locale, so the separator may be a comma. For example, 3.14159 becomes
     * "3.14".
     */
    public static String formatFloat(float f) {
        return String.format("%.2f", f);
    }

    public static String formatIso(LocalDateTime dateTime) {
        return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * resolveRefs is true, so an attribute that points at a colour resource resolves to the colour
     * itself. If the attribute is missing, data keeps the new TypedValue's 0.
     */
    public static int getThemeColor(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent. So this is true
     * only when a broadcast PendingIntent with request code 0 and the action "ACTION_TIMER_TICK"
     * already exists.
     */
    public static boolean isAlarmManagerRunning(Context context) {
        int flag = addImmutabilityFlag(PendingIntent.FLAG_NO_CREATE);
        return PendingIntent.getBroadcast(context, 0, new Intent("ACTION_TIMER_TICK"), flag) != null;
    }

    /**
     * Three-valued result: null below API 23, where the power manager has no exemption query.
     * Otherwise true when the package is not on the battery-optimisation exemption list.
     */
    public static Boolean isAppBatteryOptimised(Context context) {
        Boolean isBatteryOptimised = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isBatteryOptimised = !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }

        return isBatteryOptimised;
    }

    public static boolean isLocationSet(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return MyPreference.Location.hasLat(sharedPreferences)
            && MyPreference.Location.hasLon(sharedPreferences);
    }

    /**
     * Latitude 0 (the equator) counts as northern.
     */
    private static boolean isOnNorthernHemisphere(SharedPreferences sharedPreferences) {
        return MyPreference.Location.getLat(sharedPreferences) >= 0;
    }

    /**
     * Bad text yields 0 after logging, so callers cannot tell it apart from a real zero. A null
     * argument makes Float.parseFloat throw NullPointerException, which is not caught here.
     */
    public static float parseFloat(String f) {
        float result;
        try {
            result = Float.parseFloat(f);
        } catch (NumberFormatException e) {
            Log.e(TAG, "parseFloat: ", e);
            result = 0;
        }

        return result;
    }

    /**
     * Any non-zero byte reads as true, matching writeBoolean's 0xff.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readByte() != 0;
    }

    /**
     * Reads year, month, day in that order, mirroring writeDate(Parcel, LocalDate).
     */
    public static LocalDate readDate(Parcel parcel) {
        int year = parcel.readInt();
        int month = parcel.readInt();
        int day = parcel.readInt();
        return LocalDate.of(year, month, day);
    }

    /**
     * Bundle.getInt returns 0 for absent keys, so a date never written under this name reads back
     * as null instead of throwing.
     */
    public static LocalDate readDate(Bundle bundle, String name) {
        int year = bundle.getInt(name + "_year");
        int month = bundle.getInt(name + "_month");
        int day = bundle.getInt(name + "_day");
        return (year == 0 || month == 0 || day == 0) ? null : LocalDate.of(year, month, day);
    }

    /**
     * Field order must match writeDateTime: the three date ints first, then hour, minute, second.
     */
    public static LocalDateTime readDateTime(Parcel parcel) {
        int year = parcel.readInt();
        int month = parcel.readInt();
        int day = parcel.readInt();

        int hour = parcel.readInt();
        int minute = parcel.readInt();
        int second = parcel.readInt();

        return LocalDateTime.of(year, month, day, hour, minute, second);
    }

    /**
     * A null context is logged with a stack trace and the view is left unchanged.
     */
    public static void setBackgroundColor(Context context, View view) {
        TypedValue typedValue = new TypedValue();
        if (context == null) {
            Log.w(TAG, "setBackgroundColor: context is null.", new NullPointerException("context is null."));
            return;
        }
        // theme attribute holding the background colour
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        view.setBackgroundColor(typedValue.data);
    }

    /**
     * If the key has no preference on this fragment, nothing is attached.
     */
    public static void setNumericInput(PreferenceFragmentCompat fragment,
                                       String key) {
        EditTextPreference editTextPreference = (EditTextPreference)
                fragment.findPreference(key);
        if (editTextPreference != null) {
            editTextPreference.setOnBindEditTextListener(Support::applyNumericInput);
        }
    }

    /**
     * Maps the unknown case (null below API 23) to true. For example, null gives true, false gives
     * false and true gives true.
     */
    public static boolean shouldDisableBatteryOptimisation(Context context) {
        Boolean shouldDisableBatteryOptimisation;
        Boolean isBatteryOptimised = isAppBatteryOptimised(context);
        if (isBatteryOptimised == null) {
            shouldDisableBatteryOptimisation = true;
        } else {
            shouldDisableBatteryOptimisation = isBatteryOptimised;
        }

        return shouldDisableBatteryOptimisation;
    }

    /**
     * Either the ongoing notification being enabled or at least one home-screen widget is enough
     * to keep the timer service wanted.
     */
    public static boolean shouldTimerServiceBeRunning(Context context) {
        return MyPreference.Notification.isOn(PreferenceManager.getDefaultSharedPreferences(context))
            || CurrentHourAppWidgetProvider.areWidgetsPresent(context);
    }

    /**
     * FLAG_IMMUTABLE is OR-ed in only on API 23+. For example, FLAG_NO_CREATE becomes
     * FLAG_NO_CREATE | FLAG_IMMUTABLE there and stays unchanged below.
     */
    public static int addImmutabilityFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    public static void showBatteryOptimisationSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                // Last resort: open the general settings screen and tell the user the specific
                // page could not be opened.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                Toast.makeText(context, R.string.msg_request_doze_failed_all, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * DatePickerDialog uses zero-based months, so the month is shifted by one going in and coming
     * back. Picking March reports 2 to the listener, and the callback receives month 3.
     */
    public static void showDatePicker(Context context,
                                      LocalDate date,
                                      Consumer<LocalDate> onDateSet) {
        DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> onDateSet.accept(LocalDate.of(
            year, month + 1, dayOfMonth)
        );
        DatePickerDialog picker = new DatePickerDialog(
            context,
            listener,

            date.getYear(),
            date.getMonthValue() - 1,
            date.getDayOfMonth()
        );

        picker.show();
    }

    // Julian day; the Gregorian correction applies from 1582-10-15 on.
    public static double toJulianDay(int year,
                                     int month,
                                     int day,
                                     int hour,
                                     int minute,
                                     int second) {
        // Decided from the arguments before the month shift below, so dates before 1582-10-15 skip
        // the correction.
        boolean isGregorian = (
            year >= 1582
            && ((year != 1582) || (month >= 10))
            && ((year != 1582) || (month != 10) || (day >= 15))
        );

        // January and February count as months 13 and 14 of the previous year, which puts the leap
        // day at the end of the counted year.
        if (month < 3) {
            --year;
            month += 12;
        }

        // With year 1999 (after the shift), the correction is 2 - 19 + 4 = -13. yearDays is
        // (int)(365.25 * 6715) = 2452653, and monthDays for month 13 is (int)(30.6001 * 14) = 428.
        int gregorianCorrection = isGregorian
            ? 2 - (year / 100) + (year / 100) / 4 : 0;
        int yearDays = (int) (365.25 * (year + 4716));
        int monthDays = (int) (30.6001 * (month + 1));

        // Fraction of a day past midnight. 12:00:00 gives 0.5, which cancels the .5 in the
        // constant 1524.5.
        double dayFraction = ((second / 60.0 + minute) / 60.0 + hour) / 24.0;
        return dayFraction
            + yearDays
            + monthDays
            + day
            + gregorianCorrection
            - 1524.5;
    }

    /**
     * Defaults to noon.
     */
    public static int toLunationNumber(int year, int month, int day) {
        return toLunationNumber(year, month, day, 12, 0, 0);
    }

    public static int toLunationNumber(int year,
                                       int month,
                                       int day,
                                       int hour,
                                       int minute,
                                       int second) {
        double new_moon = 2423436.40347;
        double synodic_lunation_period = 29.530588861;
        double jd = toJulianDay(year, month, day, hour, minute, second);
        // Rounds the elapsed lunations to the nearest whole number and adds 1, so the reference
        // day is lunation 1. A day about 29.53 days later is 2, and a day about 15 days later
        // already rounds up to 2.
        double z = Math.round((jd - new_moon) / synodic_lunation_period) + 1;

        return (int) z;
    }

    public static int toLunationNumber(LocalDateTime dateTime) {
        return toLunationNumber(
                dateTime.getYear(),
                dateTime.getMonthValue(),
                dateTime.getDayOfMonth(),
                dateTime.getHour(),
                dateTime.getMinute(),
                dateTime.getSecond()
        );
    }

    /**
     * Stored as a single byte, so readBoolean must be used on the other side.
     */
    public static void writeBoolean(Parcel dest, boolean bool) {
        dest.writeByte((byte) (bool ? 0xff : 0x00));
    }

    public static void writeDate(Parcel dest, LocalDate date) {
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
    }

    /**
     * Keys are suffixed with _year, _month and _day, so several dates can share one bundle under
     * different names.
     */
    public static void writeDate(Bundle bundle, String name, LocalDate date) {
        bundle.putInt(name + "_year", date.getYear());
        bundle.putInt(name + "_month", date.getMonthValue());
        bundle.putInt(name + "_day", date.getDayOfMonth());
    }

    /**
     * Reuses the three-int date layout, then appends the time fields, matching readDateTime.
     */
    public static void writeDateTime(Parcel dest, LocalDateTime dateTime) {
        writeDate(dest, dateTime.toLocalDate());
        dest.writeInt(dateTime.getHour());
        dest.writeInt(dateTime.getMinute());
        dest.writeInt(dateTime.getSecond());
    }
}
