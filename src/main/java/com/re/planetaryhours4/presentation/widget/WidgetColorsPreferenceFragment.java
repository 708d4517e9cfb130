/*
 * Builds the widget color settings screen from an XML resource and turns each color or
 * transparency change into a small Bundle for the callback given at construction.
 * onCreatePreferences looks up every preference by key and must run before onCreateView, which
 * attaches the change listeners. Each listener fills a fresh Bundle through one of the set methods
 * below, and the base class then passes that Bundle on. The advanced switch decides whether the
 * two shared day and night color pickers are enabled: while the switch is on they are disabled.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.re.planetaryhours4.R;

import java.util.function.Consumer;

/**
 * Each int and float field holds the last value its matching set method put into a Bundle, so it
 * reflects only changes made while this fragment instance exists; until then it is 0.
 */
public class WidgetColorsPreferenceFragment extends WidgetPreferencesBaseFragment {
  private static final String TAG = "WidgetColorsPrefFrag";
  private Preference dayBackgroundColorPreference;
  private Preference nightBackgroundColorPreference;
  private Preference backgroundTransparencyPreference;
  private SwitchPreference advancedPreference;
  private ColorPreferenceCompat dayColorPreference;
  private Preference nightColorPreference;
  private Preference planetIconDayColorPreference;
  private Preference planetIconNightColorPreference;
  private Preference hourNumberDayColorPreference;
  private Preference hourNumberNightColorPreference;
  private Preference indicatorDayColorPreference;
  private Preference indicatorNightColorPreference;
  private Preference handDayColorPreference;
  private Preference handNightColorPreference;
  /**
   * Filled by setBackgroundTransparency, so it lies between 0 and 1 for slider values from 0 to
   * 100.
   */
  private float backgroundTransparency;
  private int dayBackgroundColor;
  private int nightBackgroundColor;
  private int dayColor;
  private int nightColor;
  private int planetIconDayColor;
  private int planetIconNightColor;
  private int hourNumberDayColor;
  private int hourNumberNightColor;
  private int indicatorDayColor;
  private int indicatorNightColor;
  private int handDayColor;
  private int handNightColor;

  public WidgetColorsPreferenceFragment(Consumer<Bundle> onPreferencesChanged) {
    super(onPreferencesChanged);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Must run before any findPreference call; a lookup returns null for a key the resource does
    // not define, and later calls on that field would then throw NullPointerException.
    setPreferencesFromResource(R.xml.widget_color_preferences, rootKey);

    dayBackgroundColorPreference =
        findPreference(KEY_DAY_BACKGROUND);
    nightBackgroundColorPreference =
        findPreference(KEY_NIGHT_BACKGROUND);
    backgroundTransparencyPreference =
        findPreference(KEY_BACKGROUND_TRANSPARENCY);

    // findPreference is generic, so assigning it to a SwitchPreference or ColorPreferenceCompat
    // field throws ClassCastException here if the key resolves to another preference type.
    advancedPreference = findPreference(KEY_ADVANCED);
    dayColorPreference = findPreference(KEY_DAY_COLOR);
    nightColorPreference = findPreference(KEY_NIGHT_COLOR);
    planetIconDayColorPreference = findPreference(KEY_PLANET_ICON_DAY_COLOR);
    planetIconNightColorPreference = findPreference(KEY_PLANET_ICON_NIGHT_COLOR);
    hourNumberDayColorPreference = findPreference(KEY_HOUR_NUMBER_DAY_COLOR);
    hourNumberNightColorPreference = findPreference(KEY_HOUR_NUMBER_NIGHT_COLOR);
    indicatorDayColorPreference = findPreference(KEY_INDICATOR_DAY_COLOR);
    indicatorNightColorPreference = findPreference(KEY_INDICATOR_NIGHT_COLOR);
    handDayColorPreference = findPreference(KEY_HAND_DAY_COLOR);
    handNightColorPreference = findPreference(KEY_HAND_NIGHT_COLOR);

    // This listener goes straight on the preference rather than through the base class, so
    // toggling the switch only changes which pickers are enabled and sends no Bundle to the
    // callback.
    advancedPreference.setOnPreferenceChangeListener(this::toggleColorPreferencesEnabled);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Listeners are attached after the parent builds the view; the preference fields were filled
    // in onCreatePreferences, which the preference library runs earlier in the lifecycle, so they
    // are ready here.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    setOnPreferenceChangeListeners();
    return view;
  }

