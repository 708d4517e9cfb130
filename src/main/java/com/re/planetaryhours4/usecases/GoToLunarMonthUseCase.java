/*
 * Builds the lunar month screen model off the main thread and passes it to the lunar month
 * emittable. execute wraps this use case in a UseCaseDispatcher whose call runs
 * createLunarMonthViewModel on RxJava's single scheduler, then delivers the result on the Android
 * main thread to emitLunarMonthViewModel. createViewModel reads the saved location, fetches the
 * month's data model from the cache, and turns its five phase times into display models with the
 * phase name, icon, formatted time, weekday and distance in days from now.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;
import com.re.planetaryhours4.presentation.viewmodels.LunarMonthViewModel;
import com.re.planetaryhours4.presentation.viewmodels.MoonPhaseViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class GoToLunarMonthUseCase extends UseCaseBase {

    /**
     * Combined with the saved location to form the cache request, so the same date and location
     * return the same data model.
     */
    private final LocalDate date;


    public GoToLunarMonthUseCase(Context context, LocalDate date) {
        super(context);
        this.date = date;
    }

    public void execute() {
        // Selector 1 makes the dispatcher call createLunarMonthViewModel; any other selector would
        // cast this object to a different use case type.
        UseCaseDispatcher callable = new UseCaseDispatcher(this, 1);
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.single());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Consumer<LunarMonthViewModel> onSuccess = GoToLunarMonthUseCase::emitLunarMonthViewModel;
        // RxJava's stock consumer for a missing error handler, so a failure is passed to RxJava's
        // global error handling rather than logged here.
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.observeOn(scheduler).subscribe(observer);
    }

    public static LunarMonthViewModel createLunarMonthViewModel(GoToLunarMonthUseCase useCase) {
        return useCase.createViewModel();
    }

    public static void emitLunarMonthViewModel(LunarMonthViewModel moonViewModel) {
        emitModel(moonViewModel);
    }

    private void sleep() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private LunarMonthViewModel createViewModel() {
        LunarMonthDataModel dataModel = createDataModel();
        return convert(dataModel);
    }

    private LunarMonthViewModel convert(LunarMonthDataModel dataModel) {
        // Read once so all five phases measure their day distance against the same instant.
        LocalDateTime now = Dependencies.now();
        return new LunarMonthViewModel(
                dataModel.getDate(),
                Formatters.formatDate(dataModel.getDate(), getPreferences()),
                new MoonPhaseViewModel[]{
                        calcMoonPhaseViewModel(dataModel, 0, now),
                        calcMoonPhaseViewModel(dataModel, 1, now),
                        calcMoonPhaseViewModel(dataModel, 2, now),
                        calcMoonPhaseViewModel(dataModel, 3, now),
                        calcMoonPhaseViewModel(dataModel, 4, now)
                });
    }

    private MoonPhaseViewModel calcMoonPhaseViewModel(LunarMonthDataModel dataModel, int index, LocalDateTime now) {
        // Indexed by phase index, so the resource array needs at least five entries for indices 0
        // to 4.
        String[] moonPhaseNames = getStringArray(R.array.moon_phase_name);
        String moonPhaseName = moonPhaseNames[index];
        LocalDateTime dateTime = dataModel.get(index);
        // A phase before that day's sunrise belongs to the previous planetary day: at 03:10 with
        // sunrise at 06:00, the shown date and weekday are those of the day before.
        LocalDate date = isBeforeSunrise(dateTime) ? dateTime.toLocalDate().minusDays(1) : dateTime.toLocalDate();
        String relativeDaysDescription = getRelativeDaysDescription(calcRelativeDays(now, date));
        return new MoonPhaseViewModel(
                getIconResId(index),
                moonPhaseName,
                Formatters.formatDateTime(dateTime, getPreferences()),
                date.getDayOfWeek(),
                relativeDaysDescription);
    }

    private int getIconResId(int index) {
        // The fifth phase wraps around: index 4 gives 4 % 4 = 0 and reuses the new moon icon.
        switch (index % 4) {
            case 0:
                return R.drawable.new_moon;
            case 1:
                return R.drawable.first_quarter_moon;
            case 2:
                return R.drawable.full_moon;
            case 3:
                return R.drawable.third_quarter_moon;
        }
        // Reached only for a negative index, whose remainder is negative, for example -1 % 4 = -1.
        throw new IndexOutOfBoundsException();
    }

    private static void emitModel(LunarMonthViewModel moonViewModel) {
        Emittables.lunarMonthViewModelEmittable().emit(moonViewModel);
    }

    private LunarMonthDataModel createDataModel() {
        // Latitude and longitude come from the saved preferences on each call, so a changed
        // location yields a different cache request.
        LatLon latLon = new LatLon(MyPreference.Location.getLat(getPreferences()),
                MyPreference.Location.getLon(getPreferences()));
        SunCache.Request request = new SunCache.Request(date, latLon);
        return Caches.lunarMonthDataModelCache().get(request);
    }

}
