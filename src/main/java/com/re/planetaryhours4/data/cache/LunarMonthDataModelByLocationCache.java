/*
 * Wraps a date cache with a single current location: months belong only to the location of the
 * last add, and lookups for any other location miss. Location matching depends on LatLon.equals.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;
import com.re.planetaryhours4.support.LatLon;

public class LunarMonthDataModelByLocationCache {
    private LatLon location;
    private final LunarMonthDataModelByDateCache cache;
    public LunarMonthDataModelByLocationCache(int maxSize) {
        this.cache = new LunarMonthDataModelByDateCache(maxSize);
    }
    public void add(SunCache.Request request, LunarMonthDataModel dm){
        // Months of an earlier location are dropped, so they are not served for this one.
        if (!request.getLatLon().equals(this.location))
            cache.clear();
        this.location = request.getLatLon();
        cache.add(dm);
    }
    /**
     * Returns null for any location other than the current one, or when no held month covers the
     * date; the caller then computes the month.
     */
    public LunarMonthDataModel get(SunCache.Request request) {
        if(request.getLatLon().equals(this.location)) {
            return cache.get(request.getDate());
        }else{
            return null;
        }
    }
    public int size(){
        return cache.size();
    }
}
