/*
 * Lists the seven planets in the cycle that next() walks. Each carries its symbol drawables, its
 * name string and the string of the weekday it rules. ofDayOfWeek maps a java.time weekday to its
 * ruler by index arithmetic. For the moon, the image getters follow the crescent preference; every
 * other planet returns its stored IDs. Formatters uses this type for day names and for naming the
 * planet of the following hour.
 */
package com.re.planetaryhours4.support;

import android.content.SharedPreferences;

import com.re.planetaryhours4.R;

import java.time.DayOfWeek;

@SuppressWarnings("unused")
public enum PlanetType {

    /**
     * Constant order matters because ofIndex and the weekday arithmetic index into values() and
     * next() steps through it. Reordering the constants changes both results.
     */
    SATURN(R.drawable.ic_saturn_symbol,
            R.drawable.ic_saturn_symbol_thin,
            R.drawable.ic_saturn_symbol_thin_night,
            R.string.saturn,
            R.string.saturday),
    JUPITER(R.drawable.ic_jupiter_symbol,
            R.drawable.ic_jupiter_symbol_thin,
            R.drawable.ic_jupiter_symbol_thin_night,
            R.string.jupiter,
            R.string.thursday),
    MARS(R.drawable.ic_mars_symbol,
            R.drawable.ic_mars_symbol_thin,
            R.drawable.ic_mars_symbol_thin_night,
            R.string.mars,
            R.string.tuesday),
    SUN(R.drawable.ic_sun_symbol,
            R.drawable.ic_sun_symbol_thin,
            R.drawable.ic_sun_symbol_thin_night,
            R.string.sun,
            R.string.sunday),
    VENUS(R.drawable.ic_venus_symbol,
            R.drawable.ic_venus_symbol_thin,
            R.drawable.ic_venus_symbol_thin_night,
            R.string.venus,
            R.string.friday),
    MERCURY(R.drawable.ic_mercury_symbol,
            R.drawable.ic_mercury_symbol_thin,
            R.drawable.ic_mercury_symbol_thin_night,
            R.string.mercury,
            R.string.wednesday),
    MOON(R.drawable.ic_moon_symbol_decrescent,
            R.drawable.ic_moon_symbol_decrescent_thin,
            R.drawable.ic_moon_symbol_decrescent_thin_night,
            R.string.moon,
            R.string.monday);

    private final int dayOfWeekResourceId;
    private final int nameResourceId;
    private final int imageResourceId;
    private final int thinImageResourceId;
    private final int thinImageResourceIdNight;

    PlanetType(int imageResourceId, int thinImageResourceId, int thinImageResourceIdNight, int nameResourceId, int dayOfWeekResourceId) {
        this.imageResourceId = imageResourceId;
        this.thinImageResourceId = thinImageResourceId;
        this.thinImageResourceIdNight = thinImageResourceIdNight;
        this.nameResourceId = nameResourceId;
        this.dayOfWeekResourceId = dayOfWeekResourceId;
    }

    /**
     * convert a day-of-week index (0-6: MO, TU, WE, TH, FR, SA, SU)
     * to the index of its ruling planet in this enum.
     */
    private static int dayOfWeekIndexToPlanetTypeIndex(int i) {
        int indexNum = 7;
        int shift = 2;
        // This reads as ((i + 6) % 7 * 3) % 7. For Monday, i = 0 gives 6, then 18 % 7 = 4, then (4
        // + 2) % 7 = 6, which is MOON. For Saturday, i = 5 gives 4, then 12 % 7 = 5, then 7 % 7 =
        // 0, which is SATURN.
        i = (i + 6) % indexNum * 3 % indexNum;
        return (i + shift) % indexNum;
    }

    public static PlanetType ofDayOfWeek(DayOfWeek d) {
        // DayOfWeek values run from 1 for Monday to 7 for Sunday, so subtracting one gives the
        // 0..6 index the helper expects. Sunday becomes 6 and maps to SUN.
        return ofIndex(dayOfWeekIndexToPlanetTypeIndex(d.getValue() - 1));
    }

    @SuppressWarnings("UnnecessaryEnumModifier")
    public static PlanetType ofIndex(int index) {
        // Indices outside 0..6 throw ArrayIndexOutOfBoundsException.
        return PlanetType.values()[index];
    }

    public int getImageResourceId(SharedPreferences prefs) {
        // Only the moon's image depends on the preference. Its stored IDs are bypassed here in
        // favour of the crescent or decrescent choice.
        if (this == PlanetType.MOON) {
            return MyPreference.Display.useCrescentMoon(prefs)
                    ? R.drawable.ic_moon_symbol_crescent
                    : R.drawable.ic_moon_symbol_decrescent;
        }
        else return imageResourceId;
    }

    public int getThinImageResourceId(SharedPreferences prefs) {
        if (this == PlanetType.MOON) {
            return MyPreference.Display.useCrescentMoon(prefs)
                    ? R.drawable.ic_moon_symbol_crescent_thin
                    : R.drawable.ic_moon_symbol_decrescent_thin;
        }
        return thinImageResourceId;
    }

    public int getThinImageResourceIdNight(SharedPreferences prefs) {
        if (this == PlanetType.MOON) {
            return MyPreference.Display.useCrescentMoon(prefs)
                    ? R.drawable.ic_moon_symbol_crescent_thin_night
                    : R.drawable.ic_moon_symbol_decrescent_thin_night;
        }
        return thinImageResourceIdNight;
    }

    @SuppressWarnings("UnnecessaryEnumModifier")
    public PlanetType next() {
        // Wraps from MOON back to SATURN, since (6 + 1) % 7 = 0.
        return PlanetType.values()[(ordinal() + 1) % 7];
    }

    public int getDayOfWeekResourceId() {
        return dayOfWeekResourceId;
    }


    public int getNameResourceId() {
        return nameResourceId;
    }

}
