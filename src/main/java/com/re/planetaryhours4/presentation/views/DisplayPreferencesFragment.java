/*
 * Fills a settings screen from display_preferences and keeps the time and date headers showing a
 * live sample. onCreateView attaches a change listener to each formatting key. These listeners
 * reach the static entry points below, and those call updateTimeSummary or updateDateSummary. Each
 * update builds a fresh formatter from every related setting. The one setting being changed
 * contributes its pending newValue, and all the others contribute their stored state. The
 * formatter then writes the present time or today's date into the header's summary. Every entry
 * point returns true, so the change is always accepted.
 */
package com.re.planetaryhours4.presentation.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.DateFormatType;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.formatters.DateFormatter;
import com.re.planetaryhours4.support.formatters.TimeFormatter;

import java.util.function.BiConsumer;

/**
 * Time and date formats, the moon icon, the year view and the planetary hours. The time and date
 * headers show how the present time and date display; the custom options depend on their
 * device-settings switch being off (set in the XML).
 */
public class DisplayPreferencesFragment extends PreferenceFragmentCompat {

    /**
     * These keys must match the XML, because a key absent from it makes findPreference return null
     * and setListener throw.
     */
    private static final String KEY_TIME_FORMAT = "time_format";
    private static final String KEY_TIME_USE_DEVICE_SETTINGS = "time_format_use_device_settings";
    private static final String KEY_TIME_24_HOUR_CLOCK = "time_format_24_hour_clock";
    private static final String KEY_TIME_AM_PM_INDICATOR = "time_format_am_pm_indicator";
    private static final String KEY_TIME_LEADING_ZERO = "time_format_leading_zero";
    /**
     * This key names the date header whose summary updateDateSummary sets; the date options use
     * keys from MyPreference.
     */
    private static final String KEY_DATE_FORMAT = "date_format";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds the preference tree that findPreference reads in onCreateView.
        setPreferencesFromResource(R.xml.display_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super creates the list that holds the preferences, and its background is then set from
        // Support.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Support.setBackgroundColor(getContext(), view);

        // Kinds match DisplayPreferenceChangeDispatcher.
        setListener(KEY_TIME_LEADING_ZERO, new DisplayPreferenceChangeDispatcher(this, 0));
        // Kinds 0 to 7 here follow the order in which the entry points are declared below, from
        // leading zero to moon icon.
        setListener(KEY_TIME_24_HOUR_CLOCK, new DisplayPreferenceChangeDispatcher(this, 1));
        setListener(KEY_TIME_AM_PM_INDICATOR, new DisplayPreferenceChangeDispatcher(this, 2));
        setListener(MyPreference.DateFormat.KEY_USE_DEVICE_SETTINGS, new DisplayPreferenceChangeDispatcher(this, 3));
        setListener(MyPreference.DateFormat.KEY_FORMAT, new DisplayPreferenceChangeDispatcher(this, 4));
        setListener(MyPreference.DateFormat.KEY_SEPARATOR, new DisplayPreferenceChangeDispatcher(this, 5));
        setListener(MyPreference.DateFormat.KEY_USE_TWO_DIGIT_YEARS, new DisplayPreferenceChangeDispatcher(this, 6));
        setListener(MyPreference.Display.KEY_USE_CRESCENT_MOON, new DisplayPreferenceChangeDispatcher(this, 7));
        // Kind 1 hands the switch's Boolean to the consumer.
        BiConsumer<Preference, Boolean> onTimeUseDeviceSettings = this::updateTimeSummary;
        // updateTimeSummary gets this switch as the changed preference, so its unsaved Boolean
        // replaces the stored state in the sample.
        setListener(KEY_TIME_USE_DEVICE_SETTINGS, new PreferenceChangeDispatcher(onTimeUseDeviceSettings, 1));

        // With no changed preference, every value comes from storage, so both headers show the
        // current formats as soon as the screen opens.
        updateTimeSummary(null, null);
        updateDateSummary(null, null);
        return view;
    }

    private void setListener(String key, Preference.OnPreferenceChangeListener listener) {
        // A missing key gives null here and throws NullPointerException.
        findPreference(key).setOnPreferenceChangeListener(listener);
    }

