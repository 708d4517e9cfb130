package com.re.planetaryhours4.presentation.widget;

import java.util.function.ToIntFunction;

/**
 * The argument must be a Size; the result comes from WidgetSize.getArea.
 */
public final class SizeToIntFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return CurrentHourAppWidgetProvider.WidgetSize.getArea((Size) obj);
    }
}
