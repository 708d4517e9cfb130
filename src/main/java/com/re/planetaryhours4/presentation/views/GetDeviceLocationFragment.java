package com.re.planetaryhours4.presentation.views;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.Formatters;

import java.util.function.Consumer;

/**
 * Shows the device's latest location fix. Set hands that fix to the callback and closes the
 * screen.
 */
public class GetDeviceLocationFragment extends LocationFragment {

    private final Consumer<Location> onLocationSet;
    private Location location;
    private TextView latView;
    private TextView lonView;
    private TextView accView;
    private View setButton;
    private View rationaleView;

    /**
     * Needed when the framework re-creates the fragment. Such an instance has no callback, so Set
     * only closes the screen.
     */
    public GetDeviceLocationFragment() {
        this(null);
    }

    public GetDeviceLocationFragment(Consumer<Location> onLocationSet) {
        this.onLocationSet = onLocationSet;
    }

    // Entry point used by FragmentClickDispatcher.
    public static void onSetButtonClick(GetDeviceLocationFragment fragment, View v) {
        fragment.setLocation();
    }

    private void setLocation() {
        if (onLocationSet != null) {
            onLocationSet.accept(location);
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_device_location, container, false);
        latView = view.findViewById(R.id.get_device_location_lat);
        lonView = view.findViewById(R.id.get_device_location_lon);
        accView = view.findViewById(R.id.get_device_location_acc);
        rationaleView = view.findViewById(R.id.rationale);
        setButton = view.findViewById(R.id.get_device_location_set);
        // Kind 3 reaches onSetButtonClick; the button is enabled by the first fix.
        setButton.setOnClickListener(new FragmentClickDispatcher(this, 3));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a permission granted while the system dialog was shown.
        resumeListening();
    }

    @Override
    public void onPause() {
        stopListening();
        super.onPause();
    }

    @Override
    public void showRationale() {
        rationaleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPermissionGranted() {
        rationaleView.setVisibility(View.GONE);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        latView.setText(getString(R.string.lat) + ": " + Formatters.formatLocationFloat((float) location.getLatitude()));
        lonView.setText(getString(R.string.lon) + ": " + Formatters.formatLocationFloat((float) location.getLongitude()));
        accView.setText(getString(R.string.accuracy) + ": " + Formatters.formatAccuracyFloat(location.getAccuracy())
                + " " + getString(R.string.meter_short));
        setButton.setEnabled(true);
    }
}