    // Entry points used by DisplayPreferenceChangeDispatcher and PreferenceChangeDispatcher. Each
    // returns true, so the preference stores the new value.
    public static boolean onTimeLeadingZeroPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateTimeSummary(preference, newValue);
        return true;
    }

    public static boolean onTime24PreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateTimeSummary(preference, newValue);
        return true;
    }

    public static boolean onTimeAmPmPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateTimeSummary(preference, newValue);
        return true;
    }

    public static boolean onDateUseDeviceSettingsPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateDateSummary(preference, newValue);
        return true;
    }

    public static boolean onDateFormatPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateDateSummary(preference, newValue);
        return true;
    }

    public static boolean onDateSeparatorPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateDateSummary(preference, newValue);
        return true;
    }

    public static boolean onDateTwoDigitYearsPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        fragment.updateDateSummary(preference, newValue);
        return true;
    }

    /**
     * The icons follow the stored value when the tabs reload on leaving settings.
     */
    public static boolean onMoonIconPreferenceChange(DisplayPreferencesFragment fragment, Preference preference, Object newValue) {
        // Returns true without updating any summary, so the new value is simply stored.
        return true;
    }

    public static boolean onStringPreferenceChange(BiConsumer consumer, Preference preference, Object newValue) {
        // A newValue that is not a String throws ClassCastException before the consumer runs.
        consumer.accept(preference, (String) newValue);
        return true;
    }

    public static boolean onBooleanPreferenceChange(BiConsumer consumer, Preference preference, Object newValue) {
        // The same rule applies here for Boolean values.
        consumer.accept(preference, (Boolean) newValue);
        return true;
    }

    /**
     * The change listener runs before the value is stored, so the changed preference's value is
     * taken from newValue and every other one from its preference.
     */
    private boolean isChecked(String key, Preference changed, Object newValue) {
        // For example, when the 24-hour switch turns on, its key equals changed.getKey(), so true
        // comes from newValue while the leading-zero switch reports its stored state. Each key
        // must name a two-state preference, or the cast fails.
        return changed != null && key.equals(changed.getKey())
                ? (Boolean) newValue
                : ((TwoStatePreference) findPreference(key)).isChecked();
    }

    private String getValue(String key, Preference changed, Object newValue) {
        // Uses the same rule as isChecked: the changed preference's pending String wins over its
        // stored text.
        if (changed != null && key.equals(changed.getKey())) {
            return (String) newValue;
        }
        Preference preference = findPreference(key);
        // A ListPreference gives its selected value; any other type is read as an
        // EditTextPreference and must be one.
        return preference instanceof ListPreference
                ? ((ListPreference) preference).getValue()
                : ((EditTextPreference) preference).getText();
    }

    private void updateTimeSummary(Preference changed, Object newValue) {
        // All four switches are read on every change, so any single change yields the whole new
        // time format.
        TimeFormatter formatter = new TimeFormatter(
                isChecked(KEY_TIME_USE_DEVICE_SETTINGS, changed, newValue),
                isChecked(KEY_TIME_24_HOUR_CLOCK, changed, newValue),
                isChecked(KEY_TIME_LEADING_ZERO, changed, newValue),
                isChecked(KEY_TIME_AM_PM_INDICATOR, changed, newValue));
        // The sample uses the time of the last change and is not refreshed while the screen stays
        // open.
        String time = formatter.format(Dependencies.now().toLocalTime());
        findPreference(KEY_TIME_FORMAT).setSummary(getString(R.string.displayed_as, time));
    }

    private void updateDateSummary(Preference changed, Object newValue) {
        // valueOf throws IllegalArgumentException if the format value is not the name of a
        // DateFormatType constant, and NullPointerException if it is null.
        DateFormatter formatter = new DateFormatter(
                isChecked(MyPreference.DateFormat.KEY_USE_DEVICE_SETTINGS, changed, newValue),
                DateFormatType.valueOf(getValue(MyPreference.DateFormat.KEY_FORMAT, changed, newValue)),
                getValue(MyPreference.DateFormat.KEY_SEPARATOR, changed, newValue),
                isChecked(MyPreference.DateFormat.KEY_USE_TWO_DIGIT_YEARS, changed, newValue));
        String date = formatter.format(Dependencies.today());
        findPreference(KEY_DATE_FORMAT).setSummary(getString(R.string.displayed_as, date));
    }
}
