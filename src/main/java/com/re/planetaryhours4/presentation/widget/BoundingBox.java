package com.re.planetaryhours4.presentation.widget;

import android.graphics.Rect;

public class BoundingBox {
    private static final String TAG = "BoundingBox2";

    /**
     * Shrinks by the same margin on every side, taken from the axis that loses less, so the border
     * stays even and the aspect ratio is not kept. For example, 200x100 at 0.8 gives reductions of
     * 40 and 20, so delta 20 yields 160x60. A factor above 1 makes delta negative and grows the
     * rect.
     */
    public static Rect resize(Rect outer, float factor) {
        int reduceWidth = outer.width() - (int) (outer.width() * factor);
        int reduceHeight = outer.height() - (int) (outer.height() * factor);
        int delta = Math.min(reduceWidth, reduceHeight);
        Rect result = new Rect(outer.left + delta, outer.top + delta, outer.right - delta, outer.bottom - delta);
        return result;
    }

    /**
     * Grows inner by the same amount on every side until it meets outer on the tighter axis,
     * keeping inner's position. For example, outer 100x50 and inner 40x20 give gaps 30 and 15, so
     * inner grows by 15 to 70x50.
     */
    public static Rect resizeMaxInside(Rect outer, Rect inner) {
        int deltaLeftRight = (outer.width() - inner.width()) / 2;
        int deltaUpDown = (outer.height() - inner.height()) / 2;
        int delta = Math.min(deltaLeftRight, deltaUpDown);
        return new Rect(inner.left - delta, inner.top - delta, inner.right + delta, inner.bottom + delta);
    }

    /**
     * Only inner's size is used, not its position. An odd size difference leaves the result one
     * pixel larger than inner. For example, outer width 101 and inner width 50 give an offset of
     * 25 and a width of 51.
     */
    public static Rect putInCenter(Rect outer, Rect inner) {
        int translateHorizontally = (outer.width() - inner.width()) / 2;
        int translateVertically = (outer.height() - inner.height()) / 2;
        Rect result = new Rect(outer.left + translateHorizontally, outer.top + translateVertically, outer.right - translateHorizontally, outer.bottom - translateVertically);
        return result;
    }

    /**
     * Trims the longer side equally from both ends. An odd difference leaves one extra pixel, and
     * a square input comes back unchanged.
     */
    public static Rect makeSquareByClipping(Rect on) {
        Rect result;
        if (on.width() > on.height()) {
            int x = (on.width() - on.height()) / 2;
            result = new Rect(on.left + x, on.top, on.right - x, on.bottom);
        }
        else  {
            int y = (on.height() - on.width()) / 2;
            result = new Rect(on.left, on.top + y, on.right, on.bottom - y);
        }
        return result;
    }

    public static Rect makeSquareByAdding(Rect on) {
        Rect result;
        if (on.width() > on.height()) {
            int x = (on.width() - on.height()) / 2;
            result = new Rect(on.left - x, on.top, on.right + x, on.bottom);
        }
        else  {
            int y = (on.height() - on.width()) / 2;
            result = new Rect(on.left, on.top - y, on.right, on.bottom + y);
        }
        return result;
    }

    /**
     * Keeps source's size and moves its top-left to destination's; destination's right and bottom
     * are ignored.
     */
    public static Rect translateTo(Rect source, Rect destination) {
        return new Rect(
                destination.left,
                destination.top,
                destination.left + source.width(),
                destination.top + source.height());
    }

    /**
     * x and y are the offsets between the two centres. topLeft only carries the new left and top,
     * which are the only fields translateTo reads. For example, source (0,0,40,20) into
     * (0,0,100,100) gives offsets 30 and 40, so the result is (30,40,70,60).
     */
    public static Rect translateToMiddle(Rect source, Rect destination) {
        int x = destination.left + destination.width() / 2 - source.left - source.width() / 2;
        int y = destination.top + destination.height() / 2 - source.top - source.height() / 2;
        Rect topLeft = new Rect(source.left + x, source.top + y, 0, 0);
        return translateTo(source, topLeft);
    }

    public static Rect scale(Rect rect, Rect maxRect) {
        return scale(rect, getScaleFactor(rect, maxRect));
    }

    /**
     * Returns the scaled rectangle.
     * @param on the rectangle to be scaled
     * @param factor scale factor
     * @return new rectangle scaled
     */
    public static Rect scale(Rect on, float factor) {
        // The top-left stays fixed and only the size changes, rounded to whole pixels.
        return new Rect(on.left, on.top, on.left +  Math.round(on.width()*factor), on.top + Math.round(on.height()*factor));
    }

    /**
     * Returns the amount of scaling needed to fit rect into maxRect maintaining the aspect ratio.
     * @param rect the rectangle to be scaled
     * @param maxRect the maxRect rectangle that rect needs to be scaled to.
     * @return the scale factor
     */
    public static float getScaleFactor(Rect rect, Rect maxRect) {
        // The smaller ratio keeps the aspect ratio within both limits. For example, 50x25 into
        // 100x100 gives min(2, 4) = 2. A zero width or height makes that ratio float infinity.
        return Math.min(
                (float)maxRect.width() / rect.width(),
                (float)maxRect.height() / rect.height());
    }

