/*
 * Holds a fixed pair of float degrees with value equality and a matching hash, so two instances
 * built from the same numbers act as one map key.
 */
package com.re.planetaryhours4.support;

import java.util.Objects;

/**
 * A latitude and longitude in degrees. Compared by value, since it is part of the cache keys.
 */
public class LatLon {
    private final float lat;
    private final float lon;

    public LatLon(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LatLon latLon = (LatLon) o;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // Objects.hash boxes the same floats, so equal objects hash alike.
        return Float.compare(latLon.lat, lat) == 0 && Float.compare(latLon.lon, lon) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon);
    }

    @Override
    public String toString() {
        return "LatLon{" +
                "lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
