/*
 * Shared base for the widget settings screens: it holds the preference keys they read and write,
 * keeps the callback passed at construction, and turns preference changes into Bundles for that
 * callback. A subclass registers a BiConsumer through setOnPreferenceChangedListener. When the
 * preference changes, handlePreferenceChange creates an empty Bundle, lets the BiConsumer fill it
 * from the new value and hands it to callOnPreferencesChanged. removeFromPreferences clears all 21
 * key constants from a SharedPreferences store.
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public abstract class WidgetPreferencesBaseFragment extends PreferenceFragmentCompat {
  public static final String KEY_WIDGET_STYLE = "widget_style";
  public static final String KEY_PLANET_SIZE = "planet_size";
  public static final String KEY_HOUR_NUMBER_SIZE = "hour_number_size";
  public static final String KEY_HAND_SIZE = "widget_style_hand_size";
  public static final String KEY_NIGHT_HOURS_12 = "night_hours_12";
  public static final String KEY_INDICATOR_TYPE = "indicator_type";
  public static final String KEY_HAND_TYPE = "hand_type";
  public static final String KEY_DAY_COLOR = "day_color";
  public static final String KEY_NIGHT_COLOR = "night_color";
  public static final String KEY_PLANET_ICON_DAY_COLOR = "planet_icon_day_color";
  public static final String KEY_PLANET_ICON_NIGHT_COLOR = "planet_icon_night_color";
  public static final String KEY_HOUR_NUMBER_DAY_COLOR = "hour_number_day_color";
  public static final String KEY_HOUR_NUMBER_NIGHT_COLOR = "hour_number_night_color";
  public static final String KEY_INDICATOR_DAY_COLOR = "indicator_day_color";
  public static final String KEY_INDICATOR_NIGHT_COLOR = "indicator_night_color";
  public static final String KEY_HAND_DAY_COLOR = "hand_day_color";
  public static final String KEY_HAND_NIGHT_COLOR = "hand_night_color";
  public static final String KEY_DAY_BACKGROUND = "day_background_color";
  public static final String KEY_NIGHT_BACKGROUND = "night_background_color";
  public static final String KEY_BACKGROUND_TRANSPARENCY = "background_transparency";
  public static final String KEY_ADVANCED = "one_color";
  /**
   * May be null; callOnPreferencesChanged then logs a warning instead of forwarding.
   */
  private Consumer<Bundle> onPreferencesChanged;

  public WidgetPreferencesBaseFragment(Consumer<Bundle> onPreferencesChanged) {
    this.onPreferencesChanged = onPreferencesChanged;
  }

  /**
   * Batches every removal in one editor and commits with apply, which updates the in-memory values
   * at once and writes to disk in the background; removing a key that is absent has no effect.
   */
  public static void removeFromPreferences(SharedPreferences preferences) {
    preferences
        .edit()
        .remove(KEY_DAY_BACKGROUND)
        .remove(KEY_NIGHT_BACKGROUND)
        .remove(KEY_BACKGROUND_TRANSPARENCY)
        .remove(KEY_ADVANCED)
        .remove(KEY_WIDGET_STYLE)
        .remove(KEY_PLANET_SIZE)
        .remove(KEY_HOUR_NUMBER_SIZE)
        .remove(KEY_HAND_SIZE)
        .remove(KEY_NIGHT_HOURS_12)
        .remove(KEY_INDICATOR_TYPE)
        .remove(KEY_HAND_TYPE)
        .remove(KEY_DAY_COLOR)
        .remove(KEY_NIGHT_COLOR)
        .remove(KEY_PLANET_ICON_DAY_COLOR)
        .remove(KEY_PLANET_ICON_NIGHT_COLOR)
        .remove(KEY_HOUR_NUMBER_DAY_COLOR)
        .remove(KEY_HOUR_NUMBER_NIGHT_COLOR)
        .remove(KEY_INDICATOR_DAY_COLOR)
        .remove(KEY_INDICATOR_NIGHT_COLOR)
        .remove(KEY_HAND_DAY_COLOR)
        .remove(KEY_HAND_NIGHT_COLOR)
        .apply();
  }

  /**
   * Uses a fresh Bundle for each change, so the callback sees only the keys this one change wrote.
   * Always returns true, which tells the preference to accept and store the new value; an
   * exception thrown by the consumer propagates out of the listener instead.
   */
  boolean handlePreferenceChange(
      BiConsumer consumer, Preference preference, Object object) {
    Bundle bundle = new Bundle();
    consumer.accept(bundle, object);
    callOnPreferencesChanged(bundle);
    return true;
  }

  /**
   * Logs under the subclass's tag rather than failing when no callback was supplied, so a change
   * still gets stored but reaches no receiver.
   */
  public void callOnPreferencesChanged(Bundle bundle) {
    if (onPreferencesChanged != null) {
      onPreferencesChanged.accept(bundle);
    } else {
      Log.w(tag(), "callOnPreferencesChanged: onPreferencesChanged is null.");
    }
  }

  /**
   * Replaces any change listener the preference already has, since a preference holds a single
   * one; the preference must not be null.
   */
  public void setOnPreferenceChangedListener(
      Preference preference, BiConsumer<Bundle, Object> consumer) {
    preference.setOnPreferenceChangeListener(
        (changedPreference, newValue) ->
            handlePreferenceChange(consumer, changedPreference, newValue));
  }

  public abstract String tag();
}
