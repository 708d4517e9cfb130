/*
 * Renders the current-hour widget image into a bitmap. ofData draws onto a CanvasFacade in a fixed
 * order: the optional preview background, then the indicator and hand, then the planet icon, then
 * the hour-number icon, so each later layer paints over the earlier ones. Both icons are placed
 * inside one square box: the largest square centred in the canvas, shrunk to 80%.
 * style.planetIconHourNumberStyle decides which half of that box each icon gets. Hour indices
 * below 12 take the style's day colours and all others the night colours. ofNoData returns the
 * no_data drawable as a bitmap instead.
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import android.util.DisplayMetrics;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.support.Formatters;

class CurrentHourBitmap {
	private static final String TAG = "CurrentHourBitmap";

	/**
	 * Looks up the hour-number drawable for this hour index and style, then places it with
	 * getHourNumberIconBoundingBox. The drawable is measured here, but CanvasFacade.drawDrawable
	 * receives only the resource id and draws it tinted.
	 */
	private static void drawHourNumberIcon(Context context, CurrentHourAppWidgetViewModel data, WidgetStyle style, MyRect box, CanvasFacade canvasFacade, boolean testBoxesVisible) {
		int resId = Formatters.getHourNumberDrawableResId(data.getHourIndex(), style);
		Drawable drawable = AppCompatResources.getDrawable(context, resId);
		MyRect hourNumberIconRect = getHourNumberIconBoundingBox(drawable, box, style);
		// The box is null for layout styles that getHourNumberIconBoundingBox does not list, such
		// as PLANET_ONLY, and then no hour number is drawn.
		if (hourNumberIconRect == null) return;

		drawTestBox(canvasFacade.canvas, hourNumberIconRect, Color.GREEN, testBoxesVisible);
		int color = data.getHourIndex() < 12 ? style.hourNumberDayColor : style.hourNumberNightColor;
		canvasFacade.drawDrawable(context, resId, color, hourNumberIconRect);
	}

	/**
	 * Draws the indicator shape chosen by style.indicatorType and then the hand chosen by
	 * style.handType, both at data.getAngle(). The hand is drawn second, so it lies on top of the
	 * indicator. An indicator or hand type with no case here draws nothing for that part.
	 */
	private static void drawIndicator(CanvasFacade canvasFacade, WidgetStyle style, CurrentHourAppWidgetViewModel data) {
		int indicatorColor = data.getHourIndex() < 12 ? style.indicatorDayColor : style.indicatorNightColor;
		switch (style.indicatorType) {
			case CIRCLE_WITH_GAP:
				canvasFacade.drawCircleWithGap(indicatorColor, data.getAngle());
				break;
			case GROWING_CIRCLE:
				canvasFacade.drawGrowingCircle(indicatorColor, data.getAngle());
				break;
			case SHRINKING_CIRCLE:
				canvasFacade.drawShrinkingCircle(indicatorColor, data.getAngle());
				break;
			case FULL_CIRCLE:
				canvasFacade.drawCircle(indicatorColor);
				break;
		}
		int handColor = data.getHourIndex() < 12 ? style.handDayColor : style.handNightColor;
		switch (style.handType) {
			case FULL:
				canvasFacade.drawFullHand(handColor, data.getAngle());
				break;
			case SMALL:
				canvasFacade.drawSmallHand(handColor, data.getAngle(), style.resizeFactorHand);
				break;
		}
	}


	/**
	 * Mirrors drawHourNumberIcon for the planet drawable, whose resource id comes from the view
	 * model.
	 */
	private static void drawPlanetIcon(Context context, CurrentHourAppWidgetViewModel data, WidgetStyle style, MyRect box, CanvasFacade canvasFacade, boolean testBoxesVisible) {
		Drawable drawable = AppCompatResources.getDrawable(context, data.getDrawableResId());
		MyRect planetIconRect = getPlanetIconBoundingBox(drawable, box, style);
		// The box is null for HOUR_ONLY, which has no case in getPlanetIconBoundingBox, so no
		// planet is drawn.
		if (planetIconRect == null) return;

		drawTestBox(canvasFacade.canvas, planetIconRect, Color.RED, testBoxesVisible);
		int color = data.getHourIndex() < 12 ? style.planetIconDayColor : style.planetIconNightColor;
		canvasFacade.drawDrawable(context, data.getDrawableResId(), color, planetIconRect);
	}


	private static void drawPreviewBackground(CanvasFacade canvasFacade) {
		canvasFacade.drawPreviewBackground();
	}


	private static void drawTestBox(Canvas canvas, Rect rect, int color, boolean testBoxesVisible) {
	}

	private static void drawTestBox(Canvas canvas, MyRect rect, int color, boolean testBoxesVisible) {
	}

	private static void drawTestBox(Canvas canvas, RectF rect, int color, boolean testBoxesVisible) {
	}

	/**
	 * Only the non-bitmap branch uses width and height: it stretches the drawable over a new
	 * ARGB_8888 bitmap of that size. A BitmapDrawable keeps its own pixel size.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		// returns the drawable's own bitmap
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Joins the density, densityDpi, scaledDensity, xdpi and ydpi fields of the display metrics
	 * into one line of text.
	 */
	private static String getDensityDump(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		String s = "displayMetrics: density = " + dm.density
				+ " densityDpi = " + dm.densityDpi
				+ " scaledDensity = " + dm.scaledDensity
				+ " xdpi = " + dm.xdpi
				+ " ydpi = " + dm.ydpi;
		return s;
	}

	/**
	 * sizeFactor scales the icon's longer intrinsic side to the box width, and a resize factor
	 * from the style then shrinks it. The hour number takes the half opposite the planet. Example:
	 * box 160 wide, icon 24x24, sizeFactor 6.67; with a half factor of 0.4 the icon becomes 64x64
	 * and is centred in the bottom half when the planet is above. Size.resize changes iconSize in
	 * place before putInCenter reads it.
	 */
	private static MyRect getHourNumberIconBoundingBox(Drawable drawable, MyRect rect, WidgetStyle style) {
		Size iconSize = new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		float sizeFactor = (float) rect.width() / (float) Math.max(iconSize.height, iconSize.width);
		switch (style.planetIconHourNumberStyle) {
			case PLANET_ABOVE_HOUR:
				return iconSize.resize(style.resizeFactorHalfHour * sizeFactor).putInCenter(rect.getBottomHalf());
			case PLANET_BELOW_HOUR:
				return iconSize.resize(style.resizeFactorHalfHour * sizeFactor).putInCenter(rect.getTopHalf());
			case PLANET_LEFT_OF_HOUR:
				return iconSize.resize(style.resizeFactorHalfHour * sizeFactor).putInCenter(rect.getRightHalf());
			case PLANET_RIGHT_OF_HOUR:
				return iconSize.resize(style.resizeFactorHalfHour * sizeFactor).putInCenter(rect.getLeftHalf());
			case HOUR_ONLY:
				return iconSize.resize(style.resizeFactorHour * sizeFactor).putInCenter(rect);
		}
		return null;
	}

	private static Bitmap getIconBitmap(Context context, int resId, int width, int height) {
		Drawable drawable = AppCompatResources.getDrawable(context, resId);
		return drawableToBitmap(drawable, width, height);
	}

	/**
	 * Uses the same scaling as getHourNumberIconBoundingBox, with the planet factors. The planet
	 * takes the half named by the style, or the whole box for PLANET_ONLY.
	 */
	private static MyRect getPlanetIconBoundingBox(Drawable drawable, MyRect rect, WidgetStyle style) {
		Size iconSize = new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		float sizeFactor = (float) rect.width() / (float) Math.max(iconSize.height, iconSize.width);
		switch (style.planetIconHourNumberStyle) {
			case PLANET_ABOVE_HOUR:
				return iconSize.resize(style.resizeFactorHalfPlanet * sizeFactor).putInCenter(rect.getTopHalf());
			case PLANET_BELOW_HOUR:
				return iconSize.resize(style.resizeFactorHalfPlanet * sizeFactor).putInCenter(rect.getBottomHalf());
			case PLANET_LEFT_OF_HOUR:
				return iconSize.resize(style.resizeFactorHalfPlanet * sizeFactor).putInCenter(rect.getLeftHalf());
			case PLANET_RIGHT_OF_HOUR:
				return iconSize.resize(style.resizeFactorHalfPlanet * sizeFactor).putInCenter(rect.getRightHalf());
			case PLANET_ONLY:
				return iconSize.resize(style.resizeFactorPlanet * sizeFactor).putInCenter(rect);
		}
		return null;
	}

	/**
	 * testBoxesVisible turns on the preview background and passes through to the icon drawing.
	 */
	public static Bitmap ofData(Context context, CurrentHourAppWidgetViewModel data, WidgetStyle style, int canvasW, int canvasH, boolean testBoxesVisible) {
		CanvasFacade canvasFacade = new CanvasFacade(canvasW, canvasH);
		// Example for a 300x200 canvas: the largest square is (50,0)-(250,200), and shrinking it
		// to 80% around its centre gives (70,20)-(230,180).
		MyRect box = new Size(canvasW, canvasH).getMaxSquareInside().awayFromEdge();

		if (testBoxesVisible) drawPreviewBackground(canvasFacade);
		drawIndicator(canvasFacade, style, data);
		drawPlanetIcon(context, data, style, box, canvasFacade, testBoxesVisible);
		drawHourNumberIcon(context, data, style, box, canvasFacade, testBoxesVisible);

		return canvasFacade.getBitmap();
	}

	/**
	 * The side of the square is the smaller canvas dimension. If no_data is a bitmap resource,
	 * drawableToBitmap returns it at its own size.
	 */
	public static Bitmap ofNoData(Context context, int canvasW, int canvasH) {
		int w = Math.min(canvasW, canvasH);

		Bitmap bitmap = getIconBitmap(context, R.drawable.no_data, w, w);
		bitmap = Bitmap.createBitmap(bitmap);

		return bitmap;
	}

	public CurrentHourBitmap() {
	}
}
