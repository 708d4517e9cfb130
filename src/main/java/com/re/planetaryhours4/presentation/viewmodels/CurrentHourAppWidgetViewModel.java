/*
 * Immutable holder of three integers (a drawable resource id, an angle and an hour index) set once
 * in the constructor and read back through getters; toString prints all three.
 */
package com.re.planetaryhours4.presentation.viewmodels;

public class CurrentHourAppWidgetViewModel {

    private final int angle;
    private final int drawableResId;
    private final int hourIndex;

    /**
     * Arguments run drawable, angle, hour index, which differs from the field order above, so
     * callers must keep to this order; no value is checked.
     */
    public CurrentHourAppWidgetViewModel(int drawableResId, int angle, int hourIndex) {

        this.drawableResId = drawableResId;
        this.angle = angle;
        this.hourIndex = hourIndex;
    }

    @Override
    public String toString() {
        return "CurrentHourAppWidgetViewModel{" +
                "drawableResId=" + drawableResId +
                ", angle=" + angle +
                ", hourIndex=" + hourIndex +
                '}';
    }

    public int getAngle() {
        return angle;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public int getHourIndex() {
        return hourIndex;
    }
}
