package com.re.planetaryhours4.data.alonsolib;

/**
 * Stand-in for the outside astronomy class SunMoonCalculator, which no package registry serves.
 * Written from its callers in this package, with only the members they use, on standard published
 * low-precision formulas from Meeus' Astronomical Algorithms: the Sun's apparent position (ch. 25),
 * the equinoxes and solstices from their mean dates and periodic terms (ch. 27), the moon phases
 * from the lunation series with its main periodic terms (ch. 49), and rise, set and transit from
 * the hour angle at the horizon, refined at each event's own time. Times are Julian days in UT; angles are radians.
 */
public class SunMoonCalculator {
    private static final double DEG = Math.PI / 180.0;
    private static final double J2000 = 2451545.0;
    private static final double SIDEREAL_RATE = 1.00273790935;
    /** Atmospheric refraction at the horizon, 34 arcminutes. */
    private static final double REFRACTION = 34.0 / 60.0 * DEG;

    public enum MOONPHASE { NEW_MOON, CRESCENT_QUARTER, FULL_MOON, DESCENT_QUARTER }

    public enum EVENT { RISE, SET, TRANSIT }

    public static class Ephemeris {
        public double azimuth, elevation, rightAscension, declination, distance, angularRadius;
        public double illuminationPhase = 100, rise = -1, set = -1, transit = -1, transitElevation;
    }

    protected final double obsLon, obsLat;
    protected double jd_UT, t;
    /** TT minus UT in seconds, from the polynomial NASA gives for 2005-2050. */
    protected final double TTMinusUT;
    public Ephemeris sun;

    /**
     * The instant is in UT, longitude and latitude in radians, east and north positive. The last
     * argument is taken for the callers' signature: every caller passes 0, and it is not used.
     */
    public SunMoonCalculator(int year, int month, int day, int h, int m, int s,
                             double obsLon, double obsLat, double unused) {
        this.obsLon = obsLon;
        this.obsLat = obsLat;
        double y = year + (month - 0.5) / 12 - 2000;
        TTMinusUT = 62.92 + 0.32217 * y + 0.005589 * y * y;
        setUTDate(toJulianDay(year, month, day) + ((s / 60.0 + m) / 60.0 + h) / 24.0);
    }

