/*
 * Main screen: a ViewPager2 of pages kept in step with a TabLayout, plus an options menu for info,
 * settings and a today action. Further screens are added as fragments over main_container and put
 * on the back stack. On creation it sends the user to location settings if no location is stored,
 * or jumps to today when launched with the showToday extra. TimerService starts when notifications
 * are on or app widgets exist. Up navigation pops the back stack and finishes the activity once
 * that stack is empty.
 */
package com.re.planetaryhours4.presentation.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.TimerService;
import com.re.planetaryhours4.usecases.GoToCurrentLunarMonthUseCase;
import com.re.planetaryhours4.usecases.GoToCurrentPlanetaryDayUseCase;
import com.re.planetaryhours4.usecases.GoToCurrentYearUseCase;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Only the presence of this intent extra is checked, never its value.
     */
    public static final String KEY_SHOW_TODAY = "showToday";

    /**
     * Index of the last selected tab, written by the tab listener and read by goToToday to pick
     * which screen to reset.
     */
    private int selectedTabIndex = 0;

    //------------------------------------------------------------------

    private void showLocationNotSetDialog() {
        // Pressing OK opens the location settings screen.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.location_not_set_title))
                .setMessage(getString(R.string.location_not_set_message))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> showLocationSettingsFragment())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create()
                .show();
    }

    /**
     * The fragment is added rather than replaced, so the screen underneath stays; its class name
     * serves as both back-stack entry name and fragment tag.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.add(R.id.main_container, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    private void showInfoFragment() {
        InfoFragment fragment = new InfoFragment();
        showFragment(fragment);
    }

    private void showSettingsFragment() {
        Fragment fragment = new MainPreferencesFragment();
        showFragment(fragment);
    }

    private void showLocationSettingsFragment() {
        Fragment fragment = new LocationPreferencesFragment();
        showFragment(fragment);
    }

    private void goToToday() {
        // Tab indices 0, 1 and 2 map to planetary day, lunar month and year; any other index does
        // nothing. The application context is passed, so the use cases never receive the activity
        // itself.
        switch (selectedTabIndex) {
            case 0:
                new GoToCurrentPlanetaryDayUseCase(getApplicationContext())
                        .execute();
                break;
            case 1:
                new GoToCurrentLunarMonthUseCase(getApplicationContext())
                        .execute();
                break;
            case 2:
                new GoToCurrentYearUseCase(getApplicationContext())
                        .execute();
                break;
        }
    }

    //------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this);
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(myPagerAdapter);
        // Keeps the tab row in step when the user swipes pages; a position without a matching tab
        // passes null.
        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(
                        position >= 0 && position < tabLayout.getTabCount()
                                ? tabLayout.getTabAt(position)
                                : null);
            }
        };
        viewPager.registerOnPageChangeCallback(callback);
        // A tab tap records the index used by goToToday and moves the pager to the matching page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabIndex = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Starts on the first tab, matching the initial selectedTabIndex of 0.
        tabLayout.selectTab(tabLayout.getTabAt(0));

        Support.isLocationSet(getApplicationContext());
        // Without a stored location, the showToday shortcut is skipped and the dialog leads to
        // location settings instead.
        if (!Support.isLocationSet(getApplicationContext())) {
            showLocationNotSetDialog();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(KEY_SHOW_TODAY)) {
                    goToToday();
                }
            }
        }

        // The timer service starts when notifications are switched on or when at least one
        // home-screen widget exists.
        boolean result1 = MyPreference.Notification.isOn(
                PreferenceManager.getDefaultSharedPreferences(this));
        boolean result2 = CurrentHourAppWidgetProvider.areWidgetsPresent(this);
        if (result1 || result2) {
            TimerService.start(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled items return true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item_info:
                showInfoFragment();
                return true;
            case R.id.menu_item_settings:
                showSettingsFragment();
                return true;
            case R.id.menu_item_today:
                goToToday();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up removes the top added fragment first and closes the activity only when the back stack
        // was already empty.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
        return true;
    }
}
