/*
 * Returns the lunar month covering a request's date and location. It checks the location cache
 * first, and on a miss computes the month with the injected calculator and stores it. A request
 * for a new location drops the months held for the previous one, through the location cache's add.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.MoonPhaseCalculator;
import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;

import java.time.LocalDateTime;

public class LunarMonthDataModelCache {
    private static final String TAG = "LunarMonthDMCache";
    private final MoonPhaseCalculator calculator;

    private final LunarMonthDataModelByLocationCache cache;

    public LunarMonthDataModelCache(MoonPhaseCalculator calculator, int maxSize) {
        this.calculator = calculator;
        this.cache = new LunarMonthDataModelByLocationCache(maxSize);
    }
    private LunarMonthDataModel compute(SunCache.Request key){
        LunarMonthDataModel result;
        {

            MoonPhaseCalculator.Result calcResult = calculator.calc(key);
            result = convert(calcResult);
        }
        return result;
    }
    /**
     * Array order is new moon, first quarter, full moon, third quarter, next new moon, and the key
     * is the new moon's date. A later date finds this month only if its next new moon falls after
     * that date.
     */
    private LunarMonthDataModel convert(MoonPhaseCalculator.Result result) {
        LocalDateTime newMoon = result.getNewMoon();
        LocalDateTime[] moons = new LocalDateTime[]{
                result.getNewMoon(),
                result.getFirstQuarter(),
                result.getFullMoon(),
                result.getThirdQuarter(),
                result.getNextNewMoon()
        };
        return new LunarMonthDataModel(newMoon.toLocalDate(), moons);
    }
    /**
     * cache.get returns null both for a location it doesn't hold and for a date no held month
     * covers; either case leads to a compute and an add.
     */
    public LunarMonthDataModel get(SunCache.Request request) {
        LunarMonthDataModel result = cache.get(request);
        if(result == null) {
            result = compute(request);
            cache.add(request, result);
        }
        return result;
    }

}
