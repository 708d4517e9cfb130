/*
 * Drives the main screen's three tabs as a user would: reading rows, stepping with next and
 * previous, picking dates or years in dialogs, and using the Today and Info menu items. Views
 * change only after queued or background work, so each change is awaited by polling the visible
 * text rather than asserted at once. With no display preferences set, dates show as 6/21/25 and
 * times use the 12-hour form.
 */
package com.re.planetaryhours4.presentation.views;

import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.launchMain;
import static com.re.planetaryhours4.TestSupport.listSize;
import static com.re.planetaryhours4.TestSupport.row;
import static com.re.planetaryhours4.TestSupport.selectTab;
import static com.re.planetaryhours4.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The three tabs, their date selection, Today and Info, at noon on Saturday 2025-06-21 in Amsterdam. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * DatePickerDialog months are zero-based, so the 1-based month is lowered by one before OK is
     * pressed.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The row's background must be a ColorDrawable; any other drawable makes this cast throw.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void planetaryDayShowsTheDaysHoursWithTheCurrentOneMarked() {
        MainActivity activity = launchMain(null);

        // The weekday heading is found anywhere in the window, while the date button is read
        // inside the day tab's selection bar.
        assertEquals("Saturday", text(activity.getWindow().getDecorView(), R.id.planetary_day_of_week_name));
        assertNotNull(((ImageView) activity.findViewById(R.id.planetary_day_of_week_icon)).getDrawable());
        assertEquals("6/21/25", text(activity.findViewById(R.id.day_date_selection), R.id.date_selection_button));
        View first = row(activity, R.id.planetary_day_listview, 0);
        // Rows are numbered from 1, so index 0 shows hour 1, Saturday's ruler Saturn, starting at
        // the 5:18 sunrise.
        assertEquals("1", text(first, R.id.planetary_hour_number));
        assertEquals("Saturn", text(first, R.id.planetary_hour_planet_name));
        assertTrue(text(first, R.id.planetary_hour_start_time).startsWith("5:18"));
        assertNotNull(((ImageView) first.findViewById(R.id.planetary_hour_planet_icon)).getDrawable());
        // At noon the fifth hour (Venus) runs; its row has the current-hour colour.
        View current = row(activity, R.id.planetary_day_listview, 4);
        // Sunrise at 05:18 to sunset at 22:06 is 1008 minutes, so each day hour lasts 84 minutes;
        // the fifth starts at 05:18 + 4 × 84 = 10:54 and ends at 12:18, covering noon. Saturn,
        // Jupiter, Mars, Sun, Venus makes it Venus.
        assertEquals("Venus", text(current, R.id.planetary_hour_planet_name));
        assertEquals(Support.getThemeColor(activity, R.attr.currentHourBackground), background(current));
        assertEquals(Support.getThemeColor(activity, R.attr.dayHourBackground), background(first));
        // Row 12 is the first hour after sunset and takes the night colour, while row 0 keeps the
        // day colour.
        assertEquals(Support.getThemeColor(activity, R.attr.nightHourBackground),
                background(row(activity, R.id.planetary_day_listview, 12)));
    }

    @Test
    public void planetaryDayNextPrevAndDatePicker() {
        MainActivity activity = launchMain(null);
        View selection = activity.findViewById(R.id.day_date_selection);

        // Next and previous move the day by one, and the weekday name follows.
        selection.findViewById(R.id.date_selection_next).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("6/22/25"));
        assertEquals("Sunday", text(activity.getWindow().getDecorView(), R.id.planetary_day_of_week_name));
        selection.findViewById(R.id.date_selection_prev).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("6/21/25"));
        selection.findViewById(R.id.date_selection_prev).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("6/20/25"));

        // The date button opens a picker; choosing a day jumps straight to it, and the weekday
        // becomes that day's.
        selection.findViewById(R.id.date_selection_button).performClick();
        pickDate(2025, 1, 15);
        await(() -> text(selection, R.id.date_selection_button).equals("1/15/25"));
        assertEquals("Wednesday", text(activity.getWindow().getDecorView(), R.id.planetary_day_of_week_name));
    }

    @Test
    public void lunarMonthListsThePhasesAndMovesByLunation() {
        MainActivity activity = launchMain(null);
        selectTab(activity, 1);
        // The lunar tab fills its five phase rows only after it is selected, so the row count is
        // awaited.
        await(() -> listSize(activity, R.id.lunar_month_listview) == 5);
        View selection = activity.findViewById(R.id.lunar_month_date_selection);

        View newMoon = row(activity, R.id.lunar_month_listview, 0);
        assertEquals("New moon", text(newMoon, R.id.moon_phase_description));
        assertTrue(text(newMoon, R.id.moon_phase_date_time).startsWith("5/27/25"));
        // 05:02 is before sunrise, so the new moon falls on Monday's planetary day.
        assertEquals("Monday", text(newMoon, R.id.moon_phase_day_of_week));
        // The new moon's planetary day is the Monday before its calendar date, 26 days before the
        // shown Saturday, and that is the gap the relative text gives.
        assertEquals("26 days ago", text(newMoon, R.id.moon_phase_relative_days));
        // The last row is the next new moon, four days ahead.
        assertEquals("in 4 days", text(row(activity, R.id.lunar_month_listview, 4), R.id.moon_phase_relative_days));

        // Next and previous move by whole lunations, and the button shows the date of that
        // lunation's new moon.
        selection.findViewById(R.id.date_selection_next).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("6/25/25"));
        selection.findViewById(R.id.date_selection_prev).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("5/27/25"));
        selection.findViewById(R.id.date_selection_button).performClick();
        pickDate(2025, 1, 15);
        // A picked day inside a lunation shows that lunation's opening new-moon date, not the
        // picked day.
        await(() -> text(selection, R.id.date_selection_button).equals("12/30/24"));
    }

    @Test
    public void yearListsTheSeasonsAndChangesYear() {
        // commit writes synchronously, so the setting is stored before launchMain starts the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(com.re.planetaryhours4.TestSupport.app()).edit()
                .putString(MyPreference.Display.YearView.KEY_YEAR_STARTS_IN, "SUMMER").commit();
        MainActivity activity = launchMain(null);
        selectTab(activity, 2);
        await(() -> listSize(activity, R.id.year_listview) == 4);
        View selection = activity.findViewById(R.id.year_date_selection);

        // A year that starts in summer names the March equinox the autumn one.
        View first = row(activity, R.id.year_listview, 0);
        assertEquals("Autumn equinox", text(first, R.id.year_event_name));
        // 09:01 UTC at the March equinox is 10:01 on Amsterdam's winter offset of UTC+1.
        assertTrue(text(first, R.id.year_event_datetime).startsWith("3/20/25 10:01"));
        assertEquals("Winter solstice", text(row(activity, R.id.year_listview, 1), R.id.year_event_name));

        // Next and previous change the year by one.
        selection.findViewById(R.id.date_selection_next).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("2026"));
        selection.findViewById(R.id.date_selection_prev).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("2025"));
        selection.findViewById(R.id.date_selection_prev).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("2024"));
    }

    @Test
    public void yearPickerOkShowsTheChosenYearAndCancelNothing() {
        MainActivity activity = launchMain(null);
        selectTab(activity, 2);
        View selection = activity.findViewById(R.id.year_date_selection);
        // Waits for the year tab to show the current year before opening its picker.
        await(() -> text(selection, R.id.date_selection_button).equals("2025"));

        selection.findViewById(R.id.date_selection_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        View dialogView = picker.getRootView();
        // Starting from 2025, up twice and down once leaves 2026, which OK then applies.
        dialogView.findViewById(R.id.up).performClick();
        dialogView.findViewById(R.id.up).performClick();
        dialogView.findViewById(R.id.down).performClick();
        assertEquals("2026", text(dialogView, R.id.year));
        dialogView.findViewById(R.id.ok).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("2026"));

        selection.findViewById(R.id.date_selection_button).performClick();
        // Each click builds a new dialog, so the wait is for a year view different from the first
        // one.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.year) != picker);
        View second = ShadowDialog.getLatestDialog().findViewById(R.id.year).getRootView();
        second.findViewById(R.id.up).performClick();
        second.findViewById(R.id.cancel).performClick();
        // Idling first runs any queued work, so the unchanged 2026 shows that Cancel applied
        // nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026", text(selection, R.id.date_selection_button));

        // A soft keyboard sends no key events, so OK reads the typed text itself.
        selection.findViewById(R.id.date_selection_button).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.year).getRootView() != second);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setText("2031");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> text(selection, R.id.date_selection_button).equals("2031"));
    }

    @Test
    public void todayReturnsEachTabToTheCurrentPeriod() {
        MainActivity activity = launchMain(null);
        View day = activity.findViewById(R.id.day_date_selection);
        // Moving the day tab away from today gives the Today item something to undo.
        day.findViewById(R.id.date_selection_next).performClick();
        await(() -> text(day, R.id.date_selection_button).equals("6/22/25"));
        shadowOf(activity).clickMenuItem(R.id.menu_item_today);
        await(() -> text(day, R.id.date_selection_button).equals("6/21/25"));

        selectTab(activity, 2);
        View year = activity.findViewById(R.id.year_date_selection);
        await(() -> text(year, R.id.date_selection_button).equals("2025"));
        year.findViewById(R.id.date_selection_next).performClick();
        await(() -> text(year, R.id.date_selection_button).equals("2026"));
        // Today also returns the year tab from 2026 to the current year.
        shadowOf(activity).clickMenuItem(R.id.menu_item_today);
        await(() -> text(year, R.id.date_selection_button).equals("2025"));
    }

    @Test
    public void showTodayExtraShowsTheCurrentDay() {
        // The extra is a byte flag; launching with it still lands on the current day.
        MainActivity activity = launchMain(new Intent().putExtra(MainActivity.KEY_SHOW_TODAY, (byte) 1));

        assertEquals("6/21/25", text(activity.findViewById(R.id.day_date_selection), R.id.date_selection_button));
    }

    @Test
    public void infoShowsTheInfoText() {
        MainActivity activity = launchMain(null);
        shadowOf(activity).clickMenuItem(R.id.menu_item_info);
        await(() -> activity.findViewById(R.id.info_textview) != null);

        assertEquals(activity.getString(R.string.info_text), text(activity.findViewById(R.id.main_container), R.id.info_textview));
        // Info is pushed onto the back stack, so Back returns to the tabs.
        assertNotEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
