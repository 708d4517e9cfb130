/*
 * Shows one year's events as a list under a DateSelectionFragment header and keeps that list
 * current. Requests are asynchronous: executeGoToYearUseCase starts GoToYearUseCase, and the
 * resulting YearViewModel comes back through the stream subscribed in onCreateView. It passes
 * through YearDispatcher into onYearViewModel, which stores it, sets the header text and rebuilds
 * the list. A settings-changed emission reloads the displayed year the same way. The model is
 * saved in the instance state bundle, so a recreated view can redraw before a new result arrives.
 */
package com.re.planetaryhours4.presentation.views;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.YearEventViewModel;
import com.re.planetaryhours4.presentation.viewmodels.YearViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.usecases.Emittables;
import com.re.planetaryhours4.usecases.GoToYearUseCase;

import io.reactivex.rxjava3.disposables.Disposable;

public class YearFragment extends Fragment {

    private static final String TAG = "YearFragment";


    /**
     * Bundle key for the parcelled YearViewModel. onCreateView checks for it to choose between
     * restoring and requesting a fresh year.
     */
    private static final String KEY_STATE = "YearFragment";

    /**
     * Last model received, or null before the first result or restore. It is package-private
     * because YearSelectionListener reads it to seed the year picker.
     */
    YearViewModel yearViewModel;

    private Disposable yearDisposable;

    private Disposable settingsChangedDisposable;

    private DateSelectionFragment dateSelectionFragment;

    private ListView listView;

    private static final String KEY_SHOWN_YEAR = "shownYear";
    /**
     * Year of the last applied model. onResume requests it again and uses today's year while it is
     * still null.
     */
    private Integer shownYear = null;

