/*
 * Caches the planetary hours of a day, keyed by SunCache.Request. compute takes that day's sunrise
 * and sunset, plus the next day's sunrise, from the shared sun cache. It then has
 * PlanetaryHoursCalculatorImpl split day and night into 24 hours. A day missing any of the three
 * times becomes a model with an empty hour array. Capacity and eviction come from CacheBase.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.PlanetaryHoursCalculatorImpl;
import com.re.planetaryhours4.data.alonsolib.SolarCalculator2;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class PlanetaryDayDataModelCache extends CacheBase<SunCache.Request, PlanetaryDayDataModel> {

    public PlanetaryDayDataModelCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Creates a new calculator on each call; it holds no state between calls.
     */
    private PlanetaryHourDataModel[] calcHourModels(LocalDateTime sunrise, LocalDateTime sunset,
                                                    LocalDateTime nextSunrise){
        PlanetaryHoursCalculatorImpl calculator = new PlanetaryHoursCalculatorImpl();
        return calculator.calcPlanetaryHoursModel(sunrise, sunset, nextSunrise);
    }
    private PlanetaryDayDataModel convert(LocalDate date, LocalDateTime sunrise, LocalDateTime sunset,
                                          LocalDateTime nextSunrise
                                          ) {
        // Checks for a missing time before building the hours, so a day without a sunrise or
        // sunset still yields a model for its date, with an empty hour array.
        return hasData(sunrise, sunset, nextSunrise) ?
                new PlanetaryDayDataModel(date, calcHourModels(sunrise, sunset, nextSunrise)) :
                new PlanetaryDayDataModel(date, new PlanetaryHourDataModel[0]);
    }

    @Override
    public PlanetaryDayDataModel compute(SunCache.Request request) {
        // The next day's request supplies the sunrise that ends the last night hour.
        SunCache.Request requestNextDay =
                new SunCache.Request(request.getDate().plusDays(1L), request.getLatLon());
        LocalDateTime sunriseToday = Caches.sunCache().get(request).getSunrise();
        LocalDateTime sunsetToday = Caches.sunCache().get(request).getSunset();
        LocalDateTime sunriseTomorrow = Caches.sunCache().get(requestNextDay).getSunrise();
        return convert(request.getDate(), sunriseToday, sunsetToday, sunriseTomorrow);
    }

    /**
     * True only when all three times are present; one null means there is no full day-and-night
     * span to divide.
     */
    private boolean hasData(LocalDateTime sunriseToday, LocalDateTime sunsetToday,
                            LocalDateTime sunriseTomorrow) {
        return sunriseToday != null && sunsetToday != null && sunriseTomorrow != null;
    }

    @Override
    public String tag() {
        return "PlanetaryDayDMCache";
    }
}
