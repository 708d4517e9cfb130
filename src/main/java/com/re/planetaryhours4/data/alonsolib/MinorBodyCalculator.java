/*
 * Computes a body's position, rise, set and transit from Keplerian orbital elements, using the Sun
 * and time machinery inherited from SunMoonCalculator. calcBody solves the orbit for a
 * heliocentric position and velocity, and precesses both from the elements' equinox. getMinorBody
 * subtracts the Earth's position, derived from getSun, and corrects for light time. calcMinorBody
 * passes that result to doCalc and refines each event by moving the inherited UT date with
 * setUTDate. It restores the original date before returning.
 */
package com.re.planetaryhours4.data.alonsolib;

class MinorBodyCalculator extends SunMoonCalculator {
	private static final double RAD_TO_DEG = 180.0 / Math.PI;
	private static final double DEG_TO_RAD = Math.PI / 180.0;

	private final OrbitalElement orbit;

	public MinorBodyCalculator(OrbitalElement orbit, int year, int month, int day, int hrs, int min, int sec,
							   double _lon, double _lat, int gmt_offset) {
		super(year, month, day, hrs, min, sec, _lon, _lat, gmt_offset);
		this.orbit = orbit;
	}

	private double[] calcBody() {

		double[] result = new double[6];
		double a = orbit.semimajorAxis;
		double M = orbit.meanLongitude;
		double e = orbit.eccentricity;
		double w = orbit.perihelionLongitude;
		double i = orbit.inclination;
		double N = orbit.ascendingNodeLongitude;

		// Mean motion comes from the Gaussian gravitational constant, in radians per day, so
		// semimajorAxis is in AU. The mean anomaly is the mean longitude advanced from the epoch
		// to the TT date, minus the perihelion longitude.
		double n = 0.01720209895 * Math.sqrt(1 / (a * a * a));
		M = normalizeRadians(M + (jd_UT + TTMinusUT / 86400 - orbit.epoch) * n - w);

		// Kepler's equation, solved iteratively for the eccentric anomaly
		double E = M + e * Math.sin(M);
		// Runs Newton steps on E − e·sin E = M for at most 10 passes, or until the correction
		// drops to 1e-12. eps starts at 1, so the loop always runs at least once.
		double eps = 1.0;
		int j = 0;
		while (j++ < 10 && Math.abs(eps) > 1.0E-12) {
			eps = (M - (E - e * Math.sin(E))) / (1 - e * Math.cos(E));
			E += eps;
		}
		double E2 = E / 2;
		double v = 2.0 * Math.atan2(Math.sqrt((1 + e) / (1 - e)) * Math.sin(E2), Math.cos(E2));
		double r = a * (1 - e * Math.cos(E));
		// Uses half the inclination: P and Q are sin(i/2) times the cosine and sine of the node. v
		// becomes the true anomaly plus the perihelion longitude, and the rotation below maps the
		// orbital plane onto the reference plane.
		i = i / 2;
		double si = Math.sin(i);
		double P = si * Math.cos(N);
		double Q = si * Math.sin(N);
		v = v + w;
		double k = 2 * (Q * Math.cos(v) - P * Math.sin(v));
		double ci = Math.cos(i);
		// cm is a/√(1−e²); combined with n, vs and vc give a velocity in AU per day in the same
		// frame as the position.
		double cm = a / Math.sqrt(1 - e * e);
		double vs = cm * (e * Math.sin(w) + Math.sin(v));
		double vc = cm * (e * Math.cos(w) + Math.cos(v));
		result[0] = r * (Math.cos(v) - Q * k);
		result[1] = r * (Math.sin(v) + P * k);
		result[2] = -r * (ci * k);

		result[3] = n * (2 * P * Q * vc + (2 * Q * Q - 1) * vs);
		result[4] = n * ((1 - 2 * P * P) * vc - 2 * P * Q * vs);
		result[5] = n * (2 * ci * (P * vc + Q * vs));

		double[] position = precession(new double[]{result[0], result[1], result[2]});
		double[] velocity = precession(new double[]{result[3], result[4], result[5]});

		return new double[]{position[0], position[1], position[2], velocity[0], velocity[1], velocity[2]};
	}

