/*
 * Shows the moon phases of a lunar month as a five-row list, with a date selector above it. The
 * fragment runs GoToLunarMonthUseCase for a date and receives LunarMonthViewModel instances from
 * an emittable subscribed in onCreateView; each model sets the shown date, the selector's button
 * text and the list rows. The shown date survives recreation through the saved-instance bundle and
 * is reloaded on every resume. A settings-changed event reloads the same date. Both subscriptions
 * are disposed in onDestroyView.
 */
package com.re.planetaryhours4.presentation.views;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.viewmodels.LunarMonthViewModel;
import com.re.planetaryhours4.presentation.viewmodels.MoonPhaseViewModel;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.usecases.Emittables;

import io.reactivex.rxjava3.disposables.Disposable;
import com.re.planetaryhours4.usecases.GoToLunarMonthUseCase;

import java.time.LocalDate;

public class LunarMonthFragment extends Fragment {
    private static final String TAG = "LunarMonthFragment";

    private static final String KEY_SHOWN_DATE = "LunarMonthShownDate";

    /**
     * The constructor also stores its array as the fragment's moonPhaseViewModels; ArrayAdapter
     * keeps a fixed-size list backed by that array, so later writes into it show up after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends ArrayAdapter<MoonPhaseViewModel> {

        public MyAdapter(
                Context context, int resource, MoonPhaseViewModel[] moonPhaseViewModels
        ) {
            super(context, resource, moonPhaseViewModels);
            LunarMonthFragment.this.moonPhaseViewModels = moonPhaseViewModels;
        }

        @NonNull
        @Override
        public View getView(
                int position, @Nullable View convertView, @NonNull ViewGroup parent
        ) {
            // Every call inflates a fresh row and ignores convertView, so no row view is reused.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.moon_phase_row_layout, parent, false);

            ImageView moonPhaseImageView = row.findViewById(R.id.moon_phase_icon);
            TextView moonPhaseDescriptionView = row.findViewById(R.id.moon_phase_description);
            TextView moonPhaseDateTimeView = row.findViewById(R.id.moon_phase_date_time);
            TextView moonPhaseDayOfWeekView = row.findViewById(R.id.moon_phase_day_of_week);
            TextView moonPhaseRelativeDaysView = row.findViewById(R.id.moon_phase_relative_days);

            MoonPhaseViewModel moonPhaseViewModel = this.getItem(position);

            int imageResourceId = moonPhaseViewModel.getImageResourceId();
            moonPhaseImageView.setImageResource(imageResourceId);

            moonPhaseDescriptionView.setText(moonPhaseViewModel.getDescription());
            moonPhaseDateTimeView.setText(moonPhaseViewModel.getDateTime());
            String dayOfWeekText =
                    Formatters.formatDayOfWeek(
                            moonPhaseViewModel.getDayOfWeek(),
                            getContext().getResources());
            moonPhaseDayOfWeekView.setText(dayOfWeekText);
            moonPhaseRelativeDaysView.setText(moonPhaseViewModel.getRelativeDays());

            // The row view is marked disabled, so it reports itself as not enabled for
            // interaction.
            row.setEnabled(false);

            return row;
        }
    }

    private ListView listView;
    private MyAdapter adapter;
    private View dateSelectionView;
    private DateSelectionFragment dateSelectionFragment;
    /**
     * Null until set from the bundle, from today or from a model; it is the date reloaded on
     * resume and on settings changes.
     */
    LocalDate shownDate;
    /**
     * The same array the adapter wraps, holding five entries once the adapter exists.
     */
    private MoonPhaseViewModel[] moonPhaseViewModels;

    private Disposable lunarMonthDisposable;
    private Disposable settingsChangedDisposable;

    //------------------------------------------------------------------

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    //------------------------------------------------------------------

    final void executeGoToLunarMonthUseCase(LocalDate date) {
        // A detached fragment returns without loading; the warning carries a synthetic exception
        // only to record a stack trace.
        Context context = getContext();
        if (context == null) {
            String msg = "executeGoToLunarMonthUseCase: getContext() returns null.";
            Log.w(TAG, msg, new NullPointerException("getContext()"));
            return;
        }
        GoToLunarMonthUseCase goToLunarMonthUseCase = new GoToLunarMonthUseCase(context, date);
        goToLunarMonthUseCase.execute();
    }

