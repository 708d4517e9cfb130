/*
 * Holds the full look of one clock widget as an immutable value. It covers how the planet icon and
 * hour number are laid out, the kinds of indicator and hand, a night-hours flag, day and night
 * colors for each drawn part, background transparency and five size factors. Instances move
 * through three stores that share one key set: SharedPreferences per app widget id (the id
 * appended to each key), SharedPreferences under the bare keys, and a Bundle. Preference reads
 * treat the style key as the marker of a saved record and fill any other missing key from DEFAULT.
 * To change a value, copy a style into Builder, call its setters, then call get().
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.re.planetaryhours4.support.MyPreference;

/**
 * Every field is public final and set once in the constructor, so a changed style is always a new
 * instance, usually made through Builder.
 */
public class WidgetStyle {
  /**
   * Serves both as the key of the layout enum and as the marker that a record exists. The
   * per-widget form is this string with the id appended, so id 42 gives "widget_style42". Changing
   * any key string makes earlier stored values unreadable: reads then fall back to DEFAULT or, for
   * this key, return null.
   */
  public static final String KEY_STYLE = "widget_style";
  /**
   * The same key names are used for Bundle entries and for preferences. In preferences each is
   * stored either bare or with an app widget id appended, depending on which save method ran.
   */
  private static final String KEY_HAND_TYPE = "widget_style_hand_type";
  private static final String KEY_INDICATOR_TYPE = "widget_style_indicator_type";
  private static final String KEY_NIGHT_HOURS_12 = "widget_style_night_hours_12";
  private static final String KEY_DAY_BACKGROUND_COLOR = "widget_style_day_background_color";
  private static final String KEY_NIGHT_BACKGROUND_COLOR = "widget_style_night_background_color";
  private static final String KEY_BACKGROUND_TRANSPARENCY = "widget_style_background_transparency";
  private static final String KEY_PLANET_ICON_DAY_COLOR = "widget_style_planet_icon_day_color";
  private static final String KEY_PLANET_ICON_NIGHT_COLOR = "widget_style_planet_icon_night_color";
  private static final String KEY_HOUR_NUMBER_DAY_COLOR = "widget_style_hour_number_day_color";
  private static final String KEY_HOUR_NUMBER_NIGHT_COLOR = "widget_style_hour_number_night_color";
  private static final String KEY_INDICATOR_COLOR_DAY_COLOR = "widget_style_indicator_day_color";
  private static final String KEY_INDICATOR_COLOR_NIGHT_COLOR = "widget_style_indicator_night_color";
  private static final String KEY_HAND_COLOR_DAY_COLOR = "widget_style_hand_day_color";
  private static final String KEY_HAND_COLOR_NIGHT_COLOR = "widget_style_hand_night_color";
  private static final String KEY_RESIZE_FACTOR_PLANET = "widget_style_resize_factor_planet";
  private static final String KEY_RESIZE_FACTOR_HALF_PLANET = "widget_style_resize_factor_half_planet";
  private static final String KEY_RESIZE_FACTOR_HOUR = "widget_style_resize_factor_hour";
  private static final String KEY_RESIZE_FACTOR_HALF_HOUR = "widget_style_resize_factor_half_hour";
  private static final String KEY_RESIZE_FACTOR_HAND = "widget_style_resize_factor_hand";

  // Default resize factors
  private static final float RESIZE_FACTOR_PLANET = 1f;
  /**
   * Used only to build DEFAULT. The preference readers take their fallbacks from DEFAULT's fields,
   * so a change here also changes what a stored record lacking that key reads as.
   */
  private static final float RESIZE_FACTOR_HOUR = 0.7f;
  private static final float RESIZE_FACTOR_HALF_PLANET = 0.6f;
  private static final float RESIZE_FACTOR_HALF_HOUR = 0.5f;
  private static final float RESIZE_FACTOR_HAND = 0.14f;


  /**
   * Arguments must follow the constructor order. After the three enums come the night-hours flag,
   * the two background colors and transparency 1f. Then come day/night pairs for planet icon, hour
   * number, indicator and hand, all white by day and black by night. Last are the sizes in the
   * order planet, hour, half planet, half hour, hand. Both preference readers use its fields as
   * fallbacks; the Bundle reader does not.
   */
  public static final WidgetStyle DEFAULT = new WidgetStyle(
      PlanetIconHourNumberStyle.PLANET_ONLY,
      IndicatorType.FULL_CIRCLE,
      HandType.SMALL,
      false,
      Color.TRANSPARENT,
      Color.TRANSPARENT,
      1f,
      Color.WHITE,
      Color.BLACK,
      Color.WHITE,
      Color.BLACK,
      Color.WHITE,
      Color.BLACK,
      Color.WHITE,
      Color.BLACK,
      RESIZE_FACTOR_PLANET,
      RESIZE_FACTOR_HOUR,
      RESIZE_FACTOR_HALF_PLANET,
      RESIZE_FACTOR_HALF_HOUR,
      RESIZE_FACTOR_HAND
  );

