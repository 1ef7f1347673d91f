/*
 * A base activity that, while in the foreground, listens to GPS and network location and keeps the
 * latest fix in mCurrentLocation for subclasses. onResume starts updates if fine-location
 * permission is held; otherwise it asks for the permission and starts them once it is granted.
 * onPause removes the listener. Starting also seeds the field with the newer of the two providers'
 * last known fixes.
 */
package com.fenvarix.depilbrazilwaxing.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * While resumed, takes location updates from GPS and the network and keeps the newest fix in
 * mCurrentLocation.
 */
public class LocationActivity extends Activity implements LocationListener {

    private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

    protected Location mCurrentLocation;

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startUpdates();
        } else {
            // The request code 1 is not checked in the result callback.
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts updates for any result whose first entry is a grant. A denial leaves
        // mCurrentLocation unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startUpdates();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startUpdates() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            // A minimum time of 0 and a minimum distance of 0 ask for every update the provider
            // gives.
            manager.requestLocationUpdates(provider, 0, 0, this);
            Location known = manager.getLastKnownLocation(provider);
            // Keeps the fix with the later time, so a newer network fix beats an older GPS one.
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            onLocationChanged(last);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update simply replaces the field, whatever its accuracy.
        mCurrentLocation = location;
    }
}