    /**
     * Returns rect moved up by factor * rect.height
     * @param rect the rectangle to move
     * @param factor vertical movement factor (move factor x self-height up)
     * @return new rect moved up by factor x self-height
     */
    private static Rect moveUp(Rect rect, float factor) {
        int lengthMoved = Math.round(rect.height() * factor);
        return new Rect(rect.left, rect.top - lengthMoved, rect.right, rect.bottom - lengthMoved);
    }

    /**
     * Returns rect moved right by factor * rect.width
     * @param rect the rectangle to move
     * @param factor horizontal movement factor (move factor x self-width right)
     * @return new rect moved right by factor x self-width
     */
    private static Rect moveRight(Rect rect, float factor) {
        int lengthMoved = Math.round(rect.width() * factor);
        return new Rect(rect.left + lengthMoved, rect.top, rect.right + lengthMoved, rect.bottom);
    }

    /**
     * Returns rect moved left by factor * rect.height / 2
     * @param rect the rectangle to move
     * @param factor horizontal movement factor (move factor x self-height/2 left)
     * @return new rect moved left by factor x self-height/2
     */
    private static Rect moveLeft(Rect rect, float factor) {
        int lengthMoved = Math.round(rect.height() * factor / 2);
        return new Rect(rect.left - lengthMoved, rect.top, rect.right - lengthMoved, rect.bottom);
    }

    /**
     * Bounding box constants in terms of other bounding boxes
     */
    public static class HourNumber {
        /**
         * Read by CanvasFacade.drawText as a leftward shift of the text start.
         */
        static final int DELTA = 2;
        public static Rect full(Rect on) {
            Rect widgetBoundingBox = Widget.outer(on);
            // 80% of the largest square centred in the widget.
            return resize(widgetBoundingBox, 0.8f);
        }

        private static Rect adjust(Rect boundingBox) {
            return resize(boundingBox, 0.7f);
        }

        private static Rect adjustVertically(Rect boundingBox) {
            return resize(boundingBox, 0.78f);
        }

        public static Rect left(Rect on) {
            Rect hourNumber = adjust(on);
            return new Rect(hourNumber.left, hourNumber.top, hourNumber.left + hourNumber.width()/2, hourNumber.bottom);
        }

        public static Rect right(Rect on) {
            Rect hourNumber = adjust(on);
            return new Rect(hourNumber.left + hourNumber.width()/2, hourNumber.top, hourNumber.right, hourNumber.bottom);
        }

        public static Rect top(Rect on) {
            Rect hourNumber = adjustVertically(on);
            return new Rect(hourNumber.left, hourNumber.top, hourNumber.right, hourNumber.top + hourNumber.height()/2);
        }

        public static Rect bottom(Rect on) {
            Rect hourNumber = adjustVertically(on);
            return new Rect(hourNumber.left, hourNumber.bottom - hourNumber.height()/2, hourNumber.right, hourNumber.bottom);
        }
    }

    /**
     * left and right take a half without shrinking it; top and bottom take a half and shrink it to
     * 90%.
     */
    public static class PlanetIcon {
        private static final float FACTOR = 0.15f;
        private static Rect adjust(Rect boundingBox) {
            return resize(boundingBox, 0.9f);
        }

        public static Rect full(Rect on) {
            Rect widgetBoundingBox = Widget.outer(on);
            return adjust(widgetBoundingBox);
        }

        public static Rect left(Rect on) {
            Rect fullRect = new Rect(on.left, on.top, on.left + on.width() / 2, on.bottom);
            // Shifts the left half toward the centre by 15% of its own width. For example, a
            // 100-wide half moves 15 pixels right.
            return moveRight(fullRect, FACTOR);
        }

        public static Rect right(Rect on) {
            Rect fullRect = new Rect(on.left + on.width() / 2, on.top, on.right, on.bottom);
            // A negative factor moves the right half left, toward the centre.
            return moveRight(fullRect, -FACTOR);
        }

        public static Rect top(Rect on) {
            Rect full = adjust(new Rect(on.left, on.top, on.right, on.top + on.height() / 2));
            // A negative factor moves the top half down, toward the centre.
            return moveUp(full, -FACTOR);
        }

        public static Rect bottom(Rect on) {
            Rect full = adjust(new Rect(on.left, on.bottom - on.height() / 2, on.right, on.bottom));
            return moveUp(full, FACTOR);
        }
    }

    public static class Widget {
        /**
         * Largest square that fits, centred in the widget box.
         */
        public static Rect outer(Rect widgetBoundingBox) {
            int side = Math.min(widgetBoundingBox.width(), widgetBoundingBox.height());
            Rect square = new Rect(0, 0, side, side);
            return putInCenter(widgetBoundingBox, square);
        }
    }
}