  public final PlanetIconHourNumberStyle planetIconHourNumberStyle;
  public final IndicatorType indicatorType;
  public final HandType handType;
  public final boolean nightHours12;
  /**
   * The class never chooses between a day and a night variant; it only stores both values of each
   * pair.
   */
  public final int dayBackgroundColor;
  public final int nightBackgroundColor;
  /**
   * No range is enforced here; any float is stored and read back unchanged.
   */
  public final float backgroundTransparency;
  public final int planetIconDayColor;
  public final int planetIconNightColor;
  public final int hourNumberDayColor;
  public final int hourNumberNightColor;
  public final int indicatorDayColor;
  public final int indicatorNightColor;
  public final int handDayColor;
  public final int handNightColor;
  /**
   * None of the five factors is validated, and a Bundle lacking their keys yields 0f for each.
   */
  public final float resizeFactorPlanet;
  public final float resizeFactorHour;
  public final float resizeFactorHalfPlanet;
  public final float resizeFactorHalfHour;
  public final float resizeFactorHand;

  // How the planet icon and hour number are drawn
  public enum PlanetIconHourNumberStyle {
    /**
     * Constants are saved by name() in preferences and by ordinal() in Bundles. Renaming one
     * breaks stored preferences; reordering or inserting changes what an existing Bundle decodes
     * to.
     */
    PLANET_ONLY, HOUR_ONLY,
    PLANET_LEFT_OF_HOUR, PLANET_RIGHT_OF_HOUR,
    PLANET_ABOVE_HOUR, PLANET_BELOW_HOUR
  }

  /**
   * NONE is ordinal 0, so a Bundle lacking the indicator key decodes to NONE.
   */
  public enum IndicatorType {
    NONE,
    FULL_CIRCLE, CIRCLE_WITH_GAP, GROWING_CIRCLE, SHRINKING_CIRCLE
  }

  /**
   * NONE is ordinal 0 here as well, so an empty Bundle decodes to PLANET_ONLY layout with no
   * indicator and no hand.
   */
  public enum HandType {
    NONE, SMALL,
    FULL
  }

  /**
   * Stores the arguments as given, with no checks. A null enum argument is kept and makes name()
   * or ordinal() throw NullPointerException in the save methods. Many parameters share a type, so
   * a swapped pair still compiles; every caller must keep this exact order.
   */
  public WidgetStyle(
      PlanetIconHourNumberStyle planetIconHourNumberStyle,
      IndicatorType indicatorType,
      HandType handType,
      boolean nightHours12,
      int dayBackgroundColor,
      int nightBackgroundColor,
      float backgroundTransparency,
      int planetIconDayColor,
      int planetIconNightColor,
      int hourNumberDayColor,
      int hourNumberNightColor,
      int indicatorDayColor,
      int indicatorNightColor,
      int handDayColor,
      int handNightColor,
      float resizeFactorPlanet,
      float resizeFactorHour,
      float resizeFactorHalfPlanet,
      float resizeFactorHalfHour,
      float resizeFactorHand
  ) {
    this.planetIconHourNumberStyle = planetIconHourNumberStyle;
    this.indicatorType = indicatorType;
    this.handType = handType;
    this.nightHours12 = nightHours12;
    this.dayBackgroundColor = dayBackgroundColor;
    this.nightBackgroundColor = nightBackgroundColor;
    this.backgroundTransparency = backgroundTransparency;
    this.planetIconDayColor = planetIconDayColor;
    this.planetIconNightColor = planetIconNightColor;
    this.hourNumberDayColor = hourNumberDayColor;
    this.hourNumberNightColor = hourNumberNightColor;
    this.indicatorDayColor = indicatorDayColor;
    this.indicatorNightColor = indicatorNightColor;
    this.handDayColor = handDayColor;
    this.handNightColor = handNightColor;
    this.resizeFactorPlanet = resizeFactorPlanet;
    this.resizeFactorHour = resizeFactorHour;
    this.resizeFactorHalfPlanet = resizeFactorHalfPlanet;
    this.resizeFactorHalfHour = resizeFactorHalfHour;
    this.resizeFactorHand = resizeFactorHand;
  }

