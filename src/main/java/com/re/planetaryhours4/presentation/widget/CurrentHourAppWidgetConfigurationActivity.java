/*
 * Lets the user configure a home-screen clock widget and preview it before the widget is placed or
 * updated. Style settings arrive as bundles from the preference fragments through
 * onPreferencesChanged. Each key present is routed by a numeric index in dispatch to an apply
 * method, which rebuilds the immutable widgetStyle through its Builder. Button clicks go through
 * the same index scheme to step the preview hour or angle, or to save. The inner Preview class
 * reads the activity's preview counters and current style and redraws a day and a night bitmap
 * after each change. On OK, the style is stored under the widget id and the activity returns
 * RESULT_OK with that id; up to that point the result stays RESULT_CANCELED.
 */
package com.re.planetaryhours4.presentation.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.CurrentHourAppWidgetViewModel;
import com.re.planetaryhours4.support.PlanetType;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.TimerService;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CurrentHourAppWidgetConfigurationActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    private static final String TAG = "widgetConfigActivity";
    /**
     * Bundle keys for the preview state, written in onSaveInstanceState and read back in onCreate
     * so the preview survives a configuration change.
     */
    private static final String KEY_PREVIEW_HOUR_INDEX = "preview_hour_index";
    private static final String KEY_PREVIEW_PLANET_INDEX = "preview_planet_index";
    private static final String KEY_PREVIEW_ANGLE = "preview_angle";
    /**
     * Twelve hour slots; the night preview adds 12 to this index, so day uses 0..11 and night
     * 12..23.
     */
    private final CyclicNumber previewHourIndex = new CyclicNumber(12);
    /**
     * Seven slots, one per planet index handed to PlanetType.ofIndex; it steps together with the
     * hour index.
     */
    private final CyclicNumber previewPlanetIndex = new CyclicNumber(7);
    /**
     * Hand angle, in degrees, for the preview only; it starts at 45 and moves in steps of 12.
     */
    private int previewAngle = 45;
    /**
     * The style being edited; every apply method replaces it with a modified copy, and it is what
     * finishWithWidgetSaved stores.
     */
    private WidgetStyle widgetStyle = WidgetStyle.DEFAULT;
    private ImageButton nextHourButton;
    private ImageButton prevHourButton;
    private ImageButton nextAngleButton;
    private ImageButton prevAngleButton;
    private ImageView previewDayImage;
    private ImageView previewNightImage;

    /**
     * Counter that wraps in both directions within 0..max-1.
     */
    public static class CyclicNumber {

        private final int max;
        private int value = 0;

        public CyclicNumber(int max) {
            this.max = max;
        }

        public void decrease() {
            // Adding max-1 instead of subtracting 1 keeps the operand non-negative, so with max 12
            // a value of 0 becomes (0+11)%12 = 11 rather than -1.
            value = (this.value + max - 1) % max;
        }

        public void increase() {
            value = (this.value + 1) % max;
        }

        public int get() {
            return value;
        }

        /**
         * No wrapping is done here, so the caller must pass a value already in 0..max-1; onCreate
         * only passes values this class produced.
         */
        public void set(int value) {
            this.value = value;
        }
    }

    /**
     * Recent-colour list offered as presets in the colour picker: new colours are appended,
     * duplicates are ignored, and the oldest entry is dropped once the size limit is exceeded.
     */
    public static class PresetColors {
        public static final int[] DEFAULT_COLORS = new int[]{0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFFFF2C93, 0xFF9C27B0, 0xFF673AB7,
                0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
                0xFFFFC107, 0xFFFF9800, 0xFF795548, 0xFF607D8B, 0xFF9E9E9E};
        private final int maxSize;
        private final List<Integer> values;

        public PresetColors(int maxSize, int[] defaults) {
            // The defaults are copied in without trimming, so the list may start larger than
            // maxSize; with the 21 defaults and a limit of 10, each new colour adds one entry and
            // removes one, keeping the size at 21.
            this.maxSize = maxSize;
            values = new ArrayList<>();

            for (int value : defaults) {
                values.add(value);
            }
        }

        public void add(int newValue) {
            // An already-listed colour is neither moved nor re-added, so the order of the presets
            // stays stable.
            if (values.contains(newValue)) {
                return;
            }

            values.add(newValue);

            if (values.size() > maxSize) {
                // Index 0 is the oldest entry, so eviction is first in, first out.
                values.remove(0);
            }
        }

        /**
         * Unboxes into a fresh int array, because the colour picker builder takes int[].
         */
        public int[] get() {
            int[] result = new int[values.size()];
            for (int i = 0; i < values.size(); i++) {
                result[i] = values.get(i);
            }

            return result;
        }
    }

    /**
     * Shared by every colour dialog opened from this activity, so a colour picked in one dialog
     * shows up as a preset in the next.
     */
    final PresetColors presetColors = new PresetColors(10, PresetColors.DEFAULT_COLORS);

    /**
     * Opens a colour dialog seeded with currentColor; on selection the colour is first added to
     * the presets and then handed to onColor. Dismissing the dialog does nothing, so the caller's
     * value stays unchanged.
     */
    private void colorPicker(int titleRes, int currentColor, Consumer<Integer> onColor) {
        ColorPickerDialog.Builder dialogBuilder = ColorPickerDialog
                .newBuilder()
                .setColor(currentColor)
                .setDialogTitle(titleRes)
                .setPresets(presetColors.get());

        ColorPickerDialog dialog = dialogBuilder.create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                presetColors.add(color);
                onColor.accept(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });


        dialog.show(getSupportFragmentManager(), "ColorPicker");
    }

    /**
     * Must run after setContentView, because these ids are looked up in the inflated layout; the
     * fields stay null until then.
     */
    private void findViews() {
        nextHourButton = this.findViewById(R.id.next_hour);
        prevHourButton = this.findViewById(R.id.prev_hour);
        nextAngleButton = this.findViewById(R.id.next_angle);
        prevAngleButton = this.findViewById(R.id.prev_angle);
        previewDayImage = this.findViewById(R.id.preview_day);
        previewNightImage = this.findViewById(R.id.preview_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The factory is set before super.onCreate because fragments restored after a
        // configuration change are recreated during super.onCreate and must receive the
        // onPreferencesChanged callback too.
        fragmentManager.setFragmentFactory(new WidgetPreferencesFragmentFactory(this::onPreferencesChanged));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_hour_appwidget_configuration_layout2);
        // An app-widget configuration activity that finishes without RESULT_OK makes the host drop
        // the new widget, so cancel is the default until OK is pressed.
        setResult(RESULT_CANCELED);    // If the user leaves, cancel the request

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViews();

        // only add fragment if there's no state to restore
        if (savedInstanceState == null) {
            // After recreation the fragment manager restores the existing fragment itself; adding
            // another one here would put a second preference screen in the same container.
            fragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.preferences_container, WidgetPreferencesFragment.class, null)
                    .commit();
        }

        // On recreation the style and the preview counters come from the saved bundle and the
        // stored preferences are left alone, so edits not yet saved are kept.
        if (savedInstanceState != null) {
            previewHourIndex.set(savedInstanceState.getInt(KEY_PREVIEW_HOUR_INDEX));
            previewPlanetIndex.set(savedInstanceState.getInt(KEY_PREVIEW_PLANET_INDEX));
            previewAngle = savedInstanceState.getInt(KEY_PREVIEW_ANGLE);

            WidgetStyle widgetStyle = WidgetStyle.of(savedInstanceState);

            this.widgetStyle = widgetStyle;
        } else {
            // Find widget id
            // If it is a new widget, then that widget does not exist in the widget stored preferences,
            // we detect the situation using isExistingWidget.
            int widgetId = getAppWidgetId();

            if (isExistingWidget(widgetId)) {
                // Copy the stored settings of the existing widget into the default preferences
                copyStoredPreferences(widgetId);
                SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                widgetStyle = WidgetStyle.of(widgetId, storedPreferences);
            } else {
                // New widget: start from factory default values and clear the stored settings
                widgetStyle = WidgetStyle.DEFAULT;
                // Clears the values left in the preferences by an earlier session, so a new
                // widget's screens start from the same defaults as widgetStyle.
                removeStoredPreferences();
            }
        }

        Button okButton = (Button) this.findViewById(R.id.ok);
        // Indices 0..4 select finish, next hour, previous hour, next angle and previous angle in
        // dispatch(int, View).
        okButton.setOnClickListener(new ConfigurationClickListener(this, 0));
        nextHourButton.setOnClickListener(new ConfigurationClickListener(this, 1));
        prevHourButton.setOnClickListener(new ConfigurationClickListener(this, 2));
        nextAngleButton.setOnClickListener(new ConfigurationClickListener(this, 3));
        prevAngleButton.setOnClickListener(new ConfigurationClickListener(this, 4));

        // Draws the previews once at start, so they show the loaded style before any preference
        // changes.
        new Preview().updateWidgetPreviews(getApplicationContext(), widgetStyle);
    }

    private boolean isExistingWidget(int widgetId) {
        SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        return WidgetStyle.existsForAppWidgetId(widgetId, storedPreferences);
    }

    /**
     * Load and save both use the default SharedPreferences; only the key layout changes, from the
     * per-widget form to the form the preference screens use.
     */
    private void copyStoredPreferences(int widgetId) {
        SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        WidgetStyle widgetStyle = WidgetStyle.of(widgetId, storedPreferences);
        widgetStyle.saveToPreferences(storedPreferences);
    }

    /**
     * Runs the consumer only when the bundle carries the key, so a change bundle applies just the
     * settings it contains and leaves the others as they are.
     */
    private void ifPreferenceExists(Bundle extras, String key, Consumer<Bundle> consumer) {
        if (extras.containsKey(key)) {
            consumer.accept(extras);
        }
    }

    private void removeStoredPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        WidgetPreferencesBaseFragment.removeFromPreferences(sharedPreferences);
    }

    /**
     * Returns INVALID_APPWIDGET_ID when the launching intent has no extras or no widget id extra.
     */
    private int getAppWidgetId() {
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        int startWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            startWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        return startWidgetId;
    }

    /**
     * Saves the style under the widget id and refreshes all widgets. It then makes sure the timer
     * service runs, warns about a missing location or battery optimisation, and returns the id to
     * the host.
     */
    void finishWithWidgetSaved(View v) {
        Context context = getApplicationContext();
        int widgetId = getAppWidgetId();
        widgetStyle.saveToPreferences(widgetId, PreferenceManager.getDefaultSharedPreferences(context));
        CurrentHourAppWidgetProvider.updateWidgets(context);

        if (!TimerService.isRunning(context)) {
            TimerService.start(context);
        }

        if (!Support.isLocationSet(this)) {
            Toast.makeText(this, R.string.warning_location_not_set, Toast.LENGTH_LONG).show();
        }

        if (Support.shouldDisableBatteryOptimisation(getApplicationContext())) {
            Toast.makeText(this, R.string.battery_optimisation_warning_widget, Toast.LENGTH_LONG)
                    .show();
        }


        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The host expects the same EXTRA_APPWIDGET_ID it sent; RESULT_OK with it confirms the
        // widget.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Hour and planet move together, so each previewed hour shows the next planet in the cycle;
     * both wrap after 11 and 6 respectively.
     */
    void advancePreviewHour(View view) {
        previewHourIndex.increase();
        previewPlanetIndex.increase();

        new Preview().updateWidgetPreviews(getApplicationContext(), widgetStyle);
    }

    void retreatPreviewHour(View v) {
        previewPlanetIndex.decrease();
        previewHourIndex.decrease();

        new Preview().updateWidgetPreviews(getApplicationContext(), widgetStyle);
    }

    void rotatePreviewAngleForward(View v) {
        // For example, 354 + 12 = 366 wraps to 6.
        previewAngle = (previewAngle + 12) % 360;

        new Preview().updateWidgetPreviews(getApplicationContext(), widgetStyle);
    }

    void rotatePreviewAngleBack(View view) {
        // Java's remainder keeps the sign of the left side, so from 0 this gives -12, and repeated
        // presses move through negative angles down to -348 before returning to 0.
        previewAngle = (previewAngle - 12) % 360;

        new Preview().updateWidgetPreviews(getApplicationContext(), widgetStyle);
    }

    /**
     * Adapter that lets ifPreferenceExists trigger an apply method by index; it ignores the bundle
     * passed to accept and uses the one given at construction, which ifPreferenceExists passes
     * anyway.
     */
    private static class ConfigurationActivityConsumer implements Consumer<Bundle> {
        private final CurrentHourAppWidgetConfigurationActivity target;
        private final Bundle oldBundle;
        private final int dispatchIndex;

        private ConfigurationActivityConsumer(CurrentHourAppWidgetConfigurationActivity target, Bundle oldBundle, int dispatchIndex) {
            this.target = target;
            this.oldBundle = oldBundle;
            this.dispatchIndex = dispatchIndex;
        }

        @Override
        public void accept(Bundle bundle) {
            target.dispatch(dispatchIndex, oldBundle);
        }
    }

    /**
     * Maps an index from onPreferencesChanged to its apply method; the numbers follow no key
     * order, so any new key needs a matching case here and an entry there. An unknown index does
     * nothing.
     */
    private void dispatch(int dispatchIndex, Bundle extras) {
        switch (dispatchIndex) {
            case 0:
                applyDayBackgroundColor(extras, null);
                break;
            case 1:
                applyHandNightColor(extras, null);
                break;
            case 2:
                applyWidgetStyle(extras, null);
                break;
            case 3:
                applyPlanetSize(extras, null);
                break;
            case 4:
                applyHourNumberSize(extras, null);
                break;
            case 5:
                applyHandSize(extras, null);
                break;
            case 6:
                applyNightHours12(extras, null);
                break;
            case 7:
                applyIndicatorType(extras, null);
                break;
            case 8:
                applyHandType(extras, null);
                break;
            case 9:
                applyNightBackgroundColor(extras, null);
                break;
            case 10:
                applyBackgroundTransparency(extras, null);
                break;
            case 11:
                applyPlanetIconDayColor(extras, null);
                break;
            case 12:
                applyPlanetIconNightColor(extras, null);
                break;
            case 13:
                applyHourNumberDayColor(extras, null);
                break;
            case 14:
                applyHourNumberNightColor(extras, null);
                break;
            case 15:
                applyIndicatorDayColor(extras, null);
                break;
            case 16:
                applyIndicatorNightColor(extras, null);
                break;
            case 17:
                applyHandDayColor(extras, null);
                break;
        }
    }

    /**
     * Click adapter that forwards to dispatch(int, View) with the index chosen in onCreate.
     */
    private static class ConfigurationClickListener implements View.OnClickListener {

        private final CurrentHourAppWidgetConfigurationActivity target;
        private final int dispatchIndex;

        private ConfigurationClickListener(CurrentHourAppWidgetConfigurationActivity target, int dispatchIndex) {
            this.target = target;
            this.dispatchIndex = dispatchIndex;
        }

        @Override
        public void onClick(View v) {
            target.dispatch(dispatchIndex, v);
        }
    }

    /**
     * Index 0 saves and closes; 1 to 4 only change the preview state and redraw.
     */
    private void dispatch(int dispatchIndex, View v) {
        switch (dispatchIndex) {
            case 0:
                finishWithWidgetSaved(v);
                break;
            case 1:
                advancePreviewHour(v);
                break;
            case 2:
                retreatPreviewHour(v);
                break;
            case 3:
                rotatePreviewAngleForward(v);
                break;
            case 4:
                rotatePreviewAngleBack(v);
        }
    }

    /**
     * Each apply method reads one key, copies the current style through the Builder with that
     * single field replaced, and stores the new style; the second bundle parameter is always null
     * and unused.
     */
    void applyDayBackgroundColor(Bundle extras, Bundle oldBundle) {
        int dayBackgroundColor = extras.getInt("day_background_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withDayBackgroundColor(dayBackgroundColor).get();
    }

    void applyNightBackgroundColor(Bundle extras, Bundle oldBundle) {
        int nightBackgroundColor = extras.getInt("night_background_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withNightBackgroundColor(nightBackgroundColor).get();
    }


    void applyHandNightColor(Bundle extras, Bundle oldBundle) {
        int handNightColor = extras.getInt("hand_night_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHandNightColor(handNightColor).get();
    }

    void applyWidgetStyle(Bundle extras, Bundle oldBundle) {
        // The stored int is taken as an ordinal of PlanetIconHourNumberStyle; a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        int style = extras.getInt("widget_style");
        WidgetStyle.PlanetIconHourNumberStyle planetIconHourNumberStyle = WidgetStyle.PlanetIconHourNumberStyle.values()[style];

        widgetStyle = new WidgetStyle.Builder(widgetStyle).withStyle(planetIconHourNumberStyle).get();
    }

    void applyPlanetSize(Bundle extras, Bundle oldBundle) {
        int planetSize = extras.getInt("planet_size");

        // The slider value is a percentage, so 80 becomes a resize factor of 0.8.
        float resizeFactorPlanet = planetSize / 100f;

        // The planet-only layout has its own full-size factor; any other layout changes the
        // half-size factor. The current style therefore decides which field the new size goes to.
        switch (widgetStyle.planetIconHourNumberStyle) {
            case PLANET_ONLY:
                widgetStyle = new WidgetStyle.Builder(widgetStyle).withResizeFactorPlanet(resizeFactorPlanet).get();
                break;
            default:
                widgetStyle = new WidgetStyle.Builder(widgetStyle).withResizeFactorHalfPlanet(resizeFactorPlanet).get();
                break;
        }
    }

    void applyHourNumberSize(Bundle extras, Bundle oldBundle) {
        int planetSize = extras.getInt("hour_number_size");

        float resizeFactorHour = planetSize / 100f;

        // Same split as the planet size: the hour-only layout uses its own factor and every other
        // layout uses the half factor.
        switch (widgetStyle.planetIconHourNumberStyle) {
            case HOUR_ONLY:
                widgetStyle = new WidgetStyle.Builder(widgetStyle).withResizeFactorHour(resizeFactorHour).get();
                break;
            default:
                widgetStyle = new WidgetStyle.Builder(widgetStyle).withResizeFactorHalfHour(resizeFactorHour).get();
                break;
        }
    }

    void applyHandSize(Bundle extras, Bundle oldBundle) {
        int size = extras.getInt("widget_style_hand_size");

        // Percent to factor, as in the other size settings: 120 gives 1.2.
        float resizeFactorHand = size / 100f;
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHandSize(resizeFactorHand).get();
    }

    void applyNightHours12(Bundle extras, Bundle oldBundle) {
        boolean nightHours12 = extras.getBoolean("night_hours_12");

        widgetStyle = new WidgetStyle.Builder(widgetStyle).withNightHours12(nightHours12).get();
    }

    void applyIndicatorType(Bundle extras, Bundle oldBundle) {
        int indicatorType = extras.getInt("indicator_type");
        // Ordinal lookup; an out-of-range value throws, as with the widget style.
        WidgetStyle.IndicatorType value = WidgetStyle.IndicatorType.values()[indicatorType];

        widgetStyle = new WidgetStyle.Builder(widgetStyle).withIndicatorType(value).get();
    }

    void applyHandType(Bundle extras, Bundle oldBundle) {
        int indicatorType = extras.getInt("hand_type");
        // Ordinal lookup into HandType, though the local variable is named after the indicator.
        WidgetStyle.HandType value = WidgetStyle.HandType.values()[indicatorType];

        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHandType(value).get();
    }

    void applyBackgroundTransparency(Bundle extras, Bundle oldBundle) {
        // Stored as a float in the bundle, not as an int percentage like the size settings.
        float backgroundTransparency = extras.getFloat("background_transparency");

        widgetStyle = new WidgetStyle.Builder(widgetStyle).withBackgroundTransparency(backgroundTransparency).get();
    }

    void applyPlanetIconDayColor(Bundle extras, Bundle oldBundle) {
        int planetIconDayColor = extras.getInt("planet_icon_day_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withPlanetIconDayColor(planetIconDayColor).get();
    }

    void applyPlanetIconNightColor(Bundle extras, Bundle oldBundle) {
        int planetIconNightColor = extras.getInt("planet_icon_night_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withPlanetIconNightColor(planetIconNightColor).get();
    }

    void applyHourNumberDayColor(Bundle extras, Bundle oldBundle) {
        int hourNumberDayColor = extras.getInt("hour_number_day_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHourNumberDayColor(hourNumberDayColor).get();
    }

    void applyHourNumberNightColor(Bundle extras, Bundle oldBundle) {
        int hourNumberNightColor = extras.getInt("hour_number_night_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHourNumberNightColor(hourNumberNightColor).get();
    }

    void applyIndicatorDayColor(Bundle extras, Bundle oldBundle) {
        int indicatorDayColor = extras.getInt("indicator_day_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withIndicatorDayColor(indicatorDayColor).get();
    }

    void applyIndicatorNightColor(Bundle extras, Bundle oldBundle) {
        int indicatorNightColor = extras.getInt("indicator_night_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withIndicatorNightColor(indicatorNightColor).get();
    }

    void applyHandDayColor(Bundle extras, Bundle oldBundle) {
        int indicatorDayColor = extras.getInt("hand_day_color");
        widgetStyle = new WidgetStyle.Builder(widgetStyle).withHandDayColor(indicatorDayColor).get();
    }

    /**
     * Receives the changed values from the preference fragments and applies each key it contains,
     * then redraws the previews. widget_style is applied before planet_size and hour_number_size,
     * so when one bundle carries all of them, the sizes go to the factor fields of the new layout.
     */
    void onPreferencesChanged(Bundle oldBundle) {
        ifPreferenceExists(oldBundle, "day_background_color", new ConfigurationActivityConsumer(this, oldBundle, 0));
        ifPreferenceExists(oldBundle, "night_background_color", new ConfigurationActivityConsumer(this, oldBundle, 9));
        ifPreferenceExists(oldBundle, "background_transparency", new ConfigurationActivityConsumer(this, oldBundle, 10));

        ifPreferenceExists(oldBundle, "planet_icon_day_color", new ConfigurationActivityConsumer(this, oldBundle, 11));
        ifPreferenceExists(oldBundle, "planet_icon_night_color", new ConfigurationActivityConsumer(this, oldBundle, 12));

        ifPreferenceExists(oldBundle, "hour_number_day_color", new ConfigurationActivityConsumer(this, oldBundle, 13));
        ifPreferenceExists(oldBundle, "hour_number_night_color", new ConfigurationActivityConsumer(this, oldBundle, 14));

        ifPreferenceExists(oldBundle, "indicator_day_color", new ConfigurationActivityConsumer(this, oldBundle, 15));
        ifPreferenceExists(oldBundle, "indicator_night_color", new ConfigurationActivityConsumer(this, oldBundle, 16));

        ifPreferenceExists(oldBundle, "hand_day_color", new ConfigurationActivityConsumer(this, oldBundle, 17));
        ifPreferenceExists(oldBundle, "hand_night_color", new ConfigurationActivityConsumer(this, oldBundle, 1));

        ifPreferenceExists(oldBundle, "widget_style", new ConfigurationActivityConsumer(this, oldBundle, 2));
        ifPreferenceExists(oldBundle, "planet_size", new ConfigurationActivityConsumer(this, oldBundle, 3));
        ifPreferenceExists(oldBundle, "hour_number_size", new ConfigurationActivityConsumer(this, oldBundle, 4));
        ifPreferenceExists(oldBundle, "widget_style_hand_size", new ConfigurationActivityConsumer(this, oldBundle, 5));
        ifPreferenceExists(oldBundle, "night_hours_12", new ConfigurationActivityConsumer(this, oldBundle, 6));
        ifPreferenceExists(oldBundle, "indicator_type", new ConfigurationActivityConsumer(this, oldBundle, 7));
        ifPreferenceExists(oldBundle, "hand_type", new ConfigurationActivityConsumer(this, oldBundle, 8));

        // This overload reads the activity's widgetStyle field, so it sees the result of the apply
        // calls above.
        new Preview().updateWidgetPreviews(getApplicationContext());
    }

    /**
     * Inner class rather than static: it reads the preview counters, the angle and the two image
     * views straight from the enclosing activity, so it must be created after findViews has run.
     */
    public class Preview {

        private Preview() {
        }

        private CurrentHourAppWidgetViewModel getDayPreviewViewModel() {
            // The planet icon is chosen from the current planet index, and the default preferences
            // are passed to PlanetType to pick the image.
            return new CurrentHourAppWidgetViewModel(PlanetType.ofIndex(previewPlanetIndex.get()).getThinImageResourceId(PreferenceManager.getDefaultSharedPreferences(CurrentHourAppWidgetConfigurationActivity.this)),
                    previewAngle, previewHourIndex.get());
        }

        /**
         * Prefers the view's maxWidth and maxHeight as the bitmap size and falls back to the
         * current drawable's intrinsic size when no positive limit is set. That fallback needs the
         * view to already hold a drawable.
         */
        private void updateWidgetPreview(Context context, ImageView imageView, CurrentHourAppWidgetViewModel viewModel, WidgetStyle widgetStyle) {

            int width = imageView.getMaxWidth();
            if ((width != Integer.MAX_VALUE) && (width > 0)) {
            } else {
                width = imageView.getDrawable().getIntrinsicWidth();
            }

            int height = imageView.getMaxHeight();
            if ((height != Integer.MAX_VALUE) && (height > 0)) {
            } else {
                height = imageView.getDrawable().getIntrinsicWidth();
            }

            Bitmap bitmap = CurrentHourBitmap.ofData(context, viewModel, widgetStyle, width, height, true);
            imageView.setImageBitmap(bitmap);
        }

        private void updateWidgetPreviews(Context context, CurrentHourAppWidgetViewModel dayViewModel, WidgetStyle widgetStyle) {
            ImageView imageViewDay = previewDayImage;
            updateWidgetPreview(context, imageViewDay, dayViewModel, widgetStyle);

            ImageView imageViewNight = previewNightImage;
            // The night preview reuses the day model's icon and angle and only shifts the hour
            // index by 12, so both previews always show the same planet and hand position.
            CurrentHourAppWidgetViewModel nightViewModel = new CurrentHourAppWidgetViewModel(dayViewModel.getDrawableResId(), dayViewModel.getAngle(), dayViewModel.getHourIndex() + 12);
            updateWidgetPreview(context, imageViewNight, nightViewModel, widgetStyle);
        }

        /**
         * The explicit style parameter lets onCreate and the button handlers pass the style they
         * hold; the one-argument overload below uses the field.
         */
        public void updateWidgetPreviews(Context context, WidgetStyle widgetStyle) {
            CurrentHourAppWidgetViewModel viewModel = getDayPreviewViewModel();
            updateWidgetPreviews(context, viewModel, widgetStyle);
        }

        public void updateWidgetPreviews(Context context) {
            updateWidgetPreviews(context, widgetStyle);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Inside a nested preference screen, Up goes back to the parent screen; on the top screen
        // it closes the activity with the cancelled result still set.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            // handled by the fragment
            return true;
        }
        finish();
        return true;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();

        args.putInt("planet_size", widgetStyle.planetIconHourNumberStyle == WidgetStyle.PlanetIconHourNumberStyle.PLANET_ONLY
                ? (int) (widgetStyle.resizeFactorPlanet * 100f)
                : (int) (widgetStyle.resizeFactorHalfPlanet * 100f));

        args.putInt("hour_number_size", widgetStyle.planetIconHourNumberStyle == WidgetStyle.PlanetIconHourNumberStyle.HOUR_ONLY
                ? (int) (widgetStyle.resizeFactorHour * 100f)
                : (int) (widgetStyle.resizeFactorHalfHour * 100f));

        args.putInt("widget_style_hand_size", (int) (widgetStyle.resizeFactorHand * 100f));

        // Created through the activity's fragment factory, the one set in onCreate with
        // onPreferencesChanged, rather than by direct construction.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        fragment.setArguments(args);

        // Replace the existing Fragment with the new Fragment
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.preferences_container, fragment, null)
                .addToBackStack(null)
                .commit();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the full style as well as the preview counters, because onCreate rebuilds the
        // style from this bundle instead of from preferences after recreation.
        widgetStyle.toBundle(outState);
        outState.putInt(KEY_PREVIEW_HOUR_INDEX, previewHourIndex.get());
        outState.putInt(KEY_PREVIEW_PLANET_INDEX, previewPlanetIndex.get());
        outState.putInt(KEY_PREVIEW_ANGLE, previewAngle);
        super.onSaveInstanceState(outState);
    }
}
