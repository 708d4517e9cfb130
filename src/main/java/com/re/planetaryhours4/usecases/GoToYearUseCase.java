/*
 * Builds the model for one year's equinoxes and solstices off the main thread and passes it to the
 * year emittable. execute wraps this use case in a UseCaseDispatcher that runs createYearViewModel
 * on RxJava's single scheduler and observes the result on the Android main thread through two
 * YearEventConsumer instances, one for success and one for errors. The observer is stored in
 * disposable, shared by execute and handleYearViewModel. Event labels depend on whether the
 * preferences say the year starts in winter, and each event's date shifts back a day when it falls
 * before sunrise.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.alonsolib.EquinoxSolsticeCalculator;
import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.datamodels.YearDataModel;
import com.re.planetaryhours4.presentation.viewmodels.YearEventViewModel;
import com.re.planetaryhours4.presentation.viewmodels.YearViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.PlanetType;
import com.re.planetaryhours4.support.Support;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class GoToYearUseCase extends UseCaseBase {
    private static final String TAG = "GoToYearUseCase ";
    private final int year;
    /**
     * Holds the observer of the latest run; null until execute first runs.
     */
    private Disposable disposable;


    public GoToYearUseCase(Context context, int year) {
        super(context);
        this.year = year;
    }

    public void execute() {
        // The observer kept from the previous run has dispose() called on it before a new run starts.
        if (disposable != null) {
            disposable.dispose();
        }
        // Selector 3 routes the dispatcher's call to createYearViewModel.
        UseCaseDispatcher callable = new UseCaseDispatcher(this, 3);
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.single());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Selector 0 makes this consumer forward a YearViewModel to emitYearViewModel.
        YearEventConsumer onSuccess = new YearEventConsumer(this, 0);
        // Selector 1 makes this consumer forward a Throwable to logYearError.
        YearEventConsumer onError = new YearEventConsumer(this, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.observeOn(scheduler).subscribe(observer);
        // Kept so the next execute and the success handler can call dispose() on this observer.
        disposable = observer;
    }

    public static YearViewModel createYearViewModel(GoToYearUseCase useCase) {
        return useCase.createViewModel();
    }

    public static void emitYearViewModel(GoToYearUseCase useCase, YearViewModel yearViewModel) {
        useCase.handleYearViewModel(yearViewModel);
    }

    public static void logYearError(GoToYearUseCase useCase, Throwable throwable) {
        useCase.handleYearError(throwable);
    }

    private void handleYearViewModel(YearViewModel yearViewModel) {
        Emittables.yearViewModelEmittable().emit(yearViewModel);
        // dispose() is also called on the stored observer once a result has been emitted.
        if (disposable != null)
            disposable.dispose();
    }

    private void handleYearError(Throwable e) {
        // Logged both to the Android log with stack trace and to the app logger as text.
        Log.e(TAG, "execute: YearViewModelEmittable received error.", e);
        String message = "GoToYearUseCase.execute received YearViewModelEmittable error: " + e;
        Dependencies.getLogger(context).log(message);
    }

    private void sleep() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private YearViewModel createViewModel() {
        YearDataModel dataModel = createDataModel();
        return convert(dataModel);
    }

    private YearViewModel convert(YearDataModel dataModel) {
        // Read once so all four events measure their day distance from the same instant.
        LocalDateTime now = Dependencies.now();
        // The four events always come in the data model's order: spring equinox, summer solstice,
        // autumn equinox, winter solstice; only their labels change with the preference.
        return new YearViewModel(
                year,
                Integer.toString(year),
                new YearEventViewModel[]{
                        createYearEventViewModel(getEventName0(), dataModel.getSpringEquinox(), now),
                        createYearEventViewModel(getEventName1(), dataModel.getSummerSolstice(), now),
                        createYearEventViewModel(getEventName2(), dataModel.getAutumnEquinox(), now),
                        createYearEventViewModel(getEventName3(), dataModel.getWinterSolstice(), now)
                });
    }

    /**
     * When the year starts in winter the first event is labelled spring equinox; otherwise it is
     * labelled autumn equinox, and the other three labels shift the same way, so the labels swap
     * pairwise while the times stay in place.
     */
    private int getEventName0() {
        return
                Support.doesYearStartInWinter(getPreferences()) ? R.string.spring_equinox : R.string.autumn_equinox;
    }

    private int getEventName1() {
        return
                Support.doesYearStartInWinter(getPreferences()) ? R.string.summer_solstice : R.string.winter_solstice;
    }

    private int getEventName2() {
        return
                Support.doesYearStartInWinter(getPreferences()) ? R.string.autumn_equinox : R.string.spring_equinox;
    }

    private int getEventName3() {
        return
                Support.doesYearStartInWinter(getPreferences()) ? R.string.winter_solstice : R.string.summer_solstice;
    }

    private YearEventViewModel createYearEventViewModel(int nameResId, LocalDateTime dateTime, LocalDateTime now) {
        // An event before that day's sunrise counts for the previous planetary day: 04:00 with
        // sunrise at 07:00 shows the previous date's weekday and day distance.
        LocalDate date = isBeforeSunrise(dateTime) ? (dateTime.toLocalDate().minusDays(1)) : dateTime.toLocalDate();
        // Used only to look up the weekday name for the shifted date.
        PlanetType planetType = PlanetType.ofDayOfWeek(date.getDayOfWeek());

        String description = getRelativeDaysDescription(calcRelativeDays(now, date));

        return new YearEventViewModel(
                getString(nameResId),
                Formatters.formatDateTime(dateTime, getPreferences()),
                getString(planetType.getDayOfWeekResourceId()),
                description);
    }

    private YearDataModel createDataModel() {
        EquinoxSolsticeCalculator.Request request = new EquinoxSolsticeCalculator.Request(new LatLon(MyPreference.Location.getLat(getPreferences()),
                MyPreference.Location.getLon(getPreferences())), year);
        // Keyed by saved location and year, so changing either gives a different request.
        return Caches.yearDataModelCache().get(request);

    }

}
