/*
 * Draws on a Canvas about its centre using angles that start at the top and grow clockwise. Arcs
 * go straight to the canvas, while radial lines get their end points from PolarCoordinates.
 */
package com.re.planetaryhours4.presentation.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PolarCanvas {
	private static final String TAG = "PolarCanvas";
	final float centerX;
	final float centerY;
	private final Canvas canvas;

	public PolarCanvas(Canvas canvas) {
		// The width is halved in integer division before it becomes a float, so a 101-pixel width
		// gives 50.
		centerX = canvas.getWidth() / 2;
		centerY = canvas.getHeight() / 2;
		this.canvas = canvas;
	}

	private RectF getMiddleSquare(float radius) { // square around the center that bounds a circle of the given radius
		float left = centerX - radius;
		float top = centerY - radius;
		float right = centerX + radius;
		float bottom = centerY + radius;
		return new RectF(left, top, right, bottom);
	}

	/**
	 * The sweep is measured clockwise from start to end. Example: start 300 and end 30 give
	 * (30+360-300)%360 = 90 degrees, while equal angles give 0. Subtracting 90 moves the zero from
	 * the canvas's 3 o'clock to 12 o'clock.
	 */
	public void drawArc(int startAngleDn0, int endAngleUp0, float radius, Paint paint) {
		RectF square = getMiddleSquare(radius);
		float angleDiff = (endAngleUp0 + 360 - startAngleDn0) % 360;
		canvas.drawArc(square, startAngleDn0 - 90, angleDiff, false, paint);
	}

	public void drawCircle(float radius, Paint paint) {
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	/**
	 * Draws a radial segment along one angle, from radius r1 to radius r2.
	 */
	public void drawLine(int angleDn0, float r1, float r2, Paint paint) {
		float smallerRadius = Math.min(centerX, centerY);
		PolarCoordinates polar1 = new PolarCoordinates(angleDn0, r1, canvas.getWidth(), canvas.getHeight());
		PolarCoordinates polar2 = new PolarCoordinates(angleDn0, r2, canvas.getWidth(), canvas.getHeight());
		canvas.drawLine(polar1.getX(), polar1.getY(), polar2.getX(), polar2.getY(), paint);
	}

	public Canvas getCanvas() {
		return canvas;
	}
}
