/*
 * Builds the model for one planetary day off the main thread and passes it to the planetary day
 * emittable. execute wraps this use case in a UseCaseDispatcher that runs
 * createPlanetaryDayViewModel on RxJava's single scheduler; the result reaches
 * emitPlanetaryDayViewModel on the Android main thread, and a failure is logged through
 * logExecuteError. The day's data model comes from the cache keyed by date and saved location;
 * each hour becomes a display model, and the day records which hour contains the current time. The
 * static methods exist so the dispatcher and the lambdas can reach the private instance methods.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.presentation.viewmodels.PlanetaryDayViewModel;
import com.re.planetaryhours4.presentation.viewmodels.PlanetaryHourViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.PlanetType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class GoToPlanetaryDayUseCase extends UseCaseBase {
    private static final String TAG = "GoToPlanetaryDayUC";
    private final LocalDate date;
    /**
     * Copied unchanged into the day view model; this class does not act on it.
     */
    private final boolean bringCurrentHourIntoView;


    public GoToPlanetaryDayUseCase(Context context, LocalDate date, boolean bringCurrentHourIntoView) {
        super(context);
        this.date = date;
        this.bringCurrentHourIntoView = bringCurrentHourIntoView;
    }

    public void execute() {
        date.format(DateTimeFormatter.ISO_DATE);
        // Selector 2 routes the dispatcher's call to createPlanetaryDayViewModel.
        UseCaseDispatcher callable = new UseCaseDispatcher(this, 2);
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.single());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Consumer<PlanetaryDayViewModel> onSuccess = GoToPlanetaryDayUseCase::emitPlanetaryDayViewModel;
        // Errors go to both the Android log and the app logger through logError.
        Consumer<Throwable> onError = e -> GoToPlanetaryDayUseCase.logExecuteError(this, e);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.observeOn(scheduler).subscribe(observer);
    }

    public static PlanetaryDayViewModel createPlanetaryDayViewModel(GoToPlanetaryDayUseCase useCase) {
        return useCase.createViewModel();
    }

    public static void emitPlanetaryDayViewModel(PlanetaryDayViewModel model) {
        emitModel(model);
    }

    public static void logExecuteError(GoToPlanetaryDayUseCase useCase, Throwable e) {
        useCase.logError(e);
    }

    private void sleep() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private PlanetaryDayViewModel createViewModel() {
        PlanetaryDayDataModel dataModel = createDataModel();
        PlanetaryDayViewModel result = convert(dataModel);
        return result;
    }

    private static void emitModel(PlanetaryDayViewModel model) {
        Emittables.planetaryDayViewModelEmittable().emit(model);
    }

    private PlanetaryDayViewModel convert(PlanetaryDayDataModel dataModel) {
        // The day's planet and icon follow the weekday of the data model's date, not the date this
        // use case was created with.
        PlanetType planetType = PlanetType.ofDayOfWeek(dataModel.getDate().getDayOfWeek());
        String[] dowArray = getStringArray(R.array.day_of_week);
        // DayOfWeek values run from Monday = 1 to Sunday = 7, so subtracting one maps Monday to 0
        // and Sunday to 6; the resource array must list seven names starting with Monday.
        String dayOfWeekName = dowArray[dataModel.getDate().getDayOfWeek().getValue() - 1];
        // Hours are converted first because the current hour index is found from the converted
        // models' flags.
        PlanetaryHourViewModel[] viewModels = convertHours(dataModel.getHourDataModels());
        PlanetaryDayViewModel model = new PlanetaryDayViewModel(
                dataModel.getDate(),
                getCurrentHourIndex(viewModels),
                bringCurrentHourIntoView,
                planetType.getImageResourceId(getPreferences()),
                dayOfWeekName,
                Formatters.formatDate(dataModel.getDate(), getPreferences()),
                viewModels
        );
        return model;
    }

    private PlanetaryHourViewModel[] convertHours(PlanetaryHourDataModel[] hours) {
        PlanetaryHourViewModel[] result = new PlanetaryHourViewModel[hours.length];
        for (int i = 0; i < hours.length; i++) {
            result[i] = convertHour(hours[i]);
        }
        return result;
    }

    private PlanetaryHourViewModel convertHour(PlanetaryHourDataModel hour) {
        return new PlanetaryHourViewModel(
                Formatters.formatHourIndex(hour.getIndex(), getPreferences()),
                hour.getPlanetType().getImageResourceId(getPreferences()),
                getString(hour.getPlanetType().getNameResourceId()),
                Formatters.formatTime(hour.getStart().toLocalTime(), getPreferences()),
                Formatters.formatTime(hour.getEnd().toLocalTime(), getPreferences()),
                hour.getIndex() < 12,
                isCurrentHour(hour),
                hour.getIndex() % 7 == 0,
                Formatters.getHourOfTheDayTypeface(getPreferences()));

    }

    private static boolean isCurrentHour(PlanetaryHourDataModel hour) {
        LocalDateTime now = Dependencies.now();
        // Both bounds are strict, so at exactly an hour's start or end instant that hour is not
        // current; each hour reads the clock separately.
        return hour.getStart().isBefore(now) && hour.getEnd().isAfter(now);
    }

    /**
     * Returns the position of the first hour flagged current, or -1 when none is, for example when
     * the day shown is not today.
     */
    private static int getCurrentHourIndex(PlanetaryHourViewModel[] hours) {
        int i = 0;
        for (PlanetaryHourViewModel hour : hours) {
            if (hour.isCurrentHour())
                return i;
            i++;
        }
        return -1;
    }

    private PlanetaryDayDataModel createDataModel() {
        SunCache.Request request = new SunCache.Request(
                date,
                new LatLon(
                        MyPreference.Location.getLat(getPreferences()),
                        MyPreference.Location.getLon(getPreferences())));
        // Same request shape as the lunar month use case, but a separate cache holding planetary
        // day data models.
        return Caches.planetaryDayDataModelCache().get(request);
    }

    private void logError(Throwable e) {
        // Each failure is written twice: to the Android log with its stack trace, and to the app
        // logger as text.
        Log.e(TAG, "execute: PlanetaryDayViewModelEmittable error", e);
        Dependencies.getLogger(context).log("GoToPlanetaryDayUseCase received PlanetaryDayViewModelEmittable error: " + e);
    }

}