    public YearFragment() {}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_year, container, false);

        listView = view.findViewById(R.id.year_listview);
        // The child fragment comes from the inflated layout. onViewCreated and onYearViewModel use
        // it without a null check, so the lookup must succeed.
        dateSelectionFragment =
                (DateSelectionFragment) getChildFragmentManager().findFragmentById(R.id.year_date_selection);

        // Subscribes before the first request below, so the result of that request can reach
        // onYearViewModel.
        subscribe();

        // Without a saved model this requests getDisplayedYear, which is today's year unless a
        // model survives from an earlier view. A saved model is redrawn at once.
        if ((savedInstanceState == null) || (! savedInstanceState.containsKey(KEY_STATE))) {
            executeGoToYearUseCase(getDisplayedYear());
        } else {
            yearViewModel =
                    savedInstanceState.getParcelable(KEY_STATE);
            onYearViewModel(yearViewModel);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes both subscriptions so emissions stop reaching a fragment whose list view is
        // gone; the next onCreateView subscribes again.
        unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        // Requests the shown year again on every resume, so the list is rebuilt from fresh data
        // each time the fragment comes back.
        executeGoToYearUseCase(shownYear != null ? shownYear : Dependencies.today().getYear());

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        // Before the first result nothing is saved, and after recreation onCreateView requests a
        // fresh year instead.
        if (yearViewModel != null) {
            bundle.putParcelable(KEY_STATE, yearViewModel);
        }

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Wires the header's previous, next and button actions to year navigation.
        // dateSelectionFragment was already found in onCreateView, which runs first.
        dateSelectionFragment.setListener(new YearSelectionListener(this));

        super.onViewCreated(view, bundle);
    }

    /**
     * Returns nothing: the result arrives later on the year view model stream. With no context,
     * the request is logged and dropped rather than thrown.
     */
    final void executeGoToYearUseCase(int year) {
        Context context = getContext();
        if (context == null) {
            Log.w(
                    TAG,
                    "executeGoToYearUseCase: getContext() returns null.",
                    new NullPointerException("getContext()"));
            return;
        }

        GoToYearUseCase useCase = new GoToYearUseCase(context, year);
        useCase.execute();
    }

    /**
     * Year on screen, or today's year before any model exists. Previous and next step from it, so
     * 2024 becomes 2023 or 2025.
     */
    final int getDisplayedYear() {
        YearViewModel vm = yearViewModel;
        if (vm == null) {
            return Dependencies.today().getYear();
        } else {
            return vm.getYear();
        }
    }

    // Entry points used by YearDispatcher.
    public static void handleSettingsChanged(YearFragment fragment, Integer settingsChangedByte) {
        fragment.reloadCurrentYear(settingsChangedByte);
    }

    public static void handleYearViewModel(YearFragment fragment, YearViewModel yearViewModel) {
        fragment.onYearViewModel(yearViewModel);
    }

    /**
     * Each stream gets the fragment's context and a YearDispatcher whose kind picks the handler: 0
     * for year models, 1 for settings changes. The disposables are kept for unsubscribe.
     */
    private void subscribe() {
        Context context = getContext();
        yearDisposable =
                Emittables.yearViewModelEmittable().subscribe(
                        new YearDispatcher(this, 0),
                        context);
        settingsChangedDisposable =
                Emittables.settingsChangedEmittable().subscribe(
                        new YearDispatcher(this, 1),
                        context
                );
    }

    private void unsubscribe() {
        // The null checks let unsubscribe run even if a subscription was never assigned.
        if (yearDisposable != null) {
            yearDisposable.dispose();
        }

        if (settingsChangedDisposable != null) {
            settingsChangedDisposable.dispose();
        }
    }

    private void onYearViewModel(YearViewModel yearViewModel) {

        // State is stored before the context check, so the model and year are recorded even when
        // the method then throws.
        this.yearViewModel = yearViewModel;

        this.shownYear = yearViewModel.getYear();

        dateSelectionFragment.setButtonText(yearViewModel.getYearText());

        Context context = getContext();

        if (context == null) {
            Log.w(TAG, "onYearViewModel: getContext() returns null.", new NullPointerException("getContext()"));
            // Unlike executeGoToYearUseCase, a missing context is fatal here: it is logged and
            // then thrown, because the adapter needs a context.
            throw new NullPointerException("onYearViewModel: getContext() returns null.");
        }

        // The list shows four rows, taken from positions 0 to 3 of the model.
        YearEventViewModel[] yearVms = {
                yearViewModel.get(0),
                yearViewModel.get(1),
                yearViewModel.get(2),
                yearViewModel.get(3)
        };

        // MyAdapter.getView inflates its own row layout, so the -1 resource is not used for rows.
        MyAdapter adapter = new MyAdapter(context, -1,  yearVms);
        listView.setAdapter(adapter);
    }

    private void reloadCurrentYear(Integer settingsChangedByte) {
        var vm = yearViewModel;
        // Reloads the displayed year, or today's year if no model has arrived, so changed settings
        // are applied to the same year.
        var currentYear = vm != null
                ? vm.getYear()
                : Dependencies.today().getYear();
        executeGoToYearUseCase(currentYear);
    }

    /**
     * Builds each row from scratch: inflates the row layout and fills its four text views from the
     * YearEventViewModel at that position.
     */
    public static class MyAdapter extends ArrayAdapter<YearEventViewModel> {

        public MyAdapter(@NonNull Context context, int resource, @NonNull YearEventViewModel[] objects) {
            super(context, resource, objects);
        }



        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            final LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // convertView is not reused, so each call inflates a new row.
            View rootView = inflater.inflate(
                    R.layout.year_event_row_layout,
                    parent,
                    false);

            TextView eventNameTextView = rootView.findViewById(R.id.year_event_name);
            TextView dateTimeTextView = rootView.findViewById(R.id.year_event_datetime);
            TextView dayOfWeekTextView = rootView.findViewById(R.id.year_event_weekday);
            TextView relativeDaysTextView = rootView.findViewById(R.id.year_relative_days);

            YearEventViewModel item = getItem(position);

            eventNameTextView.setText(item.getEventName());
            dateTimeTextView.setText(item.getDateTime());
            dayOfWeekTextView.setText(item.getDayOfWeekName());
            relativeDaysTextView.setText(item.getRelativeDays());

            rootView.setEnabled(false);

            return  rootView;
        }
    }
}