  /**
   * Only the marker key is checked. A record whose other keys were removed still counts as
   * present, while one holding only other keys does not. The answer matches whether
   * of(appWidgetId, preferences) returns null.
   */
  public static boolean existsForAppWidgetId(int appWidgetId, SharedPreferences preferences) {
    return preferences.contains(KEY_STYLE + appWidgetId);
  }

  /**
   * Returns null when the marker key is absent, so callers must handle null. Otherwise each value
   * is read from its key plus the id; for id 7 the hand type comes from "widget_style_hand_type7".
   * Non-enum values missing from storage take DEFAULT's value. Enum values go through
   * MyPreference.getEnum, reading the name strings that saveToPreferences(int, SharedPreferences)
   * wrote.
   */
  public static WidgetStyle of(int appWidgetId, SharedPreferences preferences) {
    if (!preferences.contains(KEY_STYLE + appWidgetId)) {
      // no style information found
      return null;
    }

    return new WidgetStyle(
        MyPreference.getEnum(PlanetIconHourNumberStyle.class, preferences, KEY_STYLE + appWidgetId),
        MyPreference.getEnum(IndicatorType.class, preferences, KEY_INDICATOR_TYPE + appWidgetId),
        MyPreference.getEnum(HandType.class, preferences, KEY_HAND_TYPE + appWidgetId),
        preferences.getBoolean(KEY_NIGHT_HOURS_12 + appWidgetId, DEFAULT.nightHours12),
        preferences.getInt(KEY_DAY_BACKGROUND_COLOR + appWidgetId,
            DEFAULT.dayBackgroundColor),
        preferences.getInt(KEY_NIGHT_BACKGROUND_COLOR + appWidgetId,
            DEFAULT.nightBackgroundColor),
        preferences.getFloat(KEY_BACKGROUND_TRANSPARENCY + appWidgetId,
            DEFAULT.backgroundTransparency),
        preferences.getInt(KEY_PLANET_ICON_DAY_COLOR + appWidgetId, DEFAULT.planetIconDayColor),
        preferences.getInt(KEY_PLANET_ICON_NIGHT_COLOR + appWidgetId,
            DEFAULT.planetIconNightColor),
        preferences.getInt(KEY_HOUR_NUMBER_DAY_COLOR + appWidgetId, DEFAULT.hourNumberDayColor),
        preferences.getInt(KEY_HOUR_NUMBER_NIGHT_COLOR + appWidgetId,
            DEFAULT.hourNumberNightColor),
        preferences.getInt(KEY_INDICATOR_COLOR_DAY_COLOR + appWidgetId,
            DEFAULT.indicatorDayColor),
        preferences.getInt(KEY_INDICATOR_COLOR_NIGHT_COLOR + appWidgetId,
            DEFAULT.indicatorNightColor),
        preferences
            .getInt(KEY_HAND_COLOR_DAY_COLOR + appWidgetId, DEFAULT.handDayColor),
        preferences.getInt(KEY_HAND_COLOR_NIGHT_COLOR + appWidgetId, DEFAULT.handNightColor),
        preferences.getFloat(KEY_RESIZE_FACTOR_PLANET + appWidgetId, DEFAULT.resizeFactorPlanet),
        preferences.getFloat(KEY_RESIZE_FACTOR_HOUR + appWidgetId, DEFAULT.resizeFactorHour),
        preferences.getFloat(KEY_RESIZE_FACTOR_HALF_PLANET + appWidgetId,
            DEFAULT.resizeFactorHalfPlanet),
        preferences.getFloat(KEY_RESIZE_FACTOR_HALF_HOUR + appWidgetId,
            DEFAULT.resizeFactorHalfHour),
        preferences.getFloat(KEY_RESIZE_FACTOR_HAND + appWidgetId, DEFAULT.resizeFactorHand)
    );
  }

