/*
 * Holds one process-wide instance of each cache: 20 planetary days, 5 years, 10 lunar months and
 * 60 sun results. They are created when the class initialises and handed out by static accessors.
 * PlanetaryDayDataModelCache reads its sunrise and sunset times through sunCache(), so all callers
 * share the same entries.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.MoonPhaseCalculatorImpl;

public class Caches {
    private static final PlanetaryDayDataModelCache PLANETARY_DAY_DATA_MODEL_CACHE = new PlanetaryDayDataModelCache(20);
    private static final YearDataModelCache yearDataModelCache = new YearDataModelCache(5);
    /**
     * The lunar cache gets its moon-phase calculator here, and reuses it for every computation.
     */
    private static final LunarMonthDataModelCache LUNAR_MONTH_DATA_MODEL_BY_DATE_CACHE = new LunarMonthDataModelCache(new MoonPhaseCalculatorImpl(), 10);
    private static final SunCache sunCache = new SunCache(60);
    public static LunarMonthDataModelCache lunarMonthDataModelCache(){
        return LUNAR_MONTH_DATA_MODEL_BY_DATE_CACHE;
    }
    public static PlanetaryDayDataModelCache planetaryDayDataModelCache(){
        return PLANETARY_DAY_DATA_MODEL_CACHE;
    }
    public static SunCache sunCache(){
        return sunCache;
    }
    public static YearDataModelCache yearDataModelCache(){
        return yearDataModelCache;
    }
}
