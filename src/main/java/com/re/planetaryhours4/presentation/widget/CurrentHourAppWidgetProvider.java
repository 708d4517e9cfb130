package com.re.planetaryhours4.presentation.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SizeF;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.TimerService;
import com.re.planetaryhours4.usecases.Emittables;
import com.re.planetaryhours4.usecases.GetCurrentHourUseCase;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The framework may create a new instance for each broadcast, so isSubscribed only prevents a
 * second subscription within one instance.
 */
public class CurrentHourAppWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_TIMER_TICK = "ACTION_TIMER_TICK";
    private static final String TAG = "CurrentHourAppWidgetPr";
    private boolean isSubscribed = false;

    /**
     * Returns true if widget is present on the home screen.
     * @param context the context
     * @return true if user has at least one widget on the home screen.
     */
    public static boolean areWidgetsPresent(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = getComponentName(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        return appWidgetIds.length > 0;
    }

    private void executeUseCase(Context context) {
        new GetCurrentHourUseCase(context, Dependencies.now()).execute();
    }

    /**
     * These are the widget ids found on the home screen.
     * @param context the context
     * @return the widget ids found on the home screen.
     * Note that if no widget is found on the home screen the returned array will be empty.
     */
    public static int[] getAppWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = getComponentName(context);

        return appWidgetManager.getAppWidgetIds(thisWidget);
    }

    private static ComponentName getComponentName(Context context) {
        return new ComponentName(context.getPackageName(), CurrentHourAppWidgetProvider.class.getName());
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, every widget shares one PendingIntent whose
     * extras are replaced on each update. The extra is stored as a byte, so a reader must use
     * getByte.
     */
    private static PendingIntent getSelfPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        int flags = Support.addImmutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        Bundle b = new Bundle();
        b.putByte("showToday", (byte) 1);
        intent.putExtras(b);
        return PendingIntent.getActivity(context, 0, intent, flags);
    }

    static void updateWidgetsFromViewModel(Context context, Optional<CurrentHourAppWidgetViewModel> optionalModel) {
        Updater worker = new Updater(context);
        // An empty Optional becomes a null model, which draws the no-data bitmap.
        worker.updateAllAppWidgets(optionalModel.orElse(null));
    }

    private void removePreferences(int widgetId, Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        WidgetStyle.removeFromPreference(widgetId, sharedPrefs);
    }

    /**
     * Each call adds another subscription; the flag is set so onUpdate can skip this on the same
     * instance.
     */
    private void startSubscription(Context context) {
        Emittables.currentHourViewModelEmittable().subscribe(
                optionalModel -> updateWidgetsFromViewModel(context, optionalModel));
        isSubscribed = true;
    }

    /**
     * Triggers the widget framework to update the home screen widgets.
     * This will involve the OS callbacks on this class.
     * @param context context
     */
    public static void updateWidgets(Context context) {
        Intent intent = new Intent(context, CurrentHourAppWidgetProvider.class);

        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] ids = widgetManager.getAppWidgetIds(getComponentName(context));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Called when the widget size is changed.
        executeUseCase(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the corresponding preferences.
        for (int appWidgetId : appWidgetIds) {
            removePreferences(appWidgetId, context);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget of this provider is removed.
        boolean isNotificationOn = MyPreference.Notification.isOn(
                PreferenceManager.getDefaultSharedPreferences(context));

        // If the last widget is gone and notifications are off, the timer is no longer needed.
        if (!isNotificationOn) {
            TimerService.stop(context);
        }
    }

    /**
     * Called when the user enables the widget in the home screen.
     * @param context the context
     */
    @Override
    public void onEnabled(Context context) {
        startSubscription(context);

        executeUseCase(context);

        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(getComponentName(context), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super must run first so the framework callbacks such as onUpdate and onDeleted fire,
        // including for intents that are then ignored here.
        super.onReceive(context, intent);

        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(ACTION_TIMER_TICK) ||
                intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            onTimerTick(context, intent);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * When a widget is placed on the screen (or the screen switches from portrait to landscape or other) this is a callback.
     * You can use this opportunity to update all widgets (this is a good place to update all even if there is no update notification for most of them).
     *
     * @param context          the context
     * @param appWidgetManager widget manager
     * @param appWidgetIds     ids of the widgets that are registered AND are now on the screen.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (!isSubscribed) {
            startSubscription(context);
        }
        executeUseCase(context);
    }

    private void onTimerTick(Context context, Intent intent) {
    }

    public static class Updater {

        private final AppWidgetManager appWidgetManager;
        private final Context context;

        public Updater(Context context) {
            this.context = context;
            appWidgetManager = AppWidgetManager.getInstance(context);
        }

        private Bitmap createBitmap(CurrentHourAppWidgetViewModel model, WidgetStyle widgetStyle, int appWidgetId) {
            Size bitmapSize = getWidgetSize(appWidgetId);
            if (bitmapSize == null) return null;
            final boolean isLocationSet = Support.isLocationSet(context);
            // Without a location the model is passed as null, so the no-data bitmap is drawn even
            // when hour data exists.
            return MyBitmap.of(context, isLocationSet ? model : null, widgetStyle, bitmapSize.width, bitmapSize.height);
        }

        private int[] getAppWidgetIds() {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(getComponentName(context));
        }

        private int getBackgroundColor(CurrentHourAppWidgetViewModel model, WidgetStyle widgetStyle) {
            if (model == null) {
                return widgetStyle.dayBackgroundColor;
            }
            else {
                // Hour indexes 0 to 11 use the day colour and the rest use the night colour; a
                // null model uses the day colour.
                return model.getHourIndex() < 12 ? widgetStyle.dayBackgroundColor : widgetStyle.nightBackgroundColor;
            }
        }

        /**
         * Picks the largest area among the min pair, the max pair and, on Android 12 and above,
         * the reported size list. Missing ints and a missing list read as empty, and a zero side
         * gives null, so that widget is not redrawn.
         */
        private Size getWidgetSize(int appWidgetId) {
            // Determine the current layout.
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            List<SizeF> sizes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES)
                    : Collections.emptyList();

            Size size = new WidgetSize().add(minWidth, minHeight).add(maxWidth, maxHeight).add(sizes != null ? sizes : Collections.emptyList()).getMax();
            String strDebugData = " minWidth=" + minWidth +
                    " maxWidth=" + maxWidth +
                    " minHeight=" + minHeight +
                    " maxHeight=" + maxHeight +
                    " sizes=" + sizes +
                    " size=" + size;
            Log.w(TAG, "createBitmap:" + strDebugData);
            Dependencies.getLogger(context).log("CurrentHourAppWidgetProvider.createBitmap" + strDebugData);
            if (size.width == 0 || size.height == 0) {
                return null;
            }
            return size;
        }

        private WidgetStyle getWidgetStyle(int appWidgetId) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            return WidgetStyle.of(appWidgetId, sharedPrefs);
        }

        private void setBackgroundColor(RemoteViews views, CurrentHourAppWidgetViewModel model, WidgetStyle widgetStyle) {
            // At 1.0 or above the layout's default background is left as is. Otherwise the value
            // becomes the image alpha, so 0.5 gives 127.
            if (widgetStyle.backgroundTransparency < 1.0F) {
                views.setInt(R.id.appwidget_background, "setImageResource", R.drawable.rounded_white);
                views.setInt(R.id.appwidget_background, "setColorFilter", getBackgroundColor(model, widgetStyle));
                views.setInt(R.id.appwidget_background, "setImageAlpha", (int) (widgetStyle.backgroundTransparency * 255.0F));
            }
        }

        /**
         * Updates an app widget to display on the home screen.
         *
         * @param appWidgetId id of the widget
         * @param bitmap      bitmap of the widget to display
         * @param widgetStyle the style to use
         * @param model       the current hour view model, or null
         */
        private void updateAppWidget(int appWidgetId, Bitmap bitmap, WidgetStyle widgetStyle, CurrentHourAppWidgetViewModel model) {
            // A new RemoteViews is built every time, so every setting must be applied again here.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_current_hour_layout);

            setBackgroundColor(views, model, widgetStyle);
            views.setImageViewBitmap(R.id.appwidget_icon, bitmap);
            PendingIntent pendingIntent = getSelfPendingIntent(context);
            views.setOnClickPendingIntent(R.id.appwidget_icon, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        public void updateAllAppWidgets(CurrentHourAppWidgetViewModel model) {
            int[] ids = getAppWidgetIds();
            for (int appWidgetId : ids) {
                WidgetStyle widgetStyle = getWidgetStyle(appWidgetId);
                // Widgets without a stored style or a size yet are skipped and keep their last
                // image.
                if (widgetStyle != null) {
                    Bitmap bitmap = createBitmap(model, widgetStyle, appWidgetId);

                    if (bitmap != null) updateAppWidget(appWidgetId, bitmap, widgetStyle, model);
                }
            }
        }
    }

    public static class WidgetSize {
        /**
         * Orders by area, so getMax prefers 300x100 (30000) over 150x150 (22500).
         */
        private static final Comparator<Size> isLargerArea = Comparator.comparingInt(WidgetSize::getArea);

        private final List<Size> sizes = new ArrayList<>();

        /**
         * Constructor is private.
         */
        private WidgetSize() {
        }

        static int getArea(Size a) {
            return a.width * a.height;
        }

        /**
         * Fractional dimensions are truncated toward zero.
         */
        static Size toSize(SizeF sizeF) {
            return new Size((int) sizeF.getWidth(), (int) sizeF.getHeight());
        }

        public WidgetSize add(int width, int height) {
            sizes.add(new Size(width, height));
            return this;
        }

        public Size getMax() {
            // With no sizes this returns 0x0, which getWidgetSize rejects.
            return sizes.stream().max(isLargerArea).orElse(new Size(0, 0));
        }

        public WidgetSize add(List<SizeF> sizes) {
            this.sizes.addAll(sizes.stream().map(CurrentHourAppWidgetProvider.WidgetSize::toSize).collect(Collectors.toList()));
            return this;
        }
    }

    public static class MyBitmap {
        private static final String TAG = "MyBitmap";

        public static Bitmap of(Context context, CurrentHourAppWidgetViewModel model, WidgetStyle widgetStyle, int width, int height) {
            // A null model draws the no-data bitmap and ignores widgetStyle.
            if (model == null) {
                return ofNoData(context, width, height);
            } else {
                return ofData(context, model, widgetStyle, width, height);
            }
        }

        private static Bitmap ofData(Context context, CurrentHourAppWidgetViewModel model, WidgetStyle widgetStyle, int widgetWidth, int widgetHeight) {
            return CurrentHourBitmap.ofData(context, model, widgetStyle, widgetWidth, widgetHeight, false);
        }

        private static Bitmap ofNoData(Context context, int width, int height) {
            return CurrentHourBitmap.ofNoData(context, width, height);
        }

        private MyBitmap() {
        }
    }
}
