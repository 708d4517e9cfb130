/*
 * Shows one planetary day as a list of planetary hours, with a header for the weekday and a child
 * DateSelectionFragment for moving between dates. The fragment never computes a day itself.
 * Resume, date buttons and settings changes run use cases, and the result comes back through a
 * subscription to the planetary-day emittable, handled by onPlanetaryDayViewModel. The shown date,
 * the bring-current-hour flag and the list's scroll position are kept in fields. The date and
 * scroll position are also saved to the instance state, so a rebuilt view can ask for the same day
 * and restore the scroll. Subscriptions are opened in onCreateView and disposed in onDestroyView.
 */
package com.re.planetaryhours4.presentation.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.PlanetaryDayViewModel;
import com.re.planetaryhours4.presentation.viewmodels.PlanetaryHourViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.usecases.Emittables;

import io.reactivex.rxjava3.disposables.Disposable;
import com.re.planetaryhours4.usecases.GoToCurrentPlanetaryDayUseCase;
import com.re.planetaryhours4.usecases.GoToPlanetaryDayUseCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class PlanetaryDayFragment extends Fragment {

    private final static String KEY_POSITION = "position";
    private final static String KEY_TOP = "top";
    private final static String TAG = "PlanetaryDayFragment";
    private final static String KEY_SHOWN_DATE = "PlanetaryDayShownDate";

    private MyAdapter adapter;
    private View emptyView;
    private ListView listView;
    private PlanetaryHourViewModel[] hourViewModels;
    private ImageView dayOfWeekImageView;
    private TextView dayOfWeekNameTextView;
    private Disposable planetaryDayDisposable;
    private Disposable settingsChangedDisposable;
    private DateSelectionFragment dateSelectionFragment;
    private LocalDate shownDate;  // Saved instance state.
    /**
     * Copied from the last view model. When true, onResume asks for the current day instead of
     * shownDate.
     */
    private boolean bringCurrentHourIntoView = false;
    private View loadingView;

    // Scroll position of the list view: first visible item and its top offset.
    public static class ListViewPosition {
        private int position;
        private int top;

        private ListViewPosition() {}

        public int getPosition() { return position; }
        public int getTop() { return top; }

        public void setPosition(int position) { this.position = position; }
        public void setTop(int top) { this.top = top; }
    }


    private final ListViewPosition listViewPosition = new ListViewPosition();

    /**
     * Row adapter for the hour list. Its constructor stores the passed array in the fragment's
     * hourViewModels, which lets onPlanetaryDayViewModel refresh rows by copying into that array
     * in place.
     */
    public class MyAdapter extends ArrayAdapter<PlanetaryHourViewModel> {

        private final Context context;

        public MyAdapter(Context context, int resource, PlanetaryHourViewModel[] planetaryHourViewModels) {
            super(context, resource, planetaryHourViewModels);
            this.context = context;
            PlanetaryDayFragment.this.hourViewModels = planetaryHourViewModels;
        }

        private void formatCurrentHour(View row) {
            int backgroundColor = Support.getThemeColor(context, R.attr.currentHourBackground);
            row.setBackgroundColor(backgroundColor);
        }

        private void formatDayHour(View row) {
            int backgroundColor = Support.getThemeColor(context, R.attr.dayHourBackground);
            row.setBackgroundColor(backgroundColor);
        }

        private void formatHourOfTheDay(TextView view, int fontType) {
            view.setTypeface(view.getTypeface(), fontType);
        }

        private void formatHourOfTheDay(TextView[] views, int fontType) {
            for (TextView view : views) {
                formatHourOfTheDay(view, fontType);
            }
        }

        private void formatNightHour(View row) {
            int backgroundColor = Support.getThemeColor(context, R.attr.nightHourBackground);
            row.setBackgroundColor(backgroundColor);
        }

        /**
         * Each call inflates planetary_hour_row_layout itself, so the resource id given to the
         * constructor plays no part in drawing rows.
         */
        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.planetary_hour_row_layout, parent, false);

            TextView hourNumberTextView = rowView.findViewById(R.id.planetary_hour_number);
            ImageView planetIconImageView = rowView.findViewById(R.id.planetary_hour_planet_icon);
            TextView planetNameTextView = rowView.findViewById(R.id.planetary_hour_planet_name);
            TextView startTimeTextView = rowView.findViewById(R.id.planetary_hour_start_time);
            TextView timeSeparatorTextView = rowView.findViewById(R.id.planetary_hour_time_separator);
            TextView endTimeTextView = rowView.findViewById(R.id.planetary_hour_end_time);

            TextView[] textViews = new TextView[] {
                    hourNumberTextView,
                    planetNameTextView,
                    startTimeTextView,
                    timeSeparatorTextView,
                    endTimeTextView,
            };

            PlanetaryHourViewModel planetaryHourViewModel = getItem(position);

            // Order matters: the day or night background is set first, and the current-hour colour
            // then overwrites it. A current night hour therefore shows the current-hour colour.
            if (planetaryHourViewModel.isDayHour()) {
                formatDayHour(rowView);
            }
            else {
                formatNightHour(rowView);
            }

            if (planetaryHourViewModel.isHourOfTheDay()) {
                formatHourOfTheDay(textViews, planetaryHourViewModel.getHourOfTheDayTypeface());
            }

            if (planetaryHourViewModel.isCurrentHour()) {
                formatCurrentHour(rowView);
            }

            hourNumberTextView.setText(planetaryHourViewModel.getNumber());
            planetNameTextView.setText(planetaryHourViewModel.getPlanetName());
            endTimeTextView.setText(planetaryHourViewModel.getEndTime());
            planetIconImageView.setImageResource(planetaryHourViewModel.getPlanetIconResId());
            startTimeTextView.setText(planetaryHourViewModel.getStartTime());
            // Rows are disabled, so they act as display only.
            rowView.setEnabled(false);

            return rowView;
        }
    }

    private void bringNowInView(PlanetaryDayViewModel viewModel) {
        // Scrolls only when the current hour is off screen. Example: first visible 3, last visible
        // 8, current index 10 gives false, so the list scrolls to 10.
        if (!isCurrentHourInView(viewModel)) {
            scrollToNow(viewModel);
        }
    }

    private void executeGoToCurrentPlanetaryDayUseCase() {
        Context context = getContext();
        if (context != null) {
            new GoToCurrentPlanetaryDayUseCase(context).execute();
        } else {
            Log.w(TAG, "executeGoToCurrentPlanetaryDayUseCase: getContext() returns null.", new NullPointerException("getContext()"));
        }
    }

    private void executeGoToDateUseCase(LocalDate date) {
        Context context = getContext();
        if (context != null) {
            new GoToPlanetaryDayUseCase(context, date, false).execute();
        } else {
            Log.w(TAG, "executeGoToDateUseCase: getContext() returns null.", new NullPointerException("getContext()"));
        }
    }

    private String getDebugString() {
        return " shownDate = " + (shownDate == null ? "null" : shownDate.format(DateTimeFormatter.ISO_DATE)) +
                " scrollPosition = " + listViewPosition.getPosition() +
                " top = " + listViewPosition.getTop();
    }

    /**
     * Offset of the first visible row from the list's top padding. Example: row top -30 and
     * padding 8 give -38. The result is 0 when there is no list or no row.
     */
    private int getScrollPosition() {
        if (listView == null)
            return 0;
        View view = listView.getChildAt(0);
        return view != null ? view.getTop() - listView.getPaddingTop() : 0;
    }

    /**
     * True when either the first visible index or its pixel offset differs from the stored
     * listViewPosition.
     */
    private boolean hasScrollPositionChanged() {
        if (listView.getFirstVisiblePosition() != listViewPosition.getPosition() ||
        getScrollPosition() != listViewPosition.getTop()) {
            return true;
        }
        return false;
    }

    private boolean isCurrentHourInView(PlanetaryDayViewModel model) {
        int currentHour = model.getCurrentHourIndex();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // An index of -1 is never in range, so this returns false; scrollToNow then ignores it.
        return first <= currentHour && last >= currentHour;
    }

    private void smoothScrollListTo(int i) {
        listView.smoothScrollToPosition(i);
    }

    void onPlanetaryDayViewModel(PlanetaryDayViewModel viewModel) {

        getDebugString();

        // These fields drive onResume and the date buttons, so they are updated before anything
        // else.
        shownDate = viewModel.getDate();
        bringCurrentHourIntoView = viewModel.isBringCurrentHourIntoView();
        dateSelectionFragment.setButtonText(viewModel.getDateText());
        dayOfWeekNameTextView.setText(viewModel.getDayOfWeekName());
        dayOfWeekImageView.setImageResource(viewModel.getPlanetIconResId());

        // No hours shows the empty view. In both branches the loading view is hidden once a model
        // arrives.
        if (viewModel.getPlanetaryHourViewModels().length == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // A new adapter is needed on first use or when the hour count changes. Otherwise the
            // new hours are copied into the adapter's existing array and the list is redrawn
            // without rebuilding the adapter.
            if (adapter == null || hourViewModels.length != viewModel.getPlanetaryHourViewModels().length) {

                Context context = getContext();

                if (context == null) {
                    Log.w(TAG, "onPlanetaryDayViewModel: getContext() returns null.", new NullPointerException("getContext()"));
                    throw new NullPointerException("onPlanetaryDayViewModel: getContext() returns null.");
                }

                adapter = new MyAdapter(context, -1, viewModel.getPlanetaryHourViewModels());
                listView.setAdapter(adapter);
            } else {
                System.arraycopy(viewModel.getPlanetaryHourViewModels(), 0, hourViewModels, 0, viewModel.getPlanetaryHourViewModels().length);
                adapter.notifyDataSetChanged();
            }

            if (viewModel.isBringCurrentHourIntoView()) {
                bringNowInView(viewModel);
            }
            else
            {
                // Without the bring-current-hour flag, the position stored by onPause or the date
                // buttons is restored.
                setScrollPosition(listViewPosition.getPosition(), listViewPosition.getTop());
            }
        }
    }

    void onSettingsChanged(Integer version) {
        // Reloads the shown day so new settings take effect, falling back to today before any day
        // has arrived.
        LocalDate dateShown = shownDate == null ? Dependencies.today() : shownDate;
        executeGoToDateUseCase(dateShown);
    }

    private void scrollToNow(PlanetaryDayViewModel viewModel) {
        int currentHour = viewModel.getCurrentHourIndex();

        if (currentHour >= 0) {
            // Posted to the list's queue so the scroll runs after the new data has been laid out.
            listView.post(() -> smoothScrollListTo(currentHour));
        }
    }

    private void setScrollPosition(int scrollPosition, int top) {
        // Skipped when the list already sits at the stored position.
        if (hasScrollPositionChanged()) {
            listView.setSelectionFromTop(scrollPosition, top);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_planetary_day, container, false);

        dayOfWeekImageView = rootView.findViewById(R.id.planetary_day_of_week_icon);
        dayOfWeekNameTextView = rootView.findViewById(R.id.planetary_day_of_week_name);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = rootView.findViewById(R.id.planetary_day_listview);
        loadingView = rootView.findViewById(R.id.loading_view);

        // The date selector is a child fragment found in the inflated layout; its listener is
        // attached later, in onViewCreated.
        dateSelectionFragment = (DateSelectionFragment) getChildFragmentManager().findFragmentById(R.id.day_date_selection);

        listView.setDivider(null);
        // Subscribing here pairs with unsubscribe in onDestroyView, so each view instance holds
        // one pair of subscriptions.
        subscribe();

        // Restores the date and scroll saved by onSaveInstanceState. The next onResume then asks
        // for that date, and the model it returns restores the scroll.
        if (savedInstanceState != null) {
            shownDate = Support.readDate(savedInstanceState, KEY_SHOWN_DATE);
            listViewPosition.setTop(savedInstanceState.getInt(KEY_TOP, 0));
            listViewPosition.setPosition(savedInstanceState.getInt(KEY_POSITION, 0));
            String s = getDebugString();
        }
        else {
            String s = getDebugString();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Saves the scroll position so the reload started by onResume can put the list back where
        // it was.
        listViewPosition.setPosition(listView == null ? 0 : listView.getFirstVisiblePosition());
        listViewPosition.setTop(getScrollPosition());
        storeScrollPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Example: first launch, or a day that was opened as the current one, loads today; a date
        // the user picked is reloaded as that date.
        if (shownDate == null || bringCurrentHourIntoView) {
            executeGoToCurrentPlanetaryDayUseCase();
        } else {
            executeGoToDateUseCase(shownDate);
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String s = getDebugString();
        // The date is written only once a model has arrived; position and offset are read from the
        // live list.
        if (shownDate != null) {
            Support.writeDate(outState, KEY_SHOWN_DATE, shownDate);
        }
        outState.putInt(KEY_TOP, getScrollPosition());
        outState.putInt(KEY_POSITION, listView.getFirstVisiblePosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Every button needs a known date, so each one returns early while shownDate is null. Each
        // saves the scroll first so the next day opens at the same place.
        dateSelectionFragment.setListener(new DateSelectionFragment.Listener() {
            @Override
            public void onButton() {
                if (shownDate == null) {
                    Log.w(TAG, "onButton: shownDate is null!");
                    return;
                }
                storeScrollPosition();
                // DatePickerDialog months run from 0 to 11 and LocalDate months from 1 to 12.
                // Example: March is passed in as 2, and the picked month 2 becomes LocalDate month
                // 3.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (datePicker, year, month, day) ->
                        executeGoToDateUseCase(LocalDate.of(year, month + 1, day)), shownDate.getYear(), shownDate.getMonthValue() - 1, shownDate.getDayOfMonth());
                datePickerDialog.show();
            }

            @Override
            public void onNext() {
                if (shownDate == null) {
                    Log.w(TAG, "onNext: shownDate is null!");
                    return;
                }
                storeScrollPosition();
                executeGoToDateUseCase(shownDate.plusDays(1));
            }

            @Override
            public void onPrev() {
                if (shownDate == null)
                    return;
                storeScrollPosition();
                executeGoToDateUseCase(shownDate.minusDays(1));
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    public void subscribe() {
        // New planetary-day models arrive in onPlanetaryDayViewModel, and settings-change events
        // in onSettingsChanged.
        planetaryDayDisposable = Emittables.planetaryDayViewModelEmittable().subscribe(viewModel -> onPlanetaryDayViewModel(viewModel), this.getContext());
        settingsChangedDisposable = Emittables.settingsChangedEmittable().subscribe(version -> onSettingsChanged(version), getContext());
    }

    public void unsubscribe() {
        // The checks allow this to run when subscribe was never called.
        if (planetaryDayDisposable != null) {
            planetaryDayDisposable.dispose();
        }

        if (settingsChangedDisposable != null) {
            settingsChangedDisposable.dispose();
        }
    }

    private void storeScrollPosition() {
        listViewPosition.setPosition(listView == null ? 0 : listView.getFirstVisiblePosition());
        listViewPosition.setTop(getScrollPosition());
    }
}