  /**
   * Each registration wraps a set method so that a change builds a new Bundle, lets the method
   * fill it and forwards it to the callback.
   */
  public void setOnPreferenceChangeListeners() {
    setOnPreferenceChangedListener(dayBackgroundColorPreference, this::setDayBackgroundColor);
    setOnPreferenceChangedListener(nightBackgroundColorPreference, this::setNightBackgroundColor);
    setOnPreferenceChangedListener(
        backgroundTransparencyPreference, this::setBackgroundTransparency);
    // The shared day and night pickers fan out to the four per-element keys rather than to their
    // own key, so one change reaches the receiver as four entries in a single Bundle.
    setOnPreferenceChangedListener(dayColorPreference, this::setAllDayColors);
    setOnPreferenceChangedListener(nightColorPreference, this::setAllNightColors);
    setOnPreferenceChangedListener(planetIconDayColorPreference, this::setPlanetIconDayColor);
    setOnPreferenceChangedListener(
        planetIconNightColorPreference, this::setPlanetIconNightColor);
    setOnPreferenceChangedListener(hourNumberDayColorPreference, this::setHourNumberDayColor);
    setOnPreferenceChangedListener(
        hourNumberNightColorPreference, this::setHourNumberNightColor);
    setOnPreferenceChangedListener(indicatorDayColorPreference, this::setIndicatorDayColor);
    setOnPreferenceChangedListener(indicatorNightColorPreference, this::setIndicatorNightColor);
    setOnPreferenceChangedListener(handDayColorPreference, this::setHandDayColor);
    setOnPreferenceChangedListener(handNightColorPreference, this::setHandNightColor);
    // These replace the listeners registered just above on the same preferences.
    setOnPreferenceChangedListener(planetIconDayColorPreference, this::setPlanetIconDayColorCopy);
    setOnPreferenceChangedListener(
        planetIconNightColorPreference, this::setPlanetIconNightColorCopy);
    setOnPreferenceChangedListener(hourNumberDayColorPreference, this::setHourNumberDayColorCopy);
    setOnPreferenceChangedListener(
        hourNumberNightColorPreference, this::setHourNumberNightColorCopy);
    setOnPreferenceChangedListener(
        indicatorDayColorPreference, this::setIndicatorDayColorDuplicate);
    setOnPreferenceChangedListener(
        indicatorNightColorPreference, this::setIndicatorNightColorDuplicate);
    setOnPreferenceChangedListener(handDayColorPreference, this::setHandDayColorDuplicate);
    setOnPreferenceChangedListener(handNightColorPreference, this::setHandNightColorDuplicate);

    // Sets the starting enabled state from the switch's saved value; after that,
    // toggleColorPreferencesEnabled keeps it in step on each change.
    dayColorPreference.setEnabled(!advancedPreference.isChecked());
    nightColorPreference.setEnabled(!advancedPreference.isChecked());
  }

  /**
   * Receives the switch's new checked state before it is stored and enables the shared pickers
   * only when that state is false; returning true lets the switch keep the new value.
   */
  private boolean toggleColorPreferencesEnabled(Preference preference, Object newValue) {
    boolean enabled = !(Boolean) newValue;
    dayColorPreference.setEnabled(enabled);
    nightColorPreference.setEnabled(enabled);
    return true;
  }

  void setBackgroundTransparency(Bundle bundle, Object object) {
    // Inverts a 0 to 100 value into a fraction: 30 gives (100 - 30) / 100 = 0.7, 0 gives 1.0 and
    // 100 gives 0.0; a value outside 0 to 100 gives a fraction outside 0 to 1.
    float backgroundTransparency = (100 - (Integer) object) / 100f;
    bundle.putFloat(KEY_BACKGROUND_TRANSPARENCY, backgroundTransparency);
    this.backgroundTransparency = backgroundTransparency;
  }

