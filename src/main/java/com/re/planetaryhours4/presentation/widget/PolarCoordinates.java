/*
 * Converts an angle that starts at the top and grows clockwise, plus a radius, into canvas x and y
 * about the centre; both are computed once in the constructor. Example on 100x100: angle 0, radius
 * 10 gives (50,40), and angle 90 gives (60,50).
 */
package com.re.planetaryhours4.presentation.widget;

public class PolarCoordinates {
	private static final String TAG = "Polar";
	private final int angleDeg;
	private final float radius;
	private final float canvasWidth;
	private final float canvasHeight;
	private final float x;
	private final float y;

	/**
	 * The fields must be set before calcX and calcY run, because both read them.
	 */
	public PolarCoordinates(int angleDn0, float radius, float canvasWidth, float canvasHeight) {
		this.angleDeg = rotate90Degrees(angleDn0);
		this.radius = radius;
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		x = calcX();
		y = calcY();
	}

	private float calcX() {
		float centerX = canvasWidth / 2;
		// Negating the cosine of the rotated angle turns it into +sin of the input angle, so
		// angles up to 180 move right of the centre.
		return (float) (centerX + (-radius * Math.cos(Math.toRadians(angleDeg))));
	}

	private float calcY() {
		float centerY = canvasHeight / 2;
		// Likewise -sin of the rotated angle equals -cos of the input, so angle 0 lands above the
		// centre (screen y grows downward).
		return (float) (centerY + (-radius * Math.sin(Math.toRadians(angleDeg))));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	private int rotate90Degrees(int angle) {
		// Non-negative inputs wrap into 0..359. A negative result is harmless because sin and cos
		// are periodic.
		return (angle + 90) % 360;
	}

	@Override
	public String toString() {
		return "Polar{" +
			"angleDeg=" + angleDeg +
			", radius=" + radius +
			", canvasWidth=" + canvasWidth +
			", canvasHeight=" + canvasHeight +
			", x=" + x +
			", y=" + y +
			'}';
	}
}