    void reloadOnSettingsChanged(Integer changed) {
        // The emitted value is ignored; when no date has been shown yet, today is loaded instead.
        final LocalDate date = shownDate == null ? Dependencies.today() : shownDate;
        executeGoToLunarMonthUseCase(date);
    }

    //------------------------------------------------------------------

    void onLunarMonthViewModel(LunarMonthViewModel model) {
        // Both views are made visible once a model has arrived.
        listView.setVisibility(View.VISIBLE);
        dateSelectionView.setVisibility(View.VISIBLE);
        shownDate = model.getDate();

        dateSelectionFragment.setButtonText(model.getDateText());

        // The first model creates the adapter from entries 0 to 4. Later models are copied into
        // that same array, so a model must hold at most five entries, and a shorter one leaves the
        // remaining old entries in place.
        if (adapter == null) {
            Context context = getContext();
            if (context == null) {
                String msg = "onLunarMonthViewModel: getContext() returns null.";
                Log.w(TAG, msg, new NullPointerException("getContext()"));
                // Unlike executeGoToLunarMonthUseCase, a detached fragment here throws after
                // logging instead of returning.
                throw new NullPointerException(msg);
            }
            adapter = new MyAdapter(
                    context,
                    -1,
                    new MoonPhaseViewModel[]{
                            model.get(0),
                            model.get(1),
                            model.get(2),
                            model.get(3),
                            model.get(4)});
            listView.setAdapter(adapter);
        } else {
            // Update the existing moonPhaseViewModels array.
            System.arraycopy(model.getMoonPhaseViewModels(), 0, moonPhaseViewModels, 0,
                    model.getMoonPhaseViewModels().length);
            adapter.notifyDataSetChanged();
        }
    }

    //------------------------------------------------------------------

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.fragment_lunar_month, container, false);
        listView = view.findViewById(R.id.lunar_month_listview);
        dateSelectionView = view.findViewById(R.id.lunar_month_date_selection);
        // The date selector is a child fragment declared in this layout and found by its container
        // id.
        dateSelectionFragment = (DateSelectionFragment) getChildFragmentManager()
                .findFragmentById(R.id.lunar_month_date_selection);

        // Subscriptions exist from here until onDestroyView, which covers the load that onResume
        // starts.
        subscribe();
        // A saved date wins. Without a bundle, a date already held by this instance is kept, and
        // today is used only when none is held.
        if (savedInstanceState != null) {
            shownDate = Support.readDate(savedInstanceState, KEY_SHOWN_DATE);
        }
        if (shownDate == null) {
            shownDate = Dependencies.today();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancel subscription.
        unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Every resume reloads the kept date, falling back to today if none is set.
        if (shownDate == null) {
            shownDate = Dependencies.today();
        }
        executeGoToLunarMonthUseCase(shownDate);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // No entry is written without a date, and onCreateView then falls back to today.
        if (shownDate != null) {
            Support.writeDate(outState, KEY_SHOWN_DATE, shownDate);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The listener is attached here because dateSelectionFragment is looked up in
        // onCreateView, which runs first.
        dateSelectionFragment.setListener(new LunarMonthSelectionListener(this));

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each call replaces both disposables, so calls must be paired with unsubscribe to avoid
     * leaving earlier subscriptions active.
     */
    public void subscribe() {
        lunarMonthDisposable =
                Emittables
                        .<LunarMonthViewModel>lunarMonthViewModelEmittable()
                        .subscribe(model -> onLunarMonthViewModel(model), getContext());

        settingsChangedDisposable = Emittables
                .<Integer>settingsChangedEmittable()
                .subscribe(changed -> reloadOnSettingsChanged(changed), getContext());

    }

    /**
     * The null checks allow calling this before subscribe has run.
     */
    public void unsubscribe() {
        if (lunarMonthDisposable != null) {
            lunarMonthDisposable.dispose();
        }
        if (settingsChangedDisposable != null) {
            settingsChangedDisposable.dispose();
        }
    }
}