  /**
   * Removes all twenty keys for this id in one editor and one apply(). apply() updates the
   * in-memory preferences at once and writes to disk in the background. Keys that are absent are
   * simply skipped. Afterwards existsForAppWidgetId returns false for this id. Any key added to
   * the class must be added here too, or it stays behind after the widget's record is removed.
   */
  public static void removeFromPreference(int appWidgetId, SharedPreferences preferences) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(KEY_STYLE + appWidgetId)
        .remove(KEY_INDICATOR_TYPE + appWidgetId)
        .remove(KEY_HAND_TYPE + appWidgetId)
        .remove(KEY_NIGHT_HOURS_12 + appWidgetId)
        .remove(KEY_DAY_BACKGROUND_COLOR + appWidgetId)
        .remove(KEY_NIGHT_BACKGROUND_COLOR + appWidgetId)
        .remove(KEY_BACKGROUND_TRANSPARENCY + appWidgetId)
        .remove(KEY_PLANET_ICON_DAY_COLOR + appWidgetId)
        .remove(KEY_PLANET_ICON_NIGHT_COLOR + appWidgetId)
        .remove(KEY_HOUR_NUMBER_DAY_COLOR + appWidgetId)
        .remove(KEY_HOUR_NUMBER_NIGHT_COLOR + appWidgetId)
        .remove(KEY_INDICATOR_COLOR_DAY_COLOR + appWidgetId)
        .remove(KEY_INDICATOR_COLOR_NIGHT_COLOR + appWidgetId)
        .remove(KEY_HAND_COLOR_DAY_COLOR + appWidgetId)
        .remove(KEY_HAND_COLOR_NIGHT_COLOR + appWidgetId)
        .remove(KEY_RESIZE_FACTOR_PLANET + appWidgetId)
        .remove(KEY_RESIZE_FACTOR_HOUR + appWidgetId)
        .remove(KEY_RESIZE_FACTOR_HALF_PLANET + appWidgetId)
        .remove(KEY_RESIZE_FACTOR_HALF_HOUR + appWidgetId)
        .remove(KEY_RESIZE_FACTOR_HAND + appWidgetId)
        .apply();
  }

  /**
   * Writes every field under its key plus the id in one apply(), with enums stored as name()
   * strings. Writing the marker key makes existsForAppWidgetId true. Saving again for the same id
   * overwrites the earlier values.
   */
  public void saveToPreferences(int appWidgetId, SharedPreferences preferences) {
    preferences.edit()
        .putString(KEY_STYLE + appWidgetId, planetIconHourNumberStyle.name())
        .putString(KEY_INDICATOR_TYPE + appWidgetId, indicatorType.name())
        .putString(KEY_HAND_TYPE + appWidgetId, handType.name())
        .putBoolean(KEY_NIGHT_HOURS_12 + appWidgetId, nightHours12)
        .putInt(KEY_DAY_BACKGROUND_COLOR + appWidgetId, dayBackgroundColor)
        .putInt(KEY_NIGHT_BACKGROUND_COLOR + appWidgetId, nightBackgroundColor)
        .putFloat(KEY_BACKGROUND_TRANSPARENCY + appWidgetId, backgroundTransparency)
        .putInt(KEY_PLANET_ICON_DAY_COLOR + appWidgetId, planetIconDayColor)
        .putInt(KEY_PLANET_ICON_NIGHT_COLOR + appWidgetId, planetIconNightColor)
        .putInt(KEY_HOUR_NUMBER_DAY_COLOR + appWidgetId, hourNumberDayColor)
        .putInt(KEY_HOUR_NUMBER_NIGHT_COLOR + appWidgetId, hourNumberNightColor)
        .putInt(KEY_INDICATOR_COLOR_DAY_COLOR + appWidgetId, indicatorDayColor)
        .putInt(KEY_INDICATOR_COLOR_NIGHT_COLOR + appWidgetId, indicatorNightColor)
        .putInt(KEY_HAND_COLOR_DAY_COLOR + appWidgetId, handDayColor)
        .putInt(KEY_HAND_COLOR_NIGHT_COLOR + appWidgetId, handNightColor)
        .putFloat(KEY_RESIZE_FACTOR_PLANET + appWidgetId, resizeFactorPlanet)
        .putFloat(KEY_RESIZE_FACTOR_HOUR + appWidgetId, resizeFactorHour)
        .putFloat(KEY_RESIZE_FACTOR_HALF_PLANET + appWidgetId, resizeFactorHalfPlanet)
        .putFloat(KEY_RESIZE_FACTOR_HALF_HOUR + appWidgetId, resizeFactorHalfHour)
        .putFloat(KEY_RESIZE_FACTOR_HAND + appWidgetId, resizeFactorHand)
        .apply();
  }

  // Reads the style stored without an app widget id
  public static WidgetStyle of(SharedPreferences preferences) {
    // This record is separate from every per-widget record: id 3 uses "widget_style3", while this
    // reads "widget_style". A missing marker gives null, and other missing keys take DEFAULT's
    // values.
    if (!preferences.contains(KEY_STYLE)) {
      return null;
    }

    return new WidgetStyle(
        MyPreference.getEnum(PlanetIconHourNumberStyle.class, preferences, KEY_STYLE),
        MyPreference.getEnum(IndicatorType.class, preferences, KEY_INDICATOR_TYPE),
        MyPreference.getEnum(HandType.class, preferences, KEY_HAND_TYPE),
        preferences.getBoolean(KEY_NIGHT_HOURS_12, DEFAULT.nightHours12),
        preferences.getInt(KEY_DAY_BACKGROUND_COLOR, DEFAULT.dayBackgroundColor),
        preferences.getInt(KEY_NIGHT_BACKGROUND_COLOR, DEFAULT.nightBackgroundColor),
        preferences.getFloat(KEY_BACKGROUND_TRANSPARENCY, DEFAULT.backgroundTransparency),
        preferences.getInt(KEY_PLANET_ICON_DAY_COLOR, DEFAULT.planetIconDayColor),
        preferences.getInt(KEY_PLANET_ICON_NIGHT_COLOR, DEFAULT.planetIconNightColor),
        preferences.getInt(KEY_HOUR_NUMBER_DAY_COLOR, DEFAULT.hourNumberDayColor),
        preferences.getInt(KEY_HOUR_NUMBER_NIGHT_COLOR, DEFAULT.hourNumberNightColor),
        preferences.getInt(KEY_INDICATOR_COLOR_DAY_COLOR, DEFAULT.indicatorDayColor),
        preferences.getInt(KEY_INDICATOR_COLOR_NIGHT_COLOR, DEFAULT.indicatorNightColor),
        preferences.getInt(KEY_HAND_COLOR_DAY_COLOR, DEFAULT.handDayColor),
        preferences.getInt(KEY_HAND_COLOR_NIGHT_COLOR, DEFAULT.handNightColor),
        preferences.getFloat(KEY_RESIZE_FACTOR_PLANET, DEFAULT.resizeFactorPlanet),
        preferences.getFloat(KEY_RESIZE_FACTOR_HOUR, DEFAULT.resizeFactorHour),
        preferences.getFloat(KEY_RESIZE_FACTOR_HALF_PLANET, DEFAULT.resizeFactorHalfPlanet),
        preferences.getFloat(KEY_RESIZE_FACTOR_HALF_HOUR, DEFAULT.resizeFactorHalfHour),
        preferences.getFloat(KEY_RESIZE_FACTOR_HAND, DEFAULT.resizeFactorHand)
    );
  }

  // Stores the style without an app widget id
  public void saveToPreferences(SharedPreferences preferences) {
    // Overwrites only the bare-key record and leaves per-widget records untouched. It is read back
    // by of(SharedPreferences).
    preferences.edit()
        .putString(KEY_STYLE, planetIconHourNumberStyle.name())
        .putString(KEY_INDICATOR_TYPE, indicatorType.name())
        .putString(KEY_HAND_TYPE, handType.name())
        .putBoolean(KEY_NIGHT_HOURS_12, nightHours12)
        .putInt(KEY_DAY_BACKGROUND_COLOR, dayBackgroundColor)
        .putInt(KEY_NIGHT_BACKGROUND_COLOR, nightBackgroundColor)
        .putFloat(KEY_BACKGROUND_TRANSPARENCY, backgroundTransparency)
        .putInt(KEY_PLANET_ICON_DAY_COLOR, planetIconDayColor)
        .putInt(KEY_PLANET_ICON_NIGHT_COLOR, planetIconNightColor)
        .putInt(KEY_HOUR_NUMBER_DAY_COLOR, hourNumberDayColor)
        .putInt(KEY_HOUR_NUMBER_NIGHT_COLOR, hourNumberNightColor)
        .putInt(KEY_INDICATOR_COLOR_DAY_COLOR, indicatorDayColor)
        .putInt(KEY_INDICATOR_COLOR_NIGHT_COLOR, indicatorNightColor)
        .putInt(KEY_HAND_COLOR_DAY_COLOR, handDayColor)
        .putInt(KEY_HAND_COLOR_NIGHT_COLOR, handNightColor)
        .putFloat(KEY_RESIZE_FACTOR_PLANET, resizeFactorPlanet)
        .putFloat(KEY_RESIZE_FACTOR_HOUR, resizeFactorHour)
        .putFloat(KEY_RESIZE_FACTOR_HALF_PLANET, resizeFactorHalfPlanet)
        .putFloat(KEY_RESIZE_FACTOR_HALF_HOUR, resizeFactorHalfHour)
        .putFloat(KEY_RESIZE_FACTOR_HAND, resizeFactorHand)
        .apply();
  }

  // Enums are stored in the bundle by ordinal
  public static WidgetStyle of(Bundle bundle) {
    // Expects a Bundle filled by toBundle. Missing keys read as 0, 0f or false rather than
    // DEFAULT. An empty Bundle therefore gives the first constant of each enum, colors of 0
    // (Color.TRANSPARENT), transparency 0 and zero sizes. An ordinal outside an enum's range
    // throws ArrayIndexOutOfBoundsException.
    return new WidgetStyle(
        PlanetIconHourNumberStyle.values()[bundle.getInt(KEY_STYLE)],
        IndicatorType.values()[bundle.getInt(KEY_INDICATOR_TYPE)],
        HandType.values()[bundle.getInt(KEY_HAND_TYPE)],
        bundle.getBoolean(KEY_NIGHT_HOURS_12),
        bundle.getInt(KEY_DAY_BACKGROUND_COLOR),
        bundle.getInt(KEY_NIGHT_BACKGROUND_COLOR),
        bundle.getFloat(KEY_BACKGROUND_TRANSPARENCY),
        bundle.getInt(KEY_PLANET_ICON_DAY_COLOR),
        bundle.getInt(KEY_PLANET_ICON_NIGHT_COLOR),
        bundle.getInt(KEY_HOUR_NUMBER_DAY_COLOR),
        bundle.getInt(KEY_HOUR_NUMBER_NIGHT_COLOR),
        bundle.getInt(KEY_INDICATOR_COLOR_DAY_COLOR),
        bundle.getInt(KEY_INDICATOR_COLOR_NIGHT_COLOR),
        bundle.getInt(KEY_HAND_COLOR_DAY_COLOR),
        bundle.getInt(KEY_HAND_COLOR_NIGHT_COLOR),
        bundle.getFloat(KEY_RESIZE_FACTOR_PLANET),
        bundle.getFloat(KEY_RESIZE_FACTOR_HOUR),
        bundle.getFloat(KEY_RESIZE_FACTOR_HALF_PLANET),
        bundle.getFloat(KEY_RESIZE_FACTOR_HALF_HOUR),
        bundle.getFloat(KEY_RESIZE_FACTOR_HAND)
    );

  }

  /**
   * Writes into a Bundle owned by the caller, overwriting entries with the same keys and leaving
   * other entries alone. Enums go in as ordinals, for example HandType.FULL as 2, which is what
   * of(Bundle) indexes with.
   */
  public void toBundle(Bundle out) {
    out.putInt(KEY_STYLE, planetIconHourNumberStyle.ordinal());
    out.putInt(KEY_INDICATOR_TYPE, indicatorType.ordinal());
    out.putInt(KEY_HAND_TYPE, handType.ordinal());
    out.putBoolean(KEY_NIGHT_HOURS_12, nightHours12);
    out.putInt(KEY_DAY_BACKGROUND_COLOR, dayBackgroundColor);
    out.putInt(KEY_NIGHT_BACKGROUND_COLOR, nightBackgroundColor);
    out.putFloat(KEY_BACKGROUND_TRANSPARENCY, backgroundTransparency);
    out.putInt(KEY_PLANET_ICON_DAY_COLOR, planetIconDayColor);
    out.putInt(KEY_PLANET_ICON_NIGHT_COLOR, planetIconNightColor);
    out.putInt(KEY_HOUR_NUMBER_DAY_COLOR, hourNumberDayColor);
    out.putInt(KEY_HOUR_NUMBER_NIGHT_COLOR, hourNumberNightColor);
    out.putInt(KEY_INDICATOR_COLOR_DAY_COLOR, indicatorDayColor);
    out.putInt(KEY_INDICATOR_COLOR_NIGHT_COLOR, indicatorNightColor);
    out.putInt(KEY_HAND_COLOR_DAY_COLOR, handDayColor);
    out.putInt(KEY_HAND_COLOR_NIGHT_COLOR, handNightColor);
    out.putFloat(KEY_RESIZE_FACTOR_PLANET, resizeFactorPlanet);
    out.putFloat(KEY_RESIZE_FACTOR_HOUR, resizeFactorHour);
    out.putFloat(KEY_RESIZE_FACTOR_HALF_PLANET, resizeFactorHalfPlanet);
    out.putFloat(KEY_RESIZE_FACTOR_HALF_HOUR, resizeFactorHalfHour);
    out.putFloat(KEY_RESIZE_FACTOR_HAND, resizeFactorHand);
  }

  /**
   * Colors print as signed ints, so Color.WHITE shows as -1 and Color.BLACK as -16777216.
   */
  @Override
  public String toString() {
    return "WidgetStyle{" +
        "planetIconHourNumberStyle=" + planetIconHourNumberStyle +
        ", indicatorType=" + indicatorType +
        ", handType=" + handType +
        ", nightHours12=" + nightHours12 +
        ", dayBackgroundColor=" + dayBackgroundColor +
        ", nightBackgroundColor=" + nightBackgroundColor +
        ", backgroundTransparency=" + backgroundTransparency +
        ", planetIconDayColor=" + planetIconDayColor +
        ", planetIconNightColor=" + planetIconNightColor +
        ", hourNumberDayColor=" + hourNumberDayColor +
        ", hourNumberNightColor=" + hourNumberNightColor +
        ", indicatorDayColor=" + indicatorDayColor +
        ", indicatorNightColor=" + indicatorNightColor +
        ", handDayColor=" + handDayColor +
        ", handNightColor=" + handNightColor +
        ", resizeFactorPlanet=" + resizeFactorPlanet +
        ", resizeFactorHour=" + resizeFactorHour +
        ", resizeFactorHalfPlanet=" + resizeFactorHalfPlanet +
        ", resizeFactorHalfHour=" + resizeFactorHalfHour +
        ", resizeFactorHand=" + resizeFactorHand +
        '}';
  }

  // ---------------------------------------------------------- //

  // Builder for easier building of objects
  public static class Builder {
    /**
     * Mutable working copies of a style's fields. Nothing is defaulted, so they are filled only by
     * the constructor that takes a base.
     */
    private PlanetIconHourNumberStyle planetIconHourNumberStyle;
    private IndicatorType indicatorType;
    private HandType handType;
    private boolean nightHours12;
    private int dayBackgroundColor;
    private int nightBackgroundColor;
    private float backgroundTransparency;
    private int planetIconDayColor;
    private int planetIconNightColor;
    private int hourNumberDayColor;
    private int hourNumberNightColor;
    private int indicatorDayColor;
    private int indicatorNightColor;
    private int handDayColor;
    private int handNightColor;
    private float resizeFactorPlanet;
    /**
     * Declared in a different order from the WidgetStyle constructor. get() passes each field by
     * name, so the order in get() matters and the order here does not.
     */
    private float resizeFactorHalfPlanet;
    private float resizeFactorHour;
    private float resizeFactorHalfHour;
    private float resizeFactorHand;

    /**
     * Copies every field from base, which itself is never changed. Passing DEFAULT starts from the
     * default look, while a null base throws NullPointerException on the first read.
     */
    public Builder(WidgetStyle base) {
      this.planetIconHourNumberStyle = base.planetIconHourNumberStyle;
      this.indicatorType = base.indicatorType;
      this.handType = base.handType;
      this.nightHours12 = base.nightHours12;
      this.dayBackgroundColor = base.dayBackgroundColor;
      this.nightBackgroundColor = base.nightBackgroundColor;
      this.backgroundTransparency = base.backgroundTransparency;
      this.planetIconDayColor = base.planetIconDayColor;
      this.planetIconNightColor = base.planetIconNightColor;
      this.hourNumberDayColor = base.hourNumberDayColor;
      this.hourNumberNightColor = base.hourNumberNightColor;
      this.indicatorDayColor = base.indicatorDayColor;
      this.indicatorNightColor = base.indicatorNightColor;
      this.handDayColor = base.handDayColor;
      this.handNightColor = base.handNightColor;
      this.resizeFactorPlanet = base.resizeFactorPlanet;
      this.resizeFactorHalfPlanet = base.resizeFactorHalfPlanet;
      this.resizeFactorHour = base.resizeFactorHour;
      this.resizeFactorHalfHour = base.resizeFactorHalfHour;
      this.resizeFactorHand = base.resizeFactorHand;
    }

    /**
     * Builds a fresh WidgetStyle on each call. The builder can keep being changed and get() called
     * again without affecting styles returned earlier.
     */
    public WidgetStyle get() {
      return new WidgetStyle(
          planetIconHourNumberStyle,
          indicatorType,
          handType,
          nightHours12,
          dayBackgroundColor,
          nightBackgroundColor,
          backgroundTransparency,
          planetIconDayColor,
          planetIconNightColor,
          hourNumberDayColor,
          hourNumberNightColor,
          indicatorDayColor,
          indicatorNightColor,
          handDayColor,
          handNightColor,
          resizeFactorPlanet,
          resizeFactorHour,
          resizeFactorHalfPlanet,
          resizeFactorHalfHour,
          resizeFactorHand
      );
    }

    // region Simple setters

    public Builder withBackgroundTransparency(float backgroundTransparency) {
      // Each setter overwrites one field and returns this for chaining, for example new
      // Builder(DEFAULT).withHandType(HandType.FULL).withNightHours12(true).get(). None of them
      // validates its value.
      this.backgroundTransparency = backgroundTransparency;
      return this;
    }

    public Builder withDayBackgroundColor(int dayBackgroundColor) {
      this.dayBackgroundColor = dayBackgroundColor;
      return this;
    }

    public Builder withHandDayColor(int handDayColor) {
      this.handDayColor = handDayColor;
      return this;
    }

    public Builder withHandNightColor(int handNightColor) {
      this.handNightColor = handNightColor;
      return this;
    }

    /**
     * Sets the same field as withResizeFactorHand, so whichever of the two is called last wins.
     */
    public Builder withHandSize(float resizeFactorHand) {
      this.resizeFactorHand = resizeFactorHand;
      return this;
    }

    public Builder withHandType(HandType handType) {
      this.handType = handType;
      return this;
    }

    public Builder withHourNumberDayColor(int hourNumberDayColor) {
      this.hourNumberDayColor = hourNumberDayColor;
      return this;
    }

    public Builder withHourNumberNightColor(int hourNumberNightColor) {
      this.hourNumberNightColor = hourNumberNightColor;
      return this;
    }

    public Builder withIndicatorDayColor(int indicatorDayColor) {
      this.indicatorDayColor = indicatorDayColor;
      return this;
    }

    public Builder withIndicatorNightColor(int indicatorNightColor) {
      this.indicatorNightColor = indicatorNightColor;
      return this;
    }

    public Builder withIndicatorType(IndicatorType indicatorType) {
      this.indicatorType = indicatorType;
      return this;
    }

    public Builder withNightBackgroundColor(int nightBackgroundColor) {
      this.nightBackgroundColor = nightBackgroundColor;
      return this;
    }

    public Builder withNightHours12(boolean nightHours12) {
      this.nightHours12 = nightHours12;
      return this;
    }

    public Builder withPlanetIconDayColor(int planetIconDayColor) {
      this.planetIconDayColor = planetIconDayColor;
      return this;
    }

    public Builder withPlanetIconNightColor(int planetIconNightColor) {
      this.planetIconNightColor = planetIconNightColor;
      return this;
    }

    /**
     * Fills the fourth of the five size arguments that get() passes to the constructor.
     */
    public Builder withResizeFactorHalfHour(float resizeFactorHalfHer) {
      this.resizeFactorHalfHour = resizeFactorHalfHer;
      return this;
    }

    public Builder withResizeFactorHalfPlanet(float resizeFactorHalfPlanet) {
      this.resizeFactorHalfPlanet = resizeFactorHalfPlanet;
      return this;
    }

    /**
     * Same field as withHandSize.
     */
    public Builder withResizeFactorHand(float resizeFactorHand) {
      this.resizeFactorHand = resizeFactorHand;
      return this;
    }

    public Builder withResizeFactorHour(float resizeFactorHour) {
      this.resizeFactorHour = resizeFactorHour;
      return this;
    }

    public Builder withResizeFactorPlanet(float resizeFactorPlanet) {
      this.resizeFactorPlanet = resizeFactorPlanet;
      return this;
    }

    /**
     * Sets the layout enum, the value saved under the marker key. A null here makes both save
     * methods and toBundle throw on name() or ordinal().
     */
    public Builder withStyle(PlanetIconHourNumberStyle planetIconHourNumberStyle) {
      this.planetIconHourNumberStyle = planetIconHourNumberStyle;
      return this;
    }

    // endregion
  }
}
