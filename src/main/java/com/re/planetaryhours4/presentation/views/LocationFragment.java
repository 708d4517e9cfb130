/*
 * Base class for screens that need the device location: it checks and requests the coarse and fine
 * location permissions, then registers one shared listener with every location provider and passes
 * each fix to the subclass. A caller usually invokes start(), which begins listening, shows the
 * subclass's rationale, or asks for permission. The answer to that request is handled in
 * onRequestPermissionsResult, which calls onPermissionGranted before starting updates. The
 * LocationManager field is set only when listening starts, so stopListening does nothing before
 * that.
 */
package com.re.planetaryhours4.presentation.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.List;

public abstract class LocationFragment extends Fragment {

    private static final String TAG = "LocationFragment";

    private LocationManager locationManager;
    private static final long minTimeMillis = 1000;
    private static final float minDistanceM = 1.0f;
    private static final int REQUEST_CODE = 1;

    /**
     * A single listener instance is registered with every provider, so one removeUpdates(listener)
     * call in stopListening detaches it from all of them.
     */
    private final LocationListener listener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            String.format("onLocationChanged: provider %s lat %.4f lon %.4f acc %.2f",
                    location.getProvider(), location.getLatitude(), location.getLongitude(),
                    location.getAccuracy()
            );
            LocationFragment.this.onLocationChanged(location);
        }

        // Only the last element of a delivered batch is forwarded; an empty list would make
        // get(-1) throw IndexOutOfBoundsException.
        @Override
        public void onLocationChanged(List<Location> locations) {
            // Use the last location.
            Location location = locations.get(locations.size() - 1);
            LocationFragment.this.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * View model factories used through this fragment receive no creation extras instead of the
     * fragment's defaults.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private boolean hasCoarsePermission() {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean hasFinePermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so every
     * permission check here works only while attached.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true as soon as one entry is granted, so granting only coarse or only fine is
     * enough; an empty array, as Android delivers for a cancelled request, yields false.
     */
    private boolean isAnyGranted(int[] grantResults) {
        boolean result = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean hasAnyPermission() {
        return hasCoarsePermission() || hasFinePermission();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults
    ) {
        // Only answers carrying this class's REQUEST_CODE are handled here; any other code goes to
        // the superclass.
        if (requestCode == REQUEST_CODE) {
            if (isAnyGranted(grantResults)) {
                onPermissionGranted();
                startListening();
            } else {
                // Denial of both permissions leads to the subclass's rationale rather than a
                // repeated request.
                showRationale();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both permissions are requested together through the hosting activity under REQUEST_CODE.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(
                requireActivity(),
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE);
    }

    /**
     * Starts updates only when a permission is already held and never prompts, unlike start().
     */
    public void resumeListening() {
        if (hasAnyPermission()) {
            startListening();
        }
    }

    private boolean shouldShowRationale() {
        FragmentActivity activity = requireActivity();
        // Only the coarse permission is consulted when deciding whether a rationale is due.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void start() {
        if (hasCoarsePermission() || hasFinePermission()) {
            startListening();
        } else if (shouldShowRationale()) {
            showRationale();
        } else {
            requestPermissions();
        }
    }

    /**
     * getAllProviders also lists disabled providers; each gets the listener with at most one
     * update per 1000 ms and per 1.0 m of movement. A provider that refuses with SecurityException
     * is logged and skipped so the rest still register.
     */
    @SuppressLint("MissingPermission")
    private void startListening() {
        int counter = 0;
        locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

        final List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(
                        provider, minTimeMillis, minDistanceM, listener);
                ++counter;
            } catch (SecurityException e) {
                Log.w(TAG, "startListening: provider " + provider, e);
            }
        }
        // Zero means either no providers exist or every registration was refused.
        if (counter == 0) {
            Log.w(TAG, "startListening: no providers found.");
        }
    }

    @SuppressLint("MissingPermission")
    public void stopListening() {
        // locationManager stays null until startListening has run, so calling this first is a
        // no-op.
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Called when a rationale is due or when both permissions were denied.
     */
    public abstract void showRationale();

    public abstract void onPermissionGranted();

    public abstract void onLocationChanged(Location location);
}