	private double[] getMinorBody() {

		double[] xsun = getSun();

		// The Earth's heliocentric position is the negated geocentric Sun vector built from
		// getSun's angles and distance. Earth's velocity is left at zero, so the relative velocity
		// is the body's own.
		double xe = -xsun[2] * Math.cos(xsun[0]) * Math.cos(xsun[1]);
		double ye = -xsun[2] * Math.sin(xsun[0]) * Math.cos(xsun[1]);
		double ze = -xsun[2] * Math.sin(xsun[1]);
		double xeb = 0;
		double yeb = 0;
		double zeb = 0;

		double[] xearth = new double[]{
				xe, ye, ze, xeb, yeb, zeb};

		double[] xbody = calcBody();

		double xh = xbody[0] - xearth[0];
		double yh = xbody[1] - xearth[1];
		double zh = xbody[2] - xearth[2];
		double vxh = xbody[3] - xearth[3];
		double vyh = xbody[4] - xearth[4];
		double vzh = xbody[5] - xearth[5];

		double distance = Math.sqrt(xh * xh + yh * yh + zh * zh);
		// t is the light-travel time for this distance, in days. Stepping the position back by
		// velocity × t gives where the body was when the light left it, and the distance is then
		// recomputed.
		double t = distance * 0.00577551833109;

		//light time correction
		xh -= vxh * t;
		yh -= vyh * t;
		zh -= vzh * t;
		distance = Math.sqrt(xh * xh + yh * yh + zh * zh);
		double rightAscension = Math.atan2(yh, xh);
		double declination = Math.atan2(zh, Math.hypot(xh, yh));

		// Uses the same layout that doCalc receives for the Sun. The fourth entry,
		// atan(0/distance), is zero for any positive distance.
		return new double[]{
				rightAscension, declination, distance, Math.atan(0.0 / distance)};
	}

