/*
 * Shared base for the use cases: holds the context and supplies preference, resource and sunrise
 * helpers. A planetary day starts at sunrise, so getToday, isBeforeSunrise and calcRelativeDays
 * move a time before that date's sunrise to the previous day, using the sunrise for the saved
 * location from the sun cache. calcRelativeDays and getRelativeDaysDescription together turn an
 * event date into text such as today, tomorrow or a formatted count of days.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.alonsolib.SolarCalculator2;
import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public abstract class UseCaseBase {
    protected final Context context;

    public UseCaseBase(Context context) {
        this.context = context;
    }

    public LocalDate getToday() {
        /*
        "Today" is the same as now's date, unless the current time is before sunrise, in which case
        today is yesterday (from a planetary hour point of view).
         */
        LocalDateTime now = Dependencies.now();
        LocalDate today = now.toLocalDate();
        if (isBeforeSunrise(now)) {
            today = today.minusDays(1);
        }
        return today;
    }

    // A missing sunrise counts as not before sunrise.
    public boolean isBeforeSunrise(LocalDateTime dateTime) {
        LocalDateTime sunrise = getSunrise(dateTime.toLocalDate());
        // Compared with the sunrise of the same calendar date as the time checked.
        return sunrise != null && dateTime.isBefore(sunrise);
    }

    private LocalDateTime getSunrise(LocalDate date) {
        LatLon latLon = new LatLon(MyPreference.Location.getLat(getPreferences()),
                MyPreference.Location.getLon(getPreferences()));
        // Requests by calendar date and saved location, the same request shape the day use cases
        // send to their own caches.
        SolarCalculator2.Result sunCacheResponse = Caches.sunCache().get(new SunCache.Request(date, latLon));
        return sunCacheResponse.getSunrise();
    }

    public SharedPreferences getPreferences() {
        // Looked up on each call rather than stored.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String[] getStringArray(int arrayId) {
        return context.getResources().getStringArray(arrayId);
    }

    public long calcRelativeDays(LocalDateTime now, LocalDate date) {
        // Example: now is 02:00 on the 10th before sunrise, so today is the 9th; a date of the
        // 11th gives 2.
        LocalDate today = isBeforeSunrise(now) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        return ChronoUnit.DAYS.between(today, date);
    }

    public String getRelativeDaysDescription(long relativeDays) {
        String format;
        if (relativeDays == 0)
            format = "today";
        else if (relativeDays == -1)
            format = "yesterday";
        else if (relativeDays == 1)
            format = "tomorrow";
        else {
            // The sign chooses the format and the absolute value fills it: -3 uses n_days_ago with
            // 3, and 5 uses in_n_days with 5.
            long absoluteDays = relativeDays < 0 ? -relativeDays : relativeDays;
            format = getString(
                    relativeDays < 0
                            ? R.string.n_days_ago
                            : R.string.in_n_days);
            format = String.format(format, absoluteDays);
        }
        return format;
    }

}
