// Stand-in for citypicker's AndroidLocationManager (com.zaaach.citypicker.utils), which is not
// served. Written from CityPickerActivity's calls: getInstance(context), setOnLocationListener,
// startLocation, and LocationResultEntry.getCity. It finds the device's position through Android's
// LocationManager (the newest last known fix of an enabled provider, or else one fresh fix from
// the network or GPS provider, given up after 20 s) and turns it into a city name with Android's
// Geocoder (the locality, without a trailing 市, so it matches the names of the city list). The
// listener hears onResult(true, entry) on success and onResult(false, null) otherwise, on the main
// thread. The caller asks for the location permission first.
package com.zaaach.citypicker.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AndroidLocationManager {

    public interface OnLocationListener {
        void onResult(boolean success, LocationResultEntry entry);
    }

    /** A located city. */
    public static class LocationResultEntry {
        private final String city;

        LocationResultEntry(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }
    }

    private static final long FIX_TIMEOUT_MS = 20000;

    private static AndroidLocationManager sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLocationListener onLocationListener;
    private LocationListener pendingUpdate;
    private Runnable pendingTimeout;

    private AndroidLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized AndroidLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.onLocationListener = listener;
    }

    /** Locates the device and reports its city to the listener. */
    public void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            deliver(null);
            return;
        }
        cancelPending(manager);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                resolveCity(best);
                return;
            }
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER
                    : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                deliver(null);
                return;
            }
            pendingUpdate = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    cancelPending(manager);
                    resolveCity(location);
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
            pendingTimeout = new Runnable() {
                @Override
                public void run() {
                    cancelPending(manager);
                    deliver(null);
                }
            };
            manager.requestSingleUpdate(provider, pendingUpdate, Looper.getMainLooper());
            mainHandler.postDelayed(pendingTimeout, FIX_TIMEOUT_MS);
        } catch (SecurityException | IllegalArgumentException e) {
            cancelPending(manager);
            deliver(null);
        }
    }

    private void cancelPending(LocationManager manager) {
        if (pendingUpdate != null) {
            try {
                manager.removeUpdates(pendingUpdate);
            } catch (SecurityException ignored) {
            }
            pendingUpdate = null;
        }
        if (pendingTimeout != null) {
            mainHandler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }

    /** Looks the city up off the main thread (the Geocoder may go to the network). */
    private void resolveCity(final Location location) {
        if (!Geocoder.isPresent()) {
            deliver(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        city = address.getLocality();
                        if (TextUtils.isEmpty(city)) {
                            city = address.getSubAdminArea();
                        }
                        if (TextUtils.isEmpty(city)) {
                            city = address.getAdminArea();
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    city = null;
                }
                if (city != null && city.length() > 2 && city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                deliver(TextUtils.isEmpty(city) ? null : city);
            }
        }, "citypicker-geocoder").start();
    }

    private void deliver(final String city) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLocationListener != null) {
                    onLocationListener.onResult(city != null, city == null ? null : new LocationResultEntry(city));
                }
            }
        });
    }
}
