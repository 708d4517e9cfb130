/*
 * Integer rectangle given by its left, top, right and bottom edges, with width and height derived
 * from them. Every layout method returns a new MyRect and leaves this one unchanged: halves split
 * at the integer midpoint, the largest centred square, and an 80% shrink about the same centre.
 * Equality and the hash use all four edges.
 */
package com.re.planetaryhours4.presentation.widget;

import android.graphics.Rect;

public class MyRect {
	/**
	 * Shrinking to 80% about the centre leaves a margin of about 10% on each side, after
	 * truncation.
	 */
	private static final float AWAY_FROM_EDGE_FACTOR = 0.80f;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public MyRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Called only when the rectangle is wider than it is tall. It keeps the full height and
	 * centres a square of that size. Example: (0,0)-(300,200) gives diff 100 and left 50, so the
	 * result is (50,0)-(250,200).
	 */
	private MyRect getMaxSquareInsideHorizontally() {
		int top = this.top;
		int bottom = this.bottom;
		int diff = width() - height();
		int half = diff / 2;
		int left = this.left + half;
		int right = left + height();
		return new MyRect(left, top, right, bottom);
	}

	/**
	 * Also handles squares, where diff is 0 and the same edges come back.
	 */
	private MyRect getMaxSquareInsideVertically() {
		int left = this.left;
		int right = this.right;
		int diff = height() - width();
		int half = diff / 2;
		int top = this.top + half;
		int bottom = top + width();
		return new MyRect(left, top, right, bottom);
	}

	public MyRect awayFromEdge() {
		return resize(AWAY_FROM_EDGE_FACTOR);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MyRect that = (MyRect) o;
		if (left != that.left) return false;
		if (top != that.top) return false;
		if (right != that.right) return false;
		return bottom == that.bottom;
	}

	public MyRect getBottomHalf() {
		int left = this.left;
		// The midpoint is truncated, so with an odd height of 7 the split falls 3 rows down and
		// the bottom half gets 4 rows; the other halves split the same way.
		int top = this.top + height() / 2;
		int right = this.right;
		int bottom = this.bottom;
		return new MyRect(left, top, right, bottom);
	}

	public MyRect getLeftHalf() {
		int left = this.left;
		int top = this.top;
		int right = this.left + width() / 2;
		int bottom = this.bottom;
		return new MyRect(left, top, right, bottom);
	}

	public MyRect getMaxSquareInside() {
		// Ties go to the vertical branch, which returns a copy of a square rectangle unchanged.
		return width() > height() ? getMaxSquareInsideHorizontally() : getMaxSquareInsideVertically();
	}

	public MyRect getRightHalf() {
		int left = this.left + width() / 2;
		int top = this.top;
		int right = this.right;
		int bottom = this.bottom;
		return new MyRect(left, top, right, bottom);
	}

	public MyRect getTopHalf() {
		int left = this.left;
		int top = this.top;
		int right = this.right;
		int bottom = this.top + height() / 2;
		return new MyRect(left, top, right, bottom);
	}

	public final int height() {
		return bottom - top;
	}

	public MyRect resize(float factor) {
		// Size.resize truncates the scaled width and height toward zero, and putInCenter keeps the
		// result on this rectangle's centre.
		return new Size(width(), height()).resize(factor).putInCenter(this);
	}

	public Rect toRect() {
		return new Rect(left, top, right, bottom);
	}

	@Override
	public String toString() {
		return "MyRect(" + left + ", " + top + " - " + right + ", " + bottom + ")";
	}

	@Override
	public int hashCode() {
		int result = left;
		result = 31 * result + top;
		result = 31 * result + right;
		result = 31 * result + bottom;
		return result;
	}

	public final int width() {
		return right - left;
	}
}
