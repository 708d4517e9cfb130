/*
 * Process-wide holders of one emittable per view-model stream. A use case that emits a value and
 * the screens or widgets that subscribe to it meet on the same instance through the static
 * accessors. Each Emittable's name feeds its log tag.
 */
package com.re.planetaryhours4.usecases;

import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.presentation.viewmodels.LunarMonthViewModel;
import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.presentation.viewmodels.PlanetaryDayViewModel;
import com.re.planetaryhours4.presentation.viewmodels.YearViewModel;

import java.util.Optional;

public class Emittables {

    /**
     * Only the current-hour stream is held as a SingleEmittable. GetCurrentHourUseCase publishes
     * an Optional to it, which is empty when no hour covers the current time.
     */
    private static SingleEmittable<Optional<CurrentHourAppWidgetViewModel>> currentHourViewModelEmittable =
            new SingleEmittable<>("currentHour");
    private static Emittable<LunarMonthViewModel> lunarMonthViewModelEmittable = new Emittable<>("lunarMonthVM");
    private static Emittable<Optional<OngoingNotificationViewModel>> ongoingNotificationViewModelEmittable =
            new Emittable<>("ongoingNotification");
    /**
     * Under the 23-character tag cap, "planetaryDayVM" is cut to "Emittable planetaryDayV".
     */
    private static Emittable<PlanetaryDayViewModel> planetaryDayViewModelEmittable = new Emittable<>("planetaryDayVM");
    private static Emittable<Integer> settingsChangedEmittable = new Emittable<>("settingsChanged");
    private static Emittable<YearViewModel> yearViewModelEmittable = new Emittable<>("yearVM");

    public static SingleEmittable<Optional<CurrentHourAppWidgetViewModel>> currentHourViewModelEmittable() {
        return currentHourViewModelEmittable;
    }

    public static Emittable<LunarMonthViewModel> lunarMonthViewModelEmittable() {
        return lunarMonthViewModelEmittable;
    }

    public static Emittable<Optional<OngoingNotificationViewModel>> ongoingNotificationViewModelEmittable() { return ongoingNotificationViewModelEmittable; }

    public static Emittable<PlanetaryDayViewModel> planetaryDayViewModelEmittable() {
        return planetaryDayViewModelEmittable;
    }

    public static Emittable<Integer> settingsChangedEmittable() {
        return settingsChangedEmittable;
    }

    public static Emittable<YearViewModel> yearViewModelEmittable() {
        return yearViewModelEmittable;
    }
}
