/*
 * Drives the current-hour widget under Robolectric with native graphics, so bitmaps are really
 * drawn and can be compared pixel by pixel. Tests open the configuration activity with a widget id
 * and compare preview images before and after each control. Other tests place widgets through the
 * shadow AppWidgetManager with chosen size options, store a style under each id, and read the
 * drawn icon. Every test starts from the clock fixed in setUp, and helpers that read the screen
 * first idle the main looper so pending work is done.
 */
package com.re.planetaryhours4.presentation.widget;

import static com.re.planetaryhours4.TestSupport.app;
import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.fixClock;
import static com.re.planetaryhours4.TestSupport.storeLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.support.PlanetType;
import com.re.planetaryhours4.support.TimerService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The widget and its configuration screen, at noon on 2025-06-21 in Amsterdam. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private final Application app = app();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The hour shown and drawn depends on the clock, so it is fixed before any activity or widget
     * is created.
     */
    @Before
    public void setUp() {
        fixClock(LocalDateTime.of(2025, 6, 21, 12, 0));
    }

    /**
     * The intent carries the widget id as the launcher does. setup() runs the activity through
     * create, start and resume, so its views and previews exist on return.
     */
    private static CurrentHourAppWidgetConfigurationActivity configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(CurrentHourAppWidgetConfigurationActivity.class, intent).setup().get();
    }

    private static Bitmap image(View view) {
        // Fails with a cast error if the view is not an ImageView or its drawable is not a
        // BitmapDrawable, and with a null error if nothing is drawn yet.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static PreferenceFragmentCompat screen(CurrentHourAppWidgetConfigurationActivity activity) {
        // Fragment changes from earlier clicks are only committed once the main looper runs, so it
        // is idled before the container's current fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container);
    }

    /** Clicks a control and tells whether the day preview changed. */
    private static boolean changesPreview(CurrentHourAppWidgetConfigurationActivity activity, Runnable action) {
        Bitmap before = image(activity.findViewById(R.id.preview_day));
        action.run();
        // The preview is redrawn through the main looper, so it must be idled before the new
        // bitmap is read; sameAs compares size and pixels.
        shadowOf(Looper.getMainLooper()).idle();
        return !before.sameAs(image(activity.findViewById(R.id.preview_day)));
    }

    private static boolean change(Preference preference, Object value) {
        // callChangeListener only asks the listener and does not store anything. A ListPreference
        // also gets its value set when accepted, so the screen shows the new choice as a user's
        // pick would. Colour and size values reach only the listener.
        boolean accepted = preference.callChangeListener(value);
        if (accepted && preference instanceof ListPreference) ((ListPreference) preference).setValue((String) value);
        return accepted;
    }

    private static Bitmap defaultPreview(CurrentHourAppWidgetConfigurationActivity activity, WidgetStyle style) {
        // The preview is square, using the image view's maximum width for both sides.
        int size = ((ImageView) activity.findViewById(R.id.preview_day)).getMaxWidth();
        // The model is built from planet index 0 and fixed values, so the opening preview matches
        // this bitmap only if the screen draws its first state from the same model.
        CurrentHourAppWidgetViewModel model = new CurrentHourAppWidgetViewModel(
                PlanetType.ofIndex(0).getThinImageResourceId(PreferenceManager.getDefaultSharedPreferences(activity)), 45, 0);
        return CurrentHourBitmap.ofData(activity, model, style, size, size, true);
    }

    @Test
    public void previewsFollowTheControlsAndTheStyleScreens() {
        // A location is stored so the previews are drawn from real hour data.
        storeLocation("52.37", "4.89");
        CurrentHourAppWidgetConfigurationActivity activity = configure(7);

        assertTrue(image(activity.findViewById(R.id.preview_day)).sameAs(defaultPreview(activity, WidgetStyle.DEFAULT)));
        // Day and night previews must be drawn differently for the same style.
        assertFalse(image(activity.findViewById(R.id.preview_day)).sameAs(image(activity.findViewById(R.id.preview_night))));
        // Each of the four buttons must change the day preview.
        for (int control : new int[]{R.id.next_hour, R.id.prev_hour, R.id.next_angle, R.id.prev_angle}) {
            assertTrue(changesPreview(activity, () -> activity.findViewById(control).performClick()));
        }
        // Each pair is a preference key and a new list value that differs from the default, so the
        // preview must change.
        for (String[] choice : new String[][]{{"widget_style", "PLANET_LEFT_OF_HOUR"}, {"indicator_type", "GROWING_CIRCLE"}, {"hand_type", "FULL"}}) {
            assertTrue(changesPreview(activity, () -> change(screen(activity).findPreference(choice[0]), choice[1])));
        }

        // The colours entry swaps in its own fragment; back navigation must return to the main
        // preferences fragment.
        screen(activity).findPreference("colors").performClick();
        assertTrue(screen(activity) instanceof WidgetColorsPreferenceFragment);
        assertTrue(changesPreview(activity, () -> change(screen(activity).findPreference("planet_icon_day_color"), Color.RED)));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen(activity) instanceof WidgetPreferencesFragment);

        screen(activity).findPreference("sizes").performClick();
        assertTrue(screen(activity) instanceof WidgetSizesPreferenceFragment);
        // The size preference takes an Integer, not a String, so change() only calls the listener
        // for it.
        assertTrue(changesPreview(activity, () -> change(screen(activity).findPreference("planet_size"), 30)));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen(activity) instanceof WidgetPreferencesFragment);
    }

    @Test
    public void okSavesTheStyleStartsTheTimerAndWarnsWithoutLocation() {
        CurrentHourAppWidgetConfigurationActivity activity = configure(7);
        activity.findViewById(R.id.ok).performClick();

        assertTrue(WidgetStyle.existsForAppWidgetId(7, preferences));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent must carry the same widget id the configure intent gave, with 0 only
        // as the read default.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        // Pressing OK also starts the timer service that drives later widget updates.
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.warning_location_not_set)));
    }

    @Test
    public void leavingCancelsAndReopeningStartsFromTheSavedStyle() {
        storeLocation("52.37", "4.89");
        CurrentHourAppWidgetConfigurationActivity leaving = configure(8);
        // Navigating up cancels the configuration, so the launcher would not keep the widget.
        leaving.onSupportNavigateUp();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaving).getResultCode());
        assertTrue(leaving.isFinishing());

        // A style with a changed indicator colour is stored under id 7; reopening must draw the
        // preview from it, not from DEFAULT.
        WidgetStyle saved = new WidgetStyle.Builder(WidgetStyle.DEFAULT).withIndicatorDayColor(Color.GREEN).get();
        saved.saveToPreferences(7, preferences);
        CurrentHourAppWidgetConfigurationActivity reopened = configure(7);
        assertTrue(image(reopened.findViewById(R.id.preview_day)).sameAs(defaultPreview(reopened, saved)));
    }

    /**
     * All four minimum and maximum bounds are set to one size, so the widget is drawn at that size
     * whichever bound the provider reads.
     */
    private int placeWidget(int size) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(CurrentHourAppWidgetProvider.class, R.layout.widget_current_hour_layout);
        Bundle options = new Bundle();
        for (String key : new String[]{AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT}) {
            options.putInt(key, size);
        }
        // As launchers on Android 12 and later report it.
        options.putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, new ArrayList<>(List.of(new SizeF(size, size))));
        // The options are stored against the new id before any update reads them.
        manager.updateAppWidgetOptions(id, options);
        return id;
    }

    private Bitmap widgetImage(int id) {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // The update may finish after this call returns, so the test waits until the icon carries
        // a drawable before reading it.
        CurrentHourAppWidgetProvider.updateWidgets(app);
        await(() -> ((ImageView) manager.getViewFor(id).findViewById(R.id.appwidget_icon)).getDrawable() != null);
        return image(manager.getViewFor(id).findViewById(R.id.appwidget_icon));
    }

    @Test
    public void updateDrawsTheCurrentHourInTheWidgetsStyleAndATapOpensToday() {
        storeLocation("52.37", "4.89");
        int id = placeWidget(110);
        // The style is stored under the widget's own id, which is where updates read it from.
        new WidgetStyle.Builder(WidgetStyle.DEFAULT).withPlanetIconDayColor(Color.RED).get().saveToPreferences(id, preferences);

        Bitmap bitmap = widgetImage(id);
        // A widget placed at 110 by 110 is drawn as a 110 by 110 bitmap, putting the middle at
        // pixel 55, 55.
        assertEquals(110, bitmap.getWidth());
        assertEquals(110, bitmap.getHeight());
        // Noon is in Venus' hour, drawn in the style's planet colour in the middle.
        assertEquals(Color.RED, bitmap.getPixel(55, 55));

        // Tapping the icon fires its pending intent, which must open MainActivity with the
        // show-today extra.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.appwidget_icon).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra(MainActivity.KEY_SHOW_TODAY));
    }

    @Test
    public void aWidgetWithoutSizesIsSkippedAndOneWithoutTheSizeListIsDrawnFromItsBounds() {
        storeLocation("52.37", "4.89");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // This widget gets no size options at all.
        int unsized = shadowOf(manager).createWidget(CurrentHourAppWidgetProvider.class, R.layout.widget_current_hour_layout);
        int id = shadowOf(manager).createWidget(CurrentHourAppWidgetProvider.class, R.layout.widget_current_hour_layout);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 90);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 90);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 120);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120);
        // This one gets only min and max bounds, without the size list, and is drawn from them.
        manager.updateAppWidgetOptions(id, options);
        WidgetStyle.DEFAULT.saveToPreferences(unsized, preferences);
        WidgetStyle.DEFAULT.saveToPreferences(id, preferences);

        // With min 90 and max 120 the bitmap comes out 120 wide, the maximum bound.
        assertEquals(120, widgetImage(id).getWidth());
        // The unsized widget keeps no drawable after the update, so its icon stays empty.
        assertNull(((ImageView) shadowOf(manager).getViewFor(unsized).findViewById(R.id.appwidget_icon)).getDrawable());
    }

    @Test
    public void textIsDrawnCentredInsideItsBoxWithoutATestFrame() {
        // A 100 by 60 canvas with a box inset 20 px left and right and 10 px top and bottom.
        CanvasFacade canvas = new CanvasFacade(100, 60);
        canvas.drawText(app, "1234", Color.BLUE, new Rect(20, 10, 80, 50));

        // The rectangle starts inverted, so the first inked pixels set its edges and union grows
        // it around every later one.
        Rect ink = new Rect(100, 60, -1, -1);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                int pixel = canvas.getBitmap().getPixel(x, y);
                if (Color.alpha(pixel) == 0) continue;
                // The text is blue and has no red, so any red pixel would show that an extra frame
                // was drawn.
                assertEquals("no red at " + x + "," + y, 0, Color.red(pixel));
                ink.union(x, y);
            }
        }
        // Three pixels of spill are allowed to the left and right of the box, none above or below
        // it.
        assertTrue(ink.toString(), new Rect(17, 10, 83, 50).contains(ink));
        // The box's centre is (20 + 80) / 2 = 50, and the ink's horizontal centre may be off by up
        // to 3 pixels.
        assertEquals(ink.toString(), 50, ink.centerX(), 3);
    }

    @Test
    public void withoutLocationTheWidgetShowsNoData() {
        // No location is stored, so the widget has no hour data to draw.
        int id = placeWidget(100);
        WidgetStyle.DEFAULT.saveToPreferences(id, preferences);

        Bitmap bitmap = widgetImage(id);
        // The centre pixel must be this exact grey.
        assertEquals(Color.rgb(0x9E, 0x9E, 0x9E), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void deletingRemovesTheStyleAndDisablingTheLastStopsTheTimer() {
        int id = placeWidget(100);
        WidgetStyle.DEFAULT.saveToPreferences(id, preferences);

        // Deleting one widget and then disabling the provider arrive as two broadcasts, handled in
        // that order.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, CurrentHourAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, CurrentHourAppWidgetProvider.class));
        // The broadcasts are only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WidgetStyle.existsForAppWidgetId(id, preferences));
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
