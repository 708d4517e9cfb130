/*
 * Connects the DateSelectionFragment header to YearFragment. Previous and next step one year from
 * the displayed year. The button opens a YearPicker whose OK result returns through a kind 1
 * DateSelectionListenerConsumer into handleYearPicked. Every path ends in
 * YearFragment.executeGoToYearUseCase, whose result later redraws the fragment.
 */
package com.re.planetaryhours4.presentation.views;

import com.re.planetaryhours4.support.Dependencies;

class YearSelectionListener implements DateSelectionFragment.Listener {

    final YearFragment yearFragment;

    /**
     * Creates an instance of {@code YearSelectionListener}.
     *
     * @param yearFragment YearFragment
     */
    public YearSelectionListener(YearFragment yearFragment) {
        super();

        this.yearFragment = yearFragment;
    }

    // Entry point used by DateSelectionListenerConsumer.
    public static void handleYearPicked(YearSelectionListener listener, Integer year) {
        listener.executeGoToYear(year);
    }

    @Override
    public void onPrev() {
        // Steps from the year on screen, so with 2024 shown this requests 2023.
        yearFragment.executeGoToYearUseCase(yearFragment.getDisplayedYear() - 1);
    }


    @Override
    public void onNext() {
        yearFragment.executeGoToYearUseCase(yearFragment.getDisplayedYear() + 1);
    }

    @Override
    public void onButton() {
        // Seeds the picker with the displayed year, or with today's year if no model has arrived
        // yet.
        int currentYear = yearFragment.yearViewModel != null
                ? yearFragment.yearViewModel.getYear()
                : Dependencies.today().getYear();

        YearPicker yearPicker = new YearPicker(
                currentYear,
                new DateSelectionListenerConsumer(this, 1));

        // The picker is added through YearFragment's child fragment manager, so it belongs to that
        // fragment.
        yearPicker.show(yearFragment.getChildFragmentManager(), "tag");
    }

    private void executeGoToYear(Integer year) {
        yearFragment.executeGoToYearUseCase(year);
    }
}
