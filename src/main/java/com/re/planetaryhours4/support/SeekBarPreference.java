/*
 * Shows an integer setting as a slider and stores it as a persisted int. mProgress holds the
 * value, and setValue is the single path that persists it and refreshes the view. setValue is fed
 * by the initial value and by user drags, and each bind pushes mProgress into the slider.
 */
package com.re.planetaryhours4.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.re.planetaryhours4.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mSeekBar;
    private int mProgress;

    public SeekBarPreference(Context context) {
        this(context, null, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_seekbar);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, or 0 when the attribute gives none.
        return a.getInt(index, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The slider shows the stored value and reports drags to this preference.
        mSeekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        mSeekBar.setProgress(mProgress);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes the code makes, such as setProgress during binding, are ignored, so binding does
        // not write the value back.
        if (!fromUser) return;
        setValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With restoreValue, the stored int is used, falling back to the current mProgress;
        // otherwise the XML default is applied and persisted.
        setValue(restoreValue ? getPersistedInt(mProgress) : (Integer) defaultValue);
    }

    public void setValue(int value) {
        if (shouldPersist())
            persistInt(value);

        // The value is persisted even when unchanged, but the view is refreshed only when the
        // value really changes.
        if (value != mProgress) {
            mProgress = value;
            notifyChanged();
        }
    }

}
