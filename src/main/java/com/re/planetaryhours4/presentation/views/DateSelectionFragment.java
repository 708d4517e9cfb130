package com.re.planetaryhours4.presentation.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.re.planetaryhours4.R;

/**
 * Previous and next buttons around a button that shows the displayed date. Each tab holds one as a
 * child fragment and hands it a Listener for the three clicks.
 */
public class DateSelectionFragment extends Fragment {

    public interface Listener {
        void onPrev();

        void onNext();

        void onButton();
    }

    private Listener listener;
    private Button button;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    // Entry points used by FragmentClickDispatcher.
    public static void onPrevClick(DateSelectionFragment fragment, View v) {
        fragment.listener.onPrev();
    }

    public static void onNextClick(DateSelectionFragment fragment, View v) {
        fragment.listener.onNext();
    }

    public static void onButtonClick(DateSelectionFragment fragment, View v) {
        fragment.listener.onButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_selection, container, false);
        button = view.findViewById(R.id.date_selection_button);
        // Kinds 0 prev, 1 next and 2 button, matching FragmentClickDispatcher.
        view.findViewById(R.id.date_selection_prev).setOnClickListener(new FragmentClickDispatcher(this, 0));
        view.findViewById(R.id.date_selection_next).setOnClickListener(new FragmentClickDispatcher(this, 1));
        button.setOnClickListener(new FragmentClickDispatcher(this, 2));
        return view;
    }
}