  /**
   * Writes one color under all four day element keys in the same Bundle; KEY_DAY_COLOR itself is
   * not put in the Bundle.
   */
  void setAllDayColors(Bundle bundle, Object object) {
    // The cast assumes the preference reports an Integer; any other value type throws
    // ClassCastException inside the change listener, as in every setter here.
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_DAY_COLOR, color);
    bundle.putInt(KEY_HOUR_NUMBER_DAY_COLOR, color);
    bundle.putInt(KEY_INDICATOR_DAY_COLOR, color);
    bundle.putInt(KEY_HAND_DAY_COLOR, color);
    dayColor = color;
  }

  void setAllNightColors(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_NIGHT_COLOR, color);
    bundle.putInt(KEY_HOUR_NUMBER_NIGHT_COLOR, color);
    bundle.putInt(KEY_INDICATOR_NIGHT_COLOR, color);
    bundle.putInt(KEY_HAND_NIGHT_COLOR, color);
    nightColor = color;
  }

  /**
   * Each single-key setter below casts the new value to int, puts it under exactly one key and
   * records it in the matching field.
   */
  void setDayBackgroundColor(Bundle bundle, Object object) {
    int backgroundColor = (Integer) object;
    bundle.putInt(KEY_DAY_BACKGROUND, backgroundColor);
    dayBackgroundColor = backgroundColor;
  }

  void setNightBackgroundColor(Bundle bundle, Object object) {
    int backgroundColor = (Integer) object;
    bundle.putInt(KEY_NIGHT_BACKGROUND, backgroundColor);
    nightBackgroundColor = backgroundColor;
  }

  void setPlanetIconDayColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_DAY_COLOR, color);
    planetIconDayColor = color;
  }

  void setPlanetIconNightColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_NIGHT_COLOR, color);
    planetIconNightColor = color;
  }

  void setHourNumberDayColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HOUR_NUMBER_DAY_COLOR, color);
    hourNumberDayColor = color;
  }

  void setHourNumberNightColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HOUR_NUMBER_NIGHT_COLOR, color);
    hourNumberNightColor = color;
  }

  void setIndicatorDayColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_INDICATOR_DAY_COLOR, color);
    indicatorDayColor = color;
  }

  void setIndicatorNightColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_INDICATOR_NIGHT_COLOR, color);
    indicatorNightColor = color;
  }

  void setHandDayColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HAND_DAY_COLOR, color);
    handDayColor = color;
  }

  void setHandNightColor(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HAND_NIGHT_COLOR, color);
    handNightColor = color;
  }

  /**
   * Same body as setPlanetIconDayColor; this method and the seven after it are the handlers that
   * stay registered on the per-element pickers once setOnPreferenceChangeListeners finishes.
   */
  void setPlanetIconDayColorCopy(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_DAY_COLOR, color);
    planetIconDayColor = color;
  }

  void setPlanetIconNightColorCopy(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_PLANET_ICON_NIGHT_COLOR, color);
    planetIconNightColor = color;
  }

  void setHourNumberDayColorCopy(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HOUR_NUMBER_DAY_COLOR, color);
    hourNumberDayColor = color;
  }

  void setHourNumberNightColorCopy(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HOUR_NUMBER_NIGHT_COLOR, color);
    hourNumberNightColor = color;
  }

  void setIndicatorDayColorDuplicate(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_INDICATOR_DAY_COLOR, color);
    indicatorDayColor = color;
  }

  void setIndicatorNightColorDuplicate(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_INDICATOR_NIGHT_COLOR, color);
    indicatorNightColor = color;
  }

  void setHandDayColorDuplicate(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HAND_DAY_COLOR, color);
    handDayColor = color;
  }

  void setHandNightColorDuplicate(Bundle bundle, Object object) {
    int color = (Integer) object;
    bundle.putInt(KEY_HAND_NIGHT_COLOR, color);
    handNightColor = color;
  }

  /**
   * Supplies the tag the base class logs under when no callback was given.
   */
  @Override
  public String tag() {
    return TAG;
  }
}