    private static double toJulianDay(int year, int month, int day) {
        if (month < 3) {
            year--;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    protected void setUTDate(double jd) {
        jd_UT = jd;
        t = (jd + TTMinusUT / 86400 - J2000) / 36525;
    }

    protected static double normalizeRadians(double r) {
        r %= 2 * Math.PI;
        return r < 0 ? r + 2 * Math.PI : r;
    }

    /** Sun's apparent geocentric ecliptic longitude, latitude, distance (AU) and angular radius. */
    protected double[] getSun() {
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = (357.52911 + 35999.05029 * t - 0.0001537 * t * t) * DEG;
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = (125.04 - 1934.136 * t) * DEG;
        double lon = (l0 + c - 0.00569 - 0.00478 * Math.sin(omega)) * DEG;
        double e = 0.016708634 - 0.000042037 * t;
        double distance = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(m + c * DEG));
        return new double[]{normalizeRadians(lon), 0, distance, Math.atan(696000.0 / (distance * 149597870.7))};
    }

    private double obliquity() {
        double omega = (125.04 - 1934.136 * t) * DEG;
        return (23.439291 - 0.0130042 * t + 0.00256 * Math.cos(omega)) * DEG;
    }

    /**
     * Turns a geocentric ecliptic position (longitude, latitude, distance, angular radius) into
     * equatorial and horizontal coordinates at the present instant, with the rise, set and transit
     * of the solar day around it: the transit nearest the instant, the rise before and the set
     * after it, both -1 when the body stays above or below the horizon all day.
     */
    protected Ephemeris doCalc(double[] pos) {
        double eps = obliquity();
        double ra = normalizeRadians(Math.atan2(Math.sin(pos[0]) * Math.cos(eps)
                - Math.tan(pos[1]) * Math.sin(eps), Math.cos(pos[0])));
        double dec = Math.asin(Math.sin(pos[1]) * Math.cos(eps)
                + Math.cos(pos[1]) * Math.sin(eps) * Math.sin(pos[0]));
        double gmst = (280.46061837 + 360.98564736629 * (jd_UT - J2000)) * DEG;
        double ha = normalizeRadians(gmst + obsLon - ra);
        Ephemeris out = new Ephemeris();
        out.rightAscension = ra;
        out.declination = dec;
        out.distance = pos[2];
        out.angularRadius = pos[3];
        out.elevation = Math.asin(Math.sin(obsLat) * Math.sin(dec) + Math.cos(obsLat) * Math.cos(dec) * Math.cos(ha));
        out.azimuth = normalizeRadians(Math.PI + Math.atan2(Math.sin(ha),
                Math.cos(ha) * Math.sin(obsLat) - Math.tan(dec) * Math.cos(obsLat)));
        out.transitElevation = Math.asin(Math.sin(obsLat) * Math.sin(dec) + Math.cos(obsLat) * Math.cos(dec));

        double signedHa = ha > Math.PI ? ha - 2 * Math.PI : ha;
        out.transit = jd_UT - signedHa / (2 * Math.PI * SIDEREAL_RATE);
        double horizon = -REFRACTION - pos[3];
        double cosH0 = (Math.sin(horizon) - Math.sin(obsLat) * Math.sin(dec)) / (Math.cos(obsLat) * Math.cos(dec));
        if (Math.abs(cosH0) <= 1) {
            double halfArc = Math.acos(cosH0) / (2 * Math.PI * SIDEREAL_RATE);
            out.rise = out.transit - halfArc;
            out.set = out.transit + halfArc;
        }
        return out;
    }

    /** Illuminated share in percent of a body seen from Earth, with the Sun as {@link #sun}. */
    protected void getIlluminationPhase(Ephemeris body) {
        double cosElongation = Math.sin(sun.declination) * Math.sin(body.declination) + Math.cos(sun.declination)
                * Math.cos(body.declination) * Math.cos(sun.rightAscension - body.rightAscension);
        double elongation = Math.acos(Math.max(-1, Math.min(1, cosElongation)));
        double phaseAngle = Math.atan2(sun.distance * Math.sin(elongation), body.distance - sun.distance * Math.cos(elongation));
        body.illuminationPhase = 100 * (1 + Math.cos(phaseAngle)) / 2;
    }

    public void calcSunAndMoon() {
        double jd = jd_UT;
        sun = doCalc(getSun());
        sun.rise = refineSunEvent(sun.rise, EVENT.RISE);
        sun.set = refineSunEvent(sun.set, EVENT.SET);
        sun.transit = refineSunEvent(sun.transit, EVENT.TRANSIT);
        setUTDate(jd);
    }

    /** Recomputes an event with the Sun's position at the event's own time until it settles. */
    private double refineSunEvent(double estimate, EVENT event) {
        for (int i = 0; i < 5 && estimate != -1; i++) {
            setUTDate(estimate);
            Ephemeris e = doCalc(getSun());
            double next = event == EVENT.RISE ? e.rise : event == EVENT.SET ? e.set : e.transit;
            boolean settled = Math.abs(next - estimate) < 1.0 / 86400;
            estimate = next;
            if (settled) break;
        }
        return estimate;
    }

    /** The time of the given phase nearest the instant. */
    public double getMoonPhaseTime(MOONPHASE phase) {
        double fraction = phase.ordinal() * 0.25;
        double k = Math.round((jd_UT - 2451550.09766) / 29.530588861 - fraction) + fraction;
        double T = k / 1236.85;
        double e = 1 - 0.002516 * T - 0.0000074 * T * T;
        double m = (2.5534 + 29.10535670 * k - 0.0000014 * T * T) * DEG;
        double mm = (201.5643 + 385.81693528 * k + 0.0107582 * T * T) * DEG;
        double f = (160.7108 + 390.67050284 * k - 0.0016118 * T * T) * DEG;
        double omega = (124.7746 - 1.56375588 * k + 0.0020672 * T * T) * DEG;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * T * T;
        double[] c;
        if (phase == MOONPHASE.NEW_MOON || phase == MOONPHASE.FULL_MOON) {
            c = phase == MOONPHASE.NEW_MOON
                    ? new double[]{-0.40720, 0.17241, 0.01608, 0.01039, 0.00739, -0.00514, 0.00208}
                    : new double[]{-0.40614, 0.17302, 0.01614, 0.01043, 0.00734, -0.00515, 0.00209};
            jde += c[0] * Math.sin(mm) + c[1] * e * Math.sin(m) + c[2] * Math.sin(2 * mm) + c[3] * Math.sin(2 * f)
                    + c[4] * e * Math.sin(mm - m) + c[5] * e * Math.sin(mm + m) + c[6] * e * e * Math.sin(2 * m)
                    - 0.00111 * Math.sin(mm - 2 * f) - 0.00057 * Math.sin(mm + 2 * f)
                    + 0.00056 * e * Math.sin(2 * mm + m) - 0.00042 * Math.sin(3 * mm);
        } else {
            jde += -0.62801 * Math.sin(mm) + 0.17172 * e * Math.sin(m) - 0.01183 * e * Math.sin(mm + m)
                    + 0.00862 * Math.sin(2 * mm) + 0.00804 * Math.sin(2 * f) + 0.00454 * e * Math.sin(mm - m)
                    + 0.00204 * e * e * Math.sin(2 * m) - 0.00180 * Math.sin(mm - 2 * f)
                    - 0.00070 * Math.sin(mm + 2 * f) - 0.00040 * Math.sin(3 * mm);
            double w = 0.00306 - 0.00038 * e * Math.cos(m) + 0.00026 * Math.cos(mm);
            jde += phase == MOONPHASE.CRESCENT_QUARTER ? w : -w;
        }
        jde += 0.00042 * e * Math.sin(m + 2 * f) + 0.00038 * e * Math.sin(m - 2 * f) - 0.00017 * Math.sin(omega);
        return jde - TTMinusUT / 86400;
    }

    /** March and September equinoxes of the instant's year. */
    public double[] getEquinoxes() {
        double y = (getDate(jd_UT)[0] - 2000) / 1000.0;
        return new double[]{
                seasonStart(2451623.80984 + 365242.37404 * y + 0.05169 * y * y - 0.00411 * y * y * y),
                seasonStart(2451810.21715 + 365242.01767 * y - 0.11575 * y * y + 0.00337 * y * y * y)};
    }

    /** June and December solstices of the instant's year. */
    public double[] getSolstices() {
        double y = (getDate(jd_UT)[0] - 2000) / 1000.0;
        return new double[]{
                seasonStart(2451716.56767 + 365241.62603 * y + 0.00325 * y * y + 0.00888 * y * y * y),
                seasonStart(2451900.05952 + 365242.74049 * y - 0.06223 * y * y - 0.00823 * y * y * y)};
    }

    /** Amplitude, phase (degrees) and speed (degrees a century) of the periodic terms of the seasons. */
    private static final double[][] SEASON_TERMS = {
            {485, 324.96, 1934.136}, {203, 337.23, 32964.467}, {199, 342.08, 20.186}, {182, 27.85, 445267.112},
            {156, 73.14, 45036.886}, {136, 171.52, 22518.443}, {77, 222.54, 65928.934}, {74, 296.72, 3034.906},
            {70, 243.58, 9037.513}, {58, 119.81, 33718.147}, {52, 297.17, 150.678}, {50, 21.02, 2281.226},
            {45, 247.54, 29929.562}, {44, 325.15, 31555.956}, {29, 60.93, 4443.417}, {18, 155.12, 67555.328},
            {17, 288.79, 4562.452}, {16, 198.04, 62894.029}, {14, 199.76, 31436.921}, {12, 95.39, 14577.848},
            {12, 287.11, 31931.756}, {12, 320.81, 34777.259}, {9, 227.73, 1222.114}, {8, 15.45, 16859.074}};

    /** The season's mean date (JDE) with the periodic corrections, in UT. */
    private double seasonStart(double jde0) {
        double T = (jde0 - J2000) / 36525;
        double w = (35999.373 * T - 2.47) * DEG;
        double dl = 1 + 0.0334 * Math.cos(w) + 0.0007 * Math.cos(2 * w);
        double sum = 0;
        for (double[] term : SEASON_TERMS) {
            sum += term[0] * Math.cos((term[1] + term[2] * T) * DEG);
        }
        return jde0 + 0.00001 * sum / dl - TTMinusUT / 86400;
    }

    /** {year, month, day, hour, minute, second} in UT, to the nearest second. */
    public static int[] getDate(double jd) {
        long seconds = Math.round((jd + 0.5) * 86400);
        long z = Math.floorDiv(seconds, 86400);
        long secondOfDay = seconds - z * 86400;
        long alpha = (long) ((z - 1867216.25) / 36524.25);
        long a = z + 1 + alpha - alpha / 4;
        long b = a + 1524;
        long c = (long) ((b - 122.1) / 365.25);
        long d = (long) (365.25 * c);
        long e = (long) ((b - d) / 30.6001);
        int day = (int) (b - d - (long) (30.6001 * e));
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        return new int[]{year, month, day, (int) (secondOfDay / 3600), (int) (secondOfDay / 60 % 60), (int) (secondOfDay % 60)};
    }

    public static String getDateAsString(double jd) {
        if (jd == -1) return "none";
        int[] d = getDate(jd);
        return String.format("%04d/%02d/%02d %02d:%02d:%02d UT", d[0], d[1], d[2], d[3], d[4], d[5]);
    }
}
