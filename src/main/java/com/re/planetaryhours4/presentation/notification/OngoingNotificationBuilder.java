/*
 * Turns a PlanetaryDayDataModel and a fixed moment into the OngoingNotificationViewModel that
 * OngoingNotification displays. build finds the hour in progress at now and converts it into the
 * planet icon, a title, and a progress angle out of PROGRESS_MAX. The title comes from a resource
 * template whose placeholders receive day or night, the hour number and the planet name. When the
 * extra-details preference is on, countdown and elapsed-time texts are added. When no hour covers
 * now, the problem is logged and build returns null.
 */
package com.re.planetaryhours4.presentation.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.data.datamodels.PlanetaryDayDataModel;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.MyPreference;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class OngoingNotificationBuilder {
    private static final String TAG = "OngoingNotifBuilder";
    private final Context context;
    private final SharedPreferences preferences;
    private final PlanetaryDayDataModel dataModel;
    /**
     * Fixed moment used to find the current hour and the progress angle. The passed and until
     * texts read Dependencies.now() instead, so they may differ from it slightly.
     */
    private final LocalDateTime now;

    public OngoingNotificationBuilder(Context context, SharedPreferences preferences, PlanetaryDayDataModel dataModel, LocalDateTime now) {
        this.context = context;
        this.preferences = preferences;
        this.dataModel = dataModel;
        this.now = now;
    }

    /**
     * Returns null when no hour is current, and build passes that on. With extra details off, an
     * empty string and null are passed where the next-planet and detailed texts go.
     */
    private OngoingNotificationViewModel convertToViewModel(PlanetaryHourDataModel hourDataModel) {
        if (hourDataModel == null) return null;
        int iconId = hourDataModel.getPlanetType().getImageResourceId(preferences);

        int angle = getAngle(hourDataModel);
        Model model = getModel(isShowExtraDetail(), false, hourDataModel);

        return new OngoingNotificationViewModel(
                iconId,
                model.currentHourDescription,
                null,
                isShowExtraDetail() ? model.nextPlanetDescription : "",
                isShowExtraDetail() ? model.detailedDescription : null,
                angle
        );
    }

    /**
     * Integer share of PROGRESS_MAX elapsed in the hour, multiplied before dividing to keep
     * precision. For example, 15 minutes into a 60-minute hour gives 360 * 900000 / 3600000 = 90.
     * A zero-length hour makes the long division throw ArithmeticException.
     */
    private int getAngle(PlanetaryHourDataModel hourDataModel) {
        Duration hourDuration = Duration.between(hourDataModel.getStart(), hourDataModel.getEnd());
        Duration durationFromStart = Duration.between(hourDataModel.getStart(), now);

        long progressMillis = durationFromStart.toMillis();
        int angle = (int) (OngoingNotification.PROGRESS_MAX * progressMillis / hourDuration.toMillis());

        return angle;
    }

    private String getCurrentHourDescription(PlanetaryHourDataModel hourDataModel) {
        return getHourNumberPlanetNameText(hourDataModel);
    }

    /**
     * Expects the hours in time order. Returns -1 for an empty array, when now is before the first
     * start, or when every hour has ended. Otherwise it returns the first hour whose end is
     * strictly after now, so at exactly 10:00 an hour ending at 10:00 is skipped in favour of the
     * next one.
     */
    private int getCurrentHourIndex(PlanetaryHourDataModel[] hours) {
        if (hours.length == 0) return -1;

        if (now.isBefore(hours[0].getStart())) return -1;

        int i = 0;
        for (PlanetaryHourDataModel model : hours) {
            if (model.getEnd().isAfter(now)) {
                return i;
            }

            i++;
        }

        return -1;
    }

    private String getDetailedDescription(PlanetaryHourDataModel hourDataModel) {
        return getStartEndTimes(hourDataModel) + "\n" +
                getPassedText(hourDataModel) + "\n" +
                getUntilText(hourDataModel);
    }

    private String getDurationMinutesDescription(long seconds) {
        // Rounds to the nearest minute using float division: 89 seconds gives 1.48 and so 1, while
        // 90 seconds gives 1.5 and so 2.
        int minutes = Math.round(seconds / 60.f);
        return Integer.toString(minutes);
    }

    private PlanetaryHourDataModel getHourDataModel() {
        int currentHourIndex = getCurrentHourIndex(dataModel.getHourDataModels());
        if (currentHourIndex == -1) {
            // The missing hour is reported both to the app logger and to logcat before returning
            // null.
            Dependencies.getLogger(context).log("GetCurrentHourUseCase.createViewModel: no current hour. now=" + now + " planetaryDayDataModel=" + dataModel);
            Log.e(TAG, "createViewModel: no current hour! now=" + now + " planetaryDayDataModel=" + dataModel);
            return null;
        }

        PlanetaryHourDataModel hourDataModel = this.dataModel.getHourDataModels()[currentHourIndex];
        return hourDataModel;
    }

    private String getHourNumberPlanetNameText(PlanetaryHourDataModel hourDataModel) {
        int planetaryHourIndex = hourDataModel.getIndex();

        // Chooses the 12- or 24-hour numbering template by preference. Hour indices below 12 fill
        // DAY_NIGHT with the day text, and the rest with the night text.
        String hourNumberPlanetNameText = context.getString(
                MyPreference.isPlanetaryIndices12(preferences) ? R.string.hour_number_name_params_12 : R.string.hour_number_name_params_24)
                .replaceAll("DAY_NIGHT",
                        context.getString(planetaryHourIndex < 12 ? R.string.day : R.string.night)
                )
                .replaceAll("HOUR_NUMBER", Formatters.formatHourNumber(planetaryHourIndex, preferences))
                .replaceAll("PLANET_NAME",
                        context.getString(hourDataModel.getPlanetType().getNameResourceId()));

        return hourNumberPlanetNameText;
    }

    /**
     * Only the parts asked for are filled, and the others stay null. convertToViewModel passes
     * false for the timestamp, so timestampString is not filled on that path.
     */
    private Model getModel(boolean showExtraDetail, boolean showTimestamp, PlanetaryHourDataModel hour) {

        Model model = new Model();
        model.currentHourDescription = getCurrentHourDescription(hour);

        if (showExtraDetail) {
            model.nextPlanetDescription = getNextPlanetDescription(hour);
            model.detailedDescription = getDetailedDescription(hour);
        }

        if (showTimestamp) {
            model.timestampString = getTimestampString();
        }

        return model;
    }

    /**
     * Same text as the until line in the detailed description.
     */
    private String getNextPlanetDescription(PlanetaryHourDataModel hour) {
        return getUntilText(hour);
    }

    private String getNextPlanetName(PlanetaryHourDataModel hour) {
        return context.getString(hour.getPlanetType().next().getNameResourceId());
    }

    /**
     * Minutes since the hour started, measured to Dependencies.now() and rounded as in
     * getDurationMinutesDescription.
     */
    private String getPassedText(PlanetaryHourDataModel hourDataModel) {
        String passedMinutes = Integer.toString(Math.round(Duration.between(hourDataModel.getStart(), Dependencies.now()).getSeconds() / 60.f));
        String passed = context.getString(R.string.passed_params).replaceAll("PASSED", passedMinutes);
        return passed;
    }

    private String getStartEndTimes(PlanetaryHourDataModel dataModel) {
        return Formatters.formatTime(dataModel.getStart().toLocalTime(), preferences)
                + " - "
                + Formatters.formatTime(dataModel.getEnd().toLocalTime(), preferences);
    }

    private String getTimestampString() {
        return Dependencies.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /**
     * Under 60 seconds left, including a negative remainder once the hour is over, uses the
     * until_zero text; otherwise it uses until_params. For example, 150 seconds left rounds 2.5 up
     * to 3 minutes.
     */
    private String getUntilText(PlanetaryHourDataModel hourDataModel) {
        Duration untilDuration = Duration.between(Dependencies.now(), hourDataModel.getEnd());
        long untilDurationSeconds = untilDuration.getSeconds();

        String tillMinutes = getDurationMinutesDescription(untilDurationSeconds);
        String until = (untilDurationSeconds < 60 ? context.getString(R.string.until_zero) : context.getString(R.string.until_params))
                .replaceAll("TILL", tillMinutes)
                .replaceAll("NEXT_PLANET", getNextPlanetName(hourDataModel));
        return until;
    }

    private boolean isShowExtraDetail() {
        return MyPreference.Notification.showExtraDetails(preferences);
    }

    public OngoingNotificationViewModel build() {
        return convertToViewModel(getHourDataModel());
    }

    /**
     * Holds the text pieces for one hour; only getModel creates it, and it fills just the parts
     * requested.
     */
    public static class Model {
        public String currentHourDescription;
        public String nextPlanetDescription;
        public String detailedDescription;
        public String timestampString;

        private Model() {
        }
    }
}
