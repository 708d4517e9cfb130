package com.re.planetaryhours4.presentation.widget;

import android.util.SizeF;

import j$.util.function.Function;

/**
 * The argument must be a SizeF, converted via WidgetSize.fromSizeF.
 */
public final class SizeFToObjectFunction implements Function {
    @Override // j$.util.function.Function
    public final Object apply(Object obj) {
        return CurrentHourAppWidgetProvider.WidgetSize.fromSizeF((SizeF) obj);
    }
}
