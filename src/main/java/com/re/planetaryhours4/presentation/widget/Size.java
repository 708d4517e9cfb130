/*
 * Mutable width and height pair used to size and place MyRects. resize scales the fields in place
 * and returns this, so a chain like resize(f).putInCenter(r) changes the Size it starts from. The
 * centring helpers either centre this size inside a given rectangle or build squares anchored at
 * the origin.
 */
package com.re.planetaryhours4.presentation.widget;

import java.util.Objects;

public class Size {
	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Same arithmetic as MyRect's horizontal case but on the argument; this size's own fields are
	 * not read.
	 */
	private MyRect getMaxSquareInsideHorizontally(MyRect rect) {
		int top = rect.top;
		int bottom = rect.bottom;
		int diff = rect.width() - rect.height();
		int half = diff / 2;
		int left = rect.left + half;
		int right = left + rect.height();
		return new MyRect(left, top, right, bottom);
	}

	private MyRect getMaxSquareInsideVertically(MyRect rect) {
		int left = rect.left;
		int right = rect.right;
		int diff = rect.height() - rect.width();
		int half = diff / 2;
		int top = rect.top + half;
		int bottom = top + rect.width();
		return new MyRect(left, top, right, bottom);
	}

	/**
	 * Sizes that are not wider than tall come back whole as a rectangle at the origin.
	 */
	public MyRect centerHorizontally() {
		return isWide() ? centerHorizontallyWide() : toRect();
	}

	/**
	 * Example 300x200: diff 100 gives (50,0)-(250,200).
	 */
	public MyRect centerHorizontallyWide() {
		int width = this.width;
		int height = this.height;
		int diff = width - height;
		int half = diff / 2;
		int top = 0;
		int left = half;
		int right = left + height;
		int bottom = height;
		return new MyRect(left, top, right, bottom);
	}

	public MyRect centerVertically() {
		return isTall() ? centerVerticallyTall() : toRect();
	}

	/**
	 * Example 200x300: diff 100 gives (0,50)-(200,250).
	 */
	public MyRect centerVerticallyTall() {
		int height = this.height;
		int width = this.width;
		int diff = height - width;
		int half = diff / 2;
		int top = half;
		int left = 0;
		int right = width;
		int bottom = top + width;
		return new MyRect(left, top, right, bottom);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Size size = (Size) o;
		if (width != size.width) return false;
		return height == size.height;
	}

	// largest square centered inside this size
	public MyRect getMaxSquareInside() {
		// Sizes that are not wide go through centerVertically, so a square size comes back whole
		// at the origin.
		return width > height ? centerHorizontally() : centerVertically();
	}

	@Override
	public int hashCode() {
		return Objects.hash(width, height);
	}

	/**
	 * The leftover space is halved by integer division, so an odd leftover puts the extra pixel on
	 * the right or bottom. A size larger than the rectangle gives a negative offset and overhangs
	 * both sides. Example: width 64 inside left 70, width 160 gives left 118 and right 182.
	 */
	public MyRect putInCenter(MyRect rect) {
		int left = rect.left + (rect.width() - this.width) / 2;
		int right = left + this.width;
		int top = rect.top + (rect.height() - this.height) / 2;
		int bottom = top + this.height;
		return new MyRect(left, top, right, bottom);
	}

	/**
	 * Only the horizontal position follows the rectangle; top is always 0 and the height is this
	 * size's own.
	 */
	public MyRect putInCenterHorizontally(MyRect rect) {
		int halfWidth = (rect.width() - this.width) / 2;
		int left = rect.left + halfWidth;
		int right = left + this.width;
		int top = 0;
		int bottom = this.height;
		return new MyRect(left, top, right, bottom);
	}

	/**
	 * Only the vertical position follows the rectangle; left is always 0.
	 */
	public MyRect putInCenterVertically(MyRect rect) {
		int halfHeight = (rect.height() - this.height) / 2;
		int top = rect.top + halfHeight;
		int bottom = top + this.height;
		int left = 0;
		int right = this.width;
		return new MyRect(left, top, right, bottom);
	}

	public MyRect toRect() {
		int width = this.width;
		int height = this.height;
		int left = 0;
		int top = 0;
		int right = width;
		int bottom = height;
		return new MyRect(left, top, right, bottom);
	}

	@Override
	public String toString() {
		return "Size{" +
			"width=" + width +
			", height=" + height +
			'}';
	}

	/**
	 * Picks the square from the argument's shape alone; a square argument takes the vertical
	 * branch.
	 */
	public MyRect getMaxSquareInside(MyRect rect) {
		return rect.width() > rect.height() ? getMaxSquareInsideHorizontally(rect) : getMaxSquareInsideVertically(rect);
	}

	private boolean isSquare() {
		return width == height;
	}

	private boolean isTall() {
		return height > width;
	}

	private boolean isWide() {
		return width > height;
	}

	/**
	 * Truncates each side toward zero, so 25 × 0.5 gives 12.
	 */
	public Size resize(float resizeFactor) {
		width = (int) (width * resizeFactor);
		height = (int) (height * resizeFactor);
		return this;
	}
}
