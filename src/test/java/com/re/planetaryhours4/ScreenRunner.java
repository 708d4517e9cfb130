/*
 * Runs the app under Robolectric with native graphics on a 360 by 640 dp screen. It first writes
 * the location into the default shared preferences, then selects each of the three tabs. After
 * each selection it idles the main looper through TestSupport.await until the tab's list has an
 * adapter or the empty view is visible, and then draws the whole window into a bitmap. It finishes
 * with the configuration screen for widget ID 1.
 */
package com.re.planetaryhours4;

import static com.re.planetaryhours4.TestSupport.await;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetConfigurationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, not a test: stores the location given as -Dlat and -Dlon, launches
 * MainActivity as the launcher does and saves each tab, then the widget configuration screen for a
 * new widget, as PNGs under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenRunner {
    /**
     * This path is relative to the directory the test runs from.
     */
    private static final File DIR = new File("target/screens");

    @Test
    public void run() throws IOException {
        // Falls back to 52.37 and 4.89 when the properties are absent; the values are stored as
        // strings.
        TestSupport.storeLocation(System.getProperty("lat", "52.37"), System.getProperty("lon", "4.89"));
        DIR.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // lists and names are indexed by tab position, so a new tab needs entries in both arrays
        // and a higher loop bound.
        int[] lists = {R.id.planetary_day_listview, R.id.lunar_month_listview, R.id.year_listview};
        String[] names = {"planetary-day", "lunar-month", "year"};
        for (int i = 0; i < 3; i++) {
            tabs.selectTab(tabs.getTabAt(i));
            // Copied into an effectively final local so the lambda can capture it.
            int list = lists[i];
            await(() -> {
                ListView view = main.findViewById(list);
                // && binds tighter than ||, so the wait ends when the list has an adapter, or else
                // when the empty view is visible.
                return view != null && view.getAdapter() != null || main.findViewById(R.id.empty_view) != null
                        && main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            });
            save(main.getWindow().getDecorView(), names[i]);
        }
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        CurrentHourAppWidgetConfigurationActivity config = Robolectric
                .buildActivity(CurrentHourAppWidgetConfigurationActivity.class, configure).setup().get();
        // Even a condition that is already true makes await idle the main looper once, so posted
        // work runs before the screenshot.
        await(() -> true);
        save(config.getWindow().getDecorView(), "widget-configuration");
    }

    private static void save(View view, String name) throws IOException {
        // Uses the laid-out size of the view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
