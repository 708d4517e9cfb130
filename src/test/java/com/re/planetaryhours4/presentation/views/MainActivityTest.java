package com.re.planetaryhours4.presentation.views;

import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.storeLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.material.tabs.TabLayout;
import com.re.planetaryhours4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withLocationShowsTheThreeTabs() {
        storeLocation("52.37", "4.89");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_header_planetary_day), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tab_header_lunar_month), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.tab_header_year), tabs.getTabAt(2).getText());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutLocationAsksForItAndOkOpensTheLocationSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof LocationPreferencesFragment);
    }
}
