package com.re.planetaryhours4.presentation.widget;

import j$.util.function.ToIntFunction;

/**
 * The argument must be a Size; the result comes from WidgetSize.areaOf.
 */
public final class SizeToIntFunction implements ToIntFunction {
    @Override // j$.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        return CurrentHourAppWidgetProvider.WidgetSize.areaOf((Size) obj);
    }
}
