package com.re.planetaryhours4.presentation.widget;

import android.util.SizeF;

import java.util.function.Function;

/**
 * The argument must be a SizeF, converted via WidgetSize.toSize.
 */
public final class SizeFToObjectFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return CurrentHourAppWidgetProvider.WidgetSize.toSize((SizeF) obj);
    }
}