	public static void main(String[] args) {
		System.out.println("MinorBodyCalculator test run");
		try {
			OrbitalElement ceres = new OrbitalElement("Ceres",
					2.7670463,
					0.0755347,
					8.825357195542542,
					1.4016725260132445,
					0.1848916288429445,
					2.6777748955308045,
					2458200.5);

			// Latitude is given in radians (40°), and longitude and offset are 0.
			MinorBodyCalculator mbc = new MinorBodyCalculator(ceres, 2020,
					1, 1, 0, 0, 0, 0, 40.0 / 180 * Math.PI, 0);
			SunMoonCalculator.Ephemeris data = mbc.calcMinorBody();
			System.out.println(ceres.name);
			System.out.println(" Az:       " + (float) (data.azimuth * RAD_TO_DEG) + "°");
			System.out.println(" El:       " + (float) (data.elevation * RAD_TO_DEG) + "°");
			System.out.println(" Dist:     " + (float) data.distance + " AU");
			System.out.println(" RA:       " + (float) (data.rightAscension * RAD_TO_DEG) + "°");
			System.out.println(" DEC:      " + (float) (data.declination * RAD_TO_DEG) + "°");
            System.out.println(" Ill:      " + (float) data.illuminationPhase + "%");
            System.out.println(" ang.R:    " + (float) (data.angularRadius * RAD_TO_DEG * 3600) + "\"");
            System.out.println(" Rise:     " + SunMoonCalculator.getDateAsString(data.rise));
            System.out.println(" Set:      " + SunMoonCalculator.getDateAsString(data.set));
            System.out.println(" Transit:  " + SunMoonCalculator.getDateAsString(data.transit) + " (elev. " + (float) (data.transitElevation * RAD_TO_DEG) + "°)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refines by fixed-point iteration: set the UT date to the estimate, recompute, and take the
	 * event time as the next estimate, until successive estimates differ by at most 1/86400 day
	 * (one second). −1 means no event. An initial −1 stops the loop with diff still −1, so −1 is
	 * returned. A −1 reached later, or no convergence within maxIterations, leaves diff above the
	 * limit, so −1 is returned.
	 */
	private double obtainAccurateRiseSetTransit(double initialGuess, EVENT event, int maxIterations) {
		double date = initialGuess;
		int count = 0;
		double diff = -1;
		while (count < maxIterations) {
			if (date == -1) {
				break;
			}
			setUTDate(date);
			Ephemeris result = doCalc(getMinorBody());

			double riseSetTransitDate = result.rise;
			if (event == EVENT.SET) {
				riseSetTransitDate = result.set;
			}
			if (event == EVENT.TRANSIT) {
				riseSetTransitDate = result.transit;
			}

			diff = Math.abs(date - riseSetTransitDate);
			date = riseSetTransitDate;
			if (diff <= 1.1574074074074073E-5d) {
				break;
			}
			count++;
		}
		if (diff > 1.1574074074074073E-5d) {
			date = -1;
		}
		return date;
	}

	private double[] precession(double[] xin) {
		// eq1 is the elements' equinox in Julian centuries from JD 2451545, which is zero for the
		// default, and tt is the span from there to the inherited t. The three angles are
		// polynomials in arcseconds converted to radians.
		double eq1 = (orbit.equinox - 2451545) / 36525;

		double tt = t - eq1;

		double ze = ((((-869.8089 - 0.50491 * eq1) + 0.03536 * tt) * tt + (3289.4789 + 0.60622 * eq1) * eq1) / 3600
				+ 174.876383888889) * DEG_TO_RAD;

		double th = ((0.00006 * tt + (0.000598 * eq1 - 0.03302)) * tt + (47.0029 - (0.06603 - 0.000598 * eq1) * eq1))
				* tt / 3600 * DEG_TO_RAD;

		double z = ((1.11113 - 0.000042 * eq1 - 0.000006 * tt) * tt + ((2.22226 - 0.000042 * eq1) * eq1 + 5029.0966))
				* tt / 3600 * DEG_TO_RAD + ze;

		double cz = Math.cos(z);
		double cth = Math.cos(th);
		double cze = Math.cos(ze);
		double sz = Math.sin(z);
		double sth = Math.sin(th);
		double sze = Math.sin(ze);

		double[][] a = new double[][]{
				{sz * cth * sze + cz * cze, cz * sze - sz * cth * cze, -sz * sth},
				{sz * cze - cz * cth * sze, cz * cth * cze + sz * sze, cz * sth},
				{sze * sth, -sth * cze, cth}
		};

		return new double[]{a[0][0] * xin[0] + a[0][1] * xin[1] + a[0][2] * xin[2],
				a[1][0] * xin[0] + a[1][1] * xin[1] + a[1][2] * xin[2],
				a[2][0] * xin[0] + a[2][1] * xin[1] + a[2][2] * xin[2]};
	}

	public SunMoonCalculator.Ephemeris calcMinorBody() {
		// Saves the UT date because every refinement step moves it with setUTDate; it is restored
		// just before returning.
		double _jd_ut = jd_UT;
		sun = doCalc(getSun());
		Ephemeris result = doCalc(getMinorBody());
		result.rise = obtainAccurateRiseSetTransit(result.rise, EVENT.RISE, 15);
		result.set = obtainAccurateRiseSetTransit(result.set, EVENT.SET, 15);
		result.transit = obtainAccurateRiseSetTransit(result.transit, EVENT.TRANSIT, 15);

		// A transit that did not converge gets elevation 0; otherwise the elevation comes from an
		// ephemeris computed at the refined transit time.
		if (result.transit == -1) {
			result.transitElevation = 0.0;
		} else {
			setUTDate(result.transit);
			Ephemeris model = doCalc(getMinorBody());
			result.transitElevation = model.transitElevation;
		}

		getIlluminationPhase(result);
		setUTDate(_jd_ut);
		return result;
	}

	public static class OrbitalElement {
		public String name;
		public double semimajorAxis, eccentricity, ascendingNodeLongitude, perihelionLongitude;
		public double inclination, meanLongitude;
		/**
		 * Angles are in radians and epoch is a Julian day. The constructor never sets equinox, so
		 * it stays at JD 2451545.0 unless assigned directly.
		 */
		public double epoch, equinox = 2451545.0;

		public OrbitalElement(String name, double semimajorAxis, double eccentricity, double meanLongitude,
							  double ascendingNodeLongitude, double inclination, double perihelionLongitude,
							  double epoch) {
			this.name = name;
			this.semimajorAxis = semimajorAxis;
			this.eccentricity = eccentricity;
			this.meanLongitude = meanLongitude;
			this.inclination = inclination;
			this.ascendingNodeLongitude = ascendingNodeLongitude;
			this.perihelionLongitude = perihelionLongitude;
			this.epoch = epoch;
		}
	}

}
