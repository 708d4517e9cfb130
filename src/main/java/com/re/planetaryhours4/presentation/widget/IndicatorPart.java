/*
 * Callback type that draws one part of the indicator with a colour and an angle.
 */
package com.re.planetaryhours4.presentation.widget;

@FunctionalInterface
public interface IndicatorPart {
	void draw(CanvasFacade canvasFacade, int indicatorColor, int angle);
}
