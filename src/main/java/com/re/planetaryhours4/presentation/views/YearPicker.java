/*
 * Dialog for picking a year. A text field shows the working year, up and down buttons change it by
 * one, and OK passes the result to the callback given at construction. Clicks arrive through
 * YearPickerClickDispatcher, whose kinds 0 to 3 mean cancel, OK, up and down, and reach the
 * private handlers via static entry points. The year field is the shared state: updateYearView
 * copies it into the text, and the key and focus listeners parse typed text back into it.
 */
package com.re.planetaryhours4.presentation.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.Dependencies;

import java.util.function.Consumer;

public class YearPicker extends DialogFragment {


    TextView yearTextView;
    /**
     * Gets the chosen year on OK. It is null after the no-argument constructor, and then OK only
     * dismisses.
     */
    private Consumer<Integer> onOk;
    private int year;

    /**
     * Android re-creates fragments through a public no-argument constructor; with this one, year
     * starts at 0 and onOk is null.
     */
    public YearPicker() {
        super();
    }

    public YearPicker(int year, Consumer<Integer> onOk) {
        super();
        this.year = year;
        this.onOk = onOk;
    }

    // Entry points used by YearPickerClickDispatcher.
    public static void onUpClick(YearPicker picker, View v) {
       picker.incrementYear(v);
    }

    public static void onDownClick(YearPicker picker, View v) {
        picker.decrementYear(v);
    }

    public static void onOkClick(YearPicker picker, View v) {
        picker.confirmYear(v);
    }

    public static void onCancelClick(YearPicker picker, View v) {
       picker.cancelYear(v);
    }


    private void cancelYear(View v) {
        dismiss();
    }

    private void confirmYear(View v) {
        // onOk gets the year in the text field, as set by up/down or typed; text that does not
        // parse keeps the last valid year.
        try {
            year = Integer.parseInt(yearTextView.getText().toString());
        } catch (NumberFormatException e) {
            // Keep the last valid year.
        }
        dismiss();
        Consumer<Integer> onOk = this.onOk;
        if (onOk != null) {
            onOk.accept(year);
        }
    }

    private void incrementYear(View v) {
        // There is no range check, so tapping up three times from 2024 shows 2027.
        year++;
        updateYearView();
    }

    private void decrementYear(View v) {
        year--;
        updateYearView();
    }

    @SuppressLint("SetTextI18n")
    private void updateYearView() {
        yearTextView.setText(Integer.toString(year));
    }

    @Override
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_picker, container, false);

        yearTextView = view.findViewById(R.id.year);

        ImageButton up = view.findViewById(R.id.up);
        ImageButton down = view.findViewById(R.id.down);
        Button cancel = view.findViewById(R.id.cancel);
        Button ok = view.findViewById(R.id.ok);


        // Parses the field on each hardware key event so year follows the typing. Returning false
        // leaves the key to the field's own handling. Text that does not parse, such as an empty
        // field, is logged and year keeps its old value.
        yearTextView.setOnKeyListener((v, keyCode, event) -> {
            String text = yearTextView.getText().toString();

            try {
                year = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                Context context = YearPicker.this.getContext();
                if (context != null) {
                    Dependencies.getLogger(context).log("YearPicker.yearTextView.onKeyListener " + e);
                }
            }

            return false;
        });

        // Applies typed text when the field loses focus; invalid text leaves year unchanged.
        yearTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                try {
                    year = Integer.parseInt(yearTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // Keep the last valid year.
                }
            }
        });



        cancel.setOnClickListener(new YearPickerClickDispatcher(this, 0));

        ok.setOnClickListener(new YearPickerClickDispatcher(this, 1));

        // Shows the constructor's year before any click can change it.
        updateYearView();

        up.setOnClickListener(new YearPickerClickDispatcher(this, 2));
        down.setOnClickListener(new YearPickerClickDispatcher(this, 3));

        return view;
    }


}
