/*
 * Finds the planetary hour that contains a given moment and turns it into the current-hour widget
 * view model. execute() runs createViewModel on RxJava's single background scheduler. Then, on the
 * Android main thread, it emits the result to the shared current-hour emittable or logs the error.
 * The day data comes from a cache keyed by today's date and the latitude and longitude stored in
 * preferences.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Optional;

public class GetCurrentHourUseCase extends UseCaseBase {

    private static final String TAG = "GetCurrentHourUseCase";
    private final LocalDateTime now;

    public GetCurrentHourUseCase(Context context, LocalDateTime now) {
        super(context);
        this.now = now;
    }

    /**
     * The image depends on the planet type and on the preferences passed to the lookup. The angle
     * shows how far through the hour the moment is.
     */
    private CurrentHourAppWidgetViewModel convertToViewModel(PlanetaryHourDataModel planetaryHourDataModel) {
        return new CurrentHourAppWidgetViewModel(
                planetaryHourDataModel.getPlanetType().getThinImageResourceId(getPreferences()),
                getAngle(planetaryHourDataModel),
                planetaryHourDataModel.getIndex());
    }

    private PlanetaryDayDataModel createPlanetaryDayDataModel() {
        SunCache.Request request = new SunCache.Request(getToday(),
                new LatLon(MyPreference.Location.getLat(getPreferences()),
                        MyPreference.Location.getLon(getPreferences())));
        return Caches.planetaryDayDataModelCache().get(request);
    }

    Optional<CurrentHourAppWidgetViewModel> createViewModel() {
        PlanetaryDayDataModel planetaryDayDataModel = createPlanetaryDayDataModel();

        int currentHourIndex = getCurrentHourIndex(planetaryDayDataModel.getHourDataModels());
        // -1 covers an empty day, a moment before the first hour and a moment after the last hour.
        // Each case is logged and yields an empty Optional instead of an error.
        if (currentHourIndex == -1) {
            Dependencies.getLogger(context).log("GetCurrentHourUseCase.createViewModel: no current hour. now=" + now + " planetaryDayDataModel=" + planetaryDayDataModel);
            Log.e(TAG, "createViewModel: no current hour! now=" +now + " planetaryDayDataModel=" + planetaryDayDataModel);

            return Optional.empty();
        }
        return Optional.of(convertToViewModel(planetaryDayDataModel.getHourDataModels()[currentHourIndex]));
    }

    private int getAngle(PlanetaryHourDataModel planetaryHourDataModel) {
        Duration hourDuration = Duration.between(planetaryHourDataModel.getStart(), planetaryHourDataModel.getEnd());
        Duration passed = Duration.between(planetaryHourDataModel.getStart(), now);
        // Scales the fraction of the hour that has passed to 0..360 with integer division: a
        // 60-minute hour after 15 minutes gives 360*900000/3600000 = 90. The product is a long. A
        // zero-length hour throws ArithmeticException, which reaches logExecuteError through the
        // Single.
        return (int)(360 * passed.toMillis() / hourDuration.toMillis());
    }

    private int getCurrentHourIndex(PlanetaryHourDataModel[] hours) {
        if (hours.length == 0) {
            return -1;
        }
        if (now.isBefore(hours[0].getStart())) {
            return -1;
        }
        // Expects the hours in time order and returns the first one whose end is after now. At
        // 07:30, with hours ending at 07:00 and 08:10, it picks index 1. A moment exactly equal to
        // an hour's end belongs to the next hour.
        int i = 0;
        for(PlanetaryHourDataModel hour : hours) {
            if (hour.getEnd().isAfter(now)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private static void emitCurrentHourViewModel(Optional<CurrentHourAppWidgetViewModel> currentHourAppWidgetViewModel) {
        Emittables.currentHourViewModelEmittable().emit(currentHourAppWidgetViewModel);
    }

    private void logExecuteError(Throwable throwable) {
        Log.e(TAG, "execute: ", throwable);
        Logger logger = Dependencies.getLogger(context);
        logger.log("GetCurrentHourUseCase.execute received CurrentHourViewModelEmittable error:" + throwable);

    }

    public void execute() {
        Single single = Single.fromCallable(this::createViewModel).subscribeOn(Schedulers.single());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Both the success and the error callback run on the main thread, after the background
        // computation has finished.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                GetCurrentHourUseCase::emitCurrentHourViewModel,
                this::logExecuteError
        );
        single.observeOn(scheduler).subscribe(observer);
    }
}
