package com.re.planetaryhours4.usecases;

import android.content.Context;
import android.util.Log;

import b2.w_2;

import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.presentation.notification.OngoingNotificationBuilder;
import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.MyPreference;

import g2.f_2;
import g2.g_2;

import j$.time.LocalDateTime;
import j$.util.Optional;

import o2.c_2;

import r2.e_2;

/**
 * Builds the ongoing notification view for the current planetary day and emits it as an Optional.
 */
public class UpdateOngoingNotificationUseCase extends UseCaseBase {
    private static final String TAG = "UpdNotifUC";
    private final LocalDateTime now;


    public UpdateOngoingNotificationUseCase(Context context, LocalDateTime now) {
        super(context);
        this.now = now;
    }

    /**
     * Unlike the other use cases, it returns the single to the caller and does not wrap
     * subscription failures.
     */
    public g_2 execute() {
        // Selector 4 reaches the default branch of UseCaseDispatcher, which any value other than 0
        // to 3 also reaches.
        UseCaseDispatcher callable = new UseCaseDispatcher(this, 4);
        c_2 subscribed = new o2.a_2(callable).c(e_2.a);
        f_2 scheduler = f2.c_2.a();
        g_2 single = new c_2(subscribed, scheduler, 0);
        w_2 onSuccess = new w_2(5);
        y.f_2 onError = new y.f_2(7, this);
        single.a(new m2.a_2(onSuccess, onError));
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
        // The builder gets the now passed to the constructor, while the day is chosen from
        // Dependencies.now() in getToday.
        OngoingNotificationViewModel viewModel = new OngoingNotificationBuilder(
                context,
                getPreferences(),
                dataModel,
                now
        ).build();
        // A null from the builder is emitted as an empty Optional instead of being dropped.
        return Optional.ofNullable(viewModel);
    }

    private PlanetaryDayDataModel createPlanetaryDayDataModel() {
        // Before sunrise this asks for the previous day's hours, matching getToday.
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
