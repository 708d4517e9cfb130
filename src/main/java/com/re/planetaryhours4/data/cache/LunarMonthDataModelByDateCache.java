/*
 * Stores lunar months in a TreeMap keyed by the date of their new moon, so a lookup for any date
 * can find the month that began on or before it. add inserts a month and, once more than maxSize
 * are held, removes the earliest-added key. get(LocalDate) returns the month covering a date, or
 * null. The overload taking a SunCache.Request always computes a fresh month with a new
 * MoonPhaseCalculatorImpl, and neither reads nor stores the map.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.MoonPhaseCalculator;
import com.re.planetaryhours4.data.alonsolib.MoonPhaseCalculatorImpl;
import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class LunarMonthDataModelByDateCache {
    private static final String TAG = "LunarMonthCache";
    private final TreeMap<LocalDate, LunarMonthDataModel> items;
    private final int maxSize;
    private final Queue<LocalDate> chronologicalKeys;

    public LunarMonthDataModelByDateCache(int maxSize) {
        this.items = new TreeMap<>();
        this.maxSize = maxSize;
        this.chronologicalKeys = new ArrayDeque<>(maxSize);
    }
    private LunarMonthDataModel compute(SunCache.Request key){
        LunarMonthDataModel result;
        {
            MoonPhaseCalculator moonPhaseCalculator = new MoonPhaseCalculatorImpl();
            MoonPhaseCalculator.Result calcResult = moonPhaseCalculator.calc(key);
            result = convert(calcResult);
        }
        return result;
    }
    /**
     * Array order is new moon, first quarter, full moon, third quarter, next new moon. Index 4 is
     * what get uses as the month's end, and the new moon's date becomes the key.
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
     * Removes keys in the order add queued them, not in date order.
     */
    private void removeOldest(){
        LocalDate k = chronologicalKeys.remove();
        items.remove(k);
    }
    /**
     * The key is inserted before trimming, so the map briefly holds maxSize+1 months.
     */
    public void add(LunarMonthDataModel dm){
        LocalDate key = dm.getDate();
        items.put(key, dm);
        chronologicalKeys.add(key);
        if(items.size() > maxSize){
            removeOldest();
        }
    }
    public LunarMonthDataModel get(LocalDate date){
        if(size() == 0)
            return null;
        // headMap(date, true).lastEntry() gives the entry with the greatest key on or before date.
        // For example, with keys Mar 10 and Apr 8, a lookup for Mar 25 finds Mar 10.
        Map.Entry<LocalDate, LunarMonthDataModel> ldCurrent = items.headMap(date, true).lastEntry();
        LunarMonthDataModel current = ldCurrent == null ? null : ldCurrent.getValue();
        // A month covers date from its new-moon date up to, but not including, the date of its
        // next new moon. On that next new-moon date null is returned, so the following month must
        // be looked up or computed.
        return (
            current != null
                && ( current.getDate().equals(date) || current.getDate().isBefore(date) )
                && current.get(4).toLocalDate().isAfter(date)
            ) ? current : null;
    }
    public int size(){
        return items.size();
    }

    /**
     * Clears the map and the queue together, so the queue never names a key the map lacks.
     */
    public void clear(){
        items.clear();
        chronologicalKeys.clear();
    }

    public LunarMonthDataModel get(SunCache.Request request) {
        return compute(request);
    }
}
