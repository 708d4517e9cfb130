/*
 * Builds the general widget settings screen and forwards changes to the style, night-hours,
 * indicator-type and hand-type preferences to the callback as single-entry Bundles.
 * onCreatePreferences loads the XML, keeps four preferences and sets the starting enabled state of
 * the 12 night hours option. onCreateView then attaches handlers; each parses the new value,
 * updates the matching public field and sends it on. Enum choices are sent as ordinals, so the
 * receiver depends on the order of the WidgetStyle enum constants.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.Support;

import java.util.function.Consumer;

public class WidgetPreferencesFragment extends WidgetPreferencesBaseFragment {
  private static final String TAG = "WidgetPreferencesFrag";
  /**
   * These public fields start from WidgetStyle.DEFAULT and, within this class, change only through
   * the handlers below, so they do not reflect saved preference values until the user changes one.
   */
  public WidgetStyle.PlanetIconHourNumberStyle planetIconHourNumberStyle =
      WidgetStyle.DEFAULT.planetIconHourNumberStyle;
  public WidgetStyle.IndicatorType indicatorType = WidgetStyle.DEFAULT.indicatorType;
  public WidgetStyle.HandType handType = WidgetStyle.DEFAULT.handType;
  public boolean nightHours12 = WidgetStyle.DEFAULT.nightHours12;
  private Preference widgetStylePreference;
  private Preference nightHours12Preference;
  private Preference indicatorTypePreference;
  private Preference handTypePreference;

  public WidgetPreferencesFragment(Consumer<Bundle> onPreferencesChanged) {
    super(onPreferencesChanged);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.widget_preferences, rootKey);

    widgetStylePreference = findPreference(KEY_WIDGET_STYLE);
    nightHours12Preference = findPreference(KEY_NIGHT_HOURS_12);
    indicatorTypePreference = findPreference(KEY_INDICATOR_TYPE);
    handTypePreference = findPreference(KEY_HAND_TYPE);
    // The saved style sets whether the 12 night hours option starts enabled.
    nightHours12Preference.setEnabled(!WidgetStyle.PlanetIconHourNumberStyle.PLANET_ONLY.name()
        .equals(((ListPreference) widgetStylePreference).getValue()));

    Support.setNumericInput(this, KEY_PLANET_SIZE);
    Support.setNumericInput(this, KEY_HOUR_NUMBER_SIZE);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Handlers are attached here, after onCreatePreferences has filled the preference fields; each
    // returns true so the preference stores the chosen value.
    widgetStylePreference.setOnPreferenceChangeListener(this::setWidgetStyle);
    nightHours12Preference.setOnPreferenceChangeListener(this::setNightHours12);
    indicatorTypePreference.setOnPreferenceChangeListener(this::setIndicatorType);
    handTypePreference.setOnPreferenceChangeListener(this::setHandType);
    return view;
  }

  boolean setWidgetStyle(Preference preference, Object newWidgetStyle) {
    // valueOf needs the list entry value to match an enum constant name exactly; any other string
    // throws IllegalArgumentException before anything is sent.
    planetIconHourNumberStyle =
        WidgetStyle.PlanetIconHourNumberStyle.valueOf((String) newWidgetStyle);
    // Choosing PLANET_ONLY disables the 12 night hours option and any other style enables it
    // again; the option's stored value is left as it is.
    nightHours12Preference.setEnabled(
        planetIconHourNumberStyle != WidgetStyle.PlanetIconHourNumberStyle.PLANET_ONLY);
    Bundle bundle = new Bundle();
    // The ordinal is sent, not the name, so inserting or reordering enum constants changes what an
    // existing number means to the receiver.
    bundle.putInt(KEY_WIDGET_STYLE, planetIconHourNumberStyle.ordinal());
    callOnPreferencesChanged(bundle);
    return true;
  }

  boolean setNightHours12(Preference preference, Object newNightHours12) {
    // Unboxing into the boolean field throws NullPointerException if the new value is null.
    Boolean value = (Boolean) newNightHours12;
    nightHours12 = value;
    Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_NIGHT_HOURS_12, value);
    callOnPreferencesChanged(bundle);
    return true;
  }

  /**
   * Works like setWidgetStyle without the enabling step: the string is parsed to an enum constant,
   * stored and sent as its ordinal.
   */
  boolean setIndicatorType(Preference preference, Object newIndicatorType) {
    indicatorType = WidgetStyle.IndicatorType.valueOf((String) newIndicatorType);
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_INDICATOR_TYPE, indicatorType.ordinal());
    callOnPreferencesChanged(bundle);
    return true;
  }

  /**
   * Same pattern for the hand type; an unknown name throws IllegalArgumentException before the
   * field or the callback is touched.
   */
  boolean setHandType(Preference preference, Object newHandType) {
    handType = WidgetStyle.HandType.valueOf((String) newHandType);
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_HAND_TYPE, handType.ordinal());
    callOnPreferencesChanged(bundle);
    return true;
  }

  /**
   * Supplies the tag the base class logs under when the callback is null.
   */
  @Override
  public String tag() {
    return TAG;
  }
}
