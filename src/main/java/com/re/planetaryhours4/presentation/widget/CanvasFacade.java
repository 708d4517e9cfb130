/*
 * Renders a widget picture into one ARGB bitmap through a Canvas bound to it. Callers build it
 * with a pixel size, issue draw calls for circles, arcs, hands, crosshairs, text and tinted
 * drawables, then read the result with getBitmap. Stroke paints scale with the smaller side of the
 * bitmap, and circle geometry is derived from that stroke width. Text and Rect-bounded drawables
 * are fitted and centred in a target box through BoundingBox helpers.
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import android.text.TextPaint;
import android.util.Log;

public class CanvasFacade {

    private static final float HAND_AT_EDGE_FACTOR = 0.2f;
    /**
     * The stroke is 2% of the smaller bitmap side, raised to at least 2 px: a 300x200 bitmap gives
     * 4 px, and an 80x80 bitmap gives 1.6, raised to 2.
     */
    private static final float STROKE_WIDTH_FACTOR = 0.02f;
    private static final String TAG = "CanvasFacade2";

    /**
     * The canvas draws straight into this bitmap, and getBitmap hands out this same instance, so
     * any draw after that call still changes what the caller holds.
     */
    private final Bitmap mBitmap;
    public final Canvas canvas;
    private final int width;
    private final int height;

    /**
     * Constructor initializes the bitmap and canvas in sync.
     *
     * @param width  the width of the picture
     * @param height the height of the picture
     */
    public CanvasFacade(int width, int height) {
        this.width = width;
        this.height = height;
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);
    }

    /**
     * Joins two PolarCoordinates points built at the same angle from the bitmap size, one at
     * distanceFromStart and one at handLength, using the standard stroke paint.
     */
    private void drawHand(int color, float distanceFromStart, float handLength, int angle) {
        PolarCoordinates p1 = new PolarCoordinates(angle, distanceFromStart, width, height);
        PolarCoordinates p2 = new PolarCoordinates(angle, handLength, width, height);
        canvas.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), getPaint(color));
    }

    private void drawTestBox(Rect bb, int colour) {
        Paint paint = getPaint(colour);
        Rect rect = new Rect(bb.left, bb.top, bb.right - 1, bb.bottom - 1);
        canvas.drawRect(rect, paint);
    }

    /**
     * The diameter is the smaller side minus one stroke width, so half a stroke fits at each edge.
     * For 200x100 with a 2 px stroke, the radius is 49 around (100,50), giving (51,1,149,99).
     */
    private Rect getCircleBoundingBox(Paint paint) {
        float availableDimension = Math.min(width, height) - paint.getStrokeWidth();
        int radius = Math.round(availableDimension / 2);
        int x = width / 2;
        int y = height / 2;
        return new Rect(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * A fresh Paint is built on each call, so colour changes never leak between draws.
     */
    private Paint getPaint(int colour) {
        Paint paint = new Paint();
        float maxLength = Math.min(width, height);
        float strokeWidth = maxLength * STROKE_WIDTH_FACTOR;
        strokeWidth = Math.max(strokeWidth, 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(colour);
        return paint;
    }

    private int getRadius(Paint paint) {
        int r = Math.min(width / 2, height / 2);
        return r - (int) Math.ceil(paint.getStrokeWidth());
    }

    /**
     * The starting size is only for measuring; drawText rescales it to the box afterwards.
     */
    private static TextPaint getTextPaint(Context context, int colour, Rect bb) {
        // Initialize an empty TextPaint.
        TextPaint textPaint = new TextPaint();

        textPaint.setAntiAlias(true);

        float size = Math.min(bb.height(), bb.width());

        textPaint.setTextSize(size);

        // Set the colour
        textPaint.setColor(colour);
        // Set the Typeface
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        return textPaint;
    }

    public void drawCircle(int colour) {
        Paint p = getPaint(colour);
        Rect boundingBox = getCircleBoundingBox(p);
        canvas.drawArc(new RectF(boundingBox), 0, 360, false, p);
    }

    public void drawCircleWithGap(int colour, int gapAngle) {
        Paint p = getPaint(colour);
        Rect boundingBox = getCircleBoundingBox(p);
        // A 344 degree arc, leaving a 16 degree gap centred on gapAngle (measured from 12 o'clock).
        canvas.drawArc(
                new RectF(boundingBox), gapAngle - 82, 344, false, p);
    }

    /**
     * Keeps the drawable's aspect ratio and centres it in bb. For example, a 24x24 icon in a
     * 100x60 box scales by min(100/24, 60/24) = 2.5 to 60x60, then sits 20 px in from the box's
     * left at its top.
     */
    public void drawDrawable(Context context, int imageResourceId, int colour, Rect bb) {
        Drawable img = AppCompatResources.getDrawable(context, imageResourceId);

        if (img == null) {
            Log.e(TAG, "drawDrawable: drawable not found.");
            return;
        }

        Rect originalRect = new Rect(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());

        float scaleFactor = BoundingBox.getScaleFactor(originalRect, bb);
        Rect scaledRect = BoundingBox.scale(originalRect, scaleFactor);

        Rect destination = BoundingBox.translateToMiddle(scaledRect, bb);
        img.setBounds(destination);

        img.setTint(colour);
        img.draw(canvas);
    }

    /**
     * Runs from the centre out to the inscribed half-side of the bitmap.
     */
    public void drawFullHand(int color, int angle) {
        int im = Math.min(width / 2, height / 2);
        drawHand(color, 0, im, angle);
    }

    /**
     * Android measures arc angles clockwise from 3 o'clock, so -90 starts at 12 o'clock. An angle
     * of 360 closes the full circle.
     */
    public void drawGrowingCircle(int colour, int angle) {
        Paint p = getPaint(colour);
        Rect boundingBox = getCircleBoundingBox(p);
        canvas.drawArc(new RectF(boundingBox), -90, angle, false, p);
    }

    /**
     * Uses its own thin paint rather than getPaint, so the centre crosshair stays 1.5 px wide
     * whatever the bitmap size.
     */
    public void drawPreviewBackground() {
        Paint paint = new Paint();
        paint.setStrokeWidth(1.5f);
        paint.setAntiAlias(true);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(0, height / 2, width, height / 2, paint);
        canvas.drawLine(width / 2, 0, width / 2, height, paint);
    }

    /**
     * Draws the complement of drawGrowingCircle. For angle 90, it starts at 3 o'clock and sweeps
     * 270 degrees back round to 12 o'clock.
     */
    public void drawShrinkingCircle(int colour, int angle) {
        Paint p = getPaint(colour);
        Rect boundingBox = getCircleBoundingBox(p);
        canvas.drawArc(new RectF(boundingBox), angle - 90, 360 - angle, false, p);
    }

    /**
     * handLength is the fraction of the half-side that the hand covers, measured inward from the
     * rim. On a 200x100 bitmap with 0.2, it runs from 40 px to 50 px from the centre.
     */
    public void drawSmallHand(int color, int angle, float handLength) {
        int startFrom = Math.min(width / 2, height / 2);
        float distanceFromStart = startFrom - (int) (startFrom * handLength);
        drawHand(color, distanceFromStart, startFrom, angle);
    }

    public void drawText(Context context, String text, int color, Rect boundingBox) {
        Paint paint = getTextPaint(context, color, boundingBox);

        Rect bb = new Rect();
        paint.getTextBounds(text, 0, text.length(), bb);

        // The measured text bounds and the text size are scaled alike to touch boundingBox on the
        // tighter axis and then centred. The text is drawn with its baseline on the bottom of that
        // box.
        float scaleFactor = BoundingBox.getScaleFactor(bb, boundingBox);
        paint.setTextSize(paint.getTextSize() * scaleFactor);
        Rect fitRect = BoundingBox.scale(bb, scaleFactor);

        Rect fitRectInCenter = BoundingBox.putInCenter(boundingBox, fitRect);

        // The centred box's bottom is used as the baseline, so descenders hang below it. The x
        // position is moved left by BoundingBox.HourNumber.DELTA, which is 2 px.
        canvas.drawText(text, fitRectInCenter.left - BoundingBox.HourNumber.DELTA, fitRectInCenter.bottom, paint);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Unlike the Rect overload, this sets the bounds straight from bb.toRect() with no aspect
     * fitting or centring.
     */
    public void drawDrawable(Context context, int imageResourceId, int colour, MyRect bb) {
        Drawable img = AppCompatResources.getDrawable(context, imageResourceId);

        if (img == null) {
            Log.e(TAG, "drawDrawable: drawable not found.");
            return;
        }
        img.setBounds(bb.toRect());

        img.setTint(colour);
        img.draw(canvas);
    }
}
