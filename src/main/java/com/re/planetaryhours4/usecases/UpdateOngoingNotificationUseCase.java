/*
 * Builds the model for the ongoing notification for today's planetary day and passes it to the
 * notification emittable. execute runs createOptionalViewModel through a UseCaseDispatcher on
 * RxJava's single scheduler, delivers the result on the Android main thread to
 * emitOngoingNotification, logs failures, and also returns the Single to the caller. The model
 * wraps OngoingNotificationBuilder's result in an Optional, so an empty value is emitted when the
 * builder returns null.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.presentation.notification.OngoingNotificationBuilder;
import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;

import java.time.LocalDateTime;
import java.util.Optional;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;

public class UpdateOngoingNotificationUseCase extends UseCaseBase {
    private static final String TAG = "UpdNotifUC";
    /**
     * Given to the notification builder; the choice of today's data model uses getToday, which
     * reads the clock through Dependencies instead.
     */
    private final LocalDateTime now;


    public UpdateOngoingNotificationUseCase(Context context, LocalDateTime now) {
        super(context);
        this.now = now;
    }

    public Single<Optional<OngoingNotificationViewModel>> execute() {
        // Selector 4 falls into the dispatcher's default branch, which calls
        // createOptionalViewModel.
        UseCaseDispatcher callable = new UseCaseDispatcher(this, 4);
        Single subscribed = Single.fromCallable(callable).subscribeOn(Schedulers.single());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single single = subscribed.observeOn(scheduler);
        Consumer<Optional<OngoingNotificationViewModel>> onSuccess = UpdateOngoingNotificationUseCase::emitOngoingNotification;
        Consumer<Throwable> onError = e -> UpdateOngoingNotificationUseCase.logNotificationError(this, e);
        single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        // The returned Single is built with fromCallable, so each further subscription by the
        // caller runs the callable again and performs another cache lookup and build.
        return single;
    }

    public static void logNotificationError(UpdateOngoingNotificationUseCase useCase, Throwable throwable) {
        useCase.logError(throwable);
    }

    public static Optional<OngoingNotificationViewModel> createOptionalViewModel(UpdateOngoingNotificationUseCase useCase) {
        return useCase.createViewModel();
    }

    public static void emitOngoingNotification(Optional<OngoingNotificationViewModel> viewModelOptional) {
        emitOptional(viewModelOptional);
    }

    private Optional<OngoingNotificationViewModel> createViewModel() {
        PlanetaryDayDataModel dataModel = createPlanetaryDayDataModel();
        OngoingNotificationViewModel viewModel = new OngoingNotificationBuilder(
                context,
                getPreferences(),
                dataModel,
                now
        ).build();
        // A null from the builder becomes an empty Optional, which is still emitted.
        return Optional.ofNullable(viewModel);
    }

    private PlanetaryDayDataModel createPlanetaryDayDataModel() {
        // Today follows the sunrise rule, so before sunrise the previous day's planetary hours are
        // used.
        SunCache.Request request = new SunCache.Request(getToday(),
                new LatLon(MyPreference.Location.getLat(getPreferences()),
                        MyPreference.Location.getLon(getPreferences())));
        return Caches.planetaryDayDataModelCache().get(request);
    }

    private static void emitOptional(Optional<OngoingNotificationViewModel> viewModelOptional) {
        Emittables.ongoingNotificationViewModelEmittable().emit(viewModelOptional);
    }

    private void logError(Throwable e) {
        Log.e(TAG, "UpdateOngoingNotificationUseCase receive OngoingNotificationViewModel exception: ", e);
        Dependencies.getLogger(context).log("UpdateOngoingNotificationUseCase receive OngoingNotificationViewModel exception=" + e);
    }

}
