/*
 * Bridges Android location updates to React Native JavaScript as device events. init checks
 * fine-location permission, asking the current activity for it when missing, and once it is
 * granted posts a task to the main looper that registers one shared listener with both the GPS and
 * network providers. The listener sends each fix as an "Updated_GPS" map and provider state as
 * "GPS_PROVIDER_STATUS" integers. stopObservingLocation unregisters that same listener.
 */
package com.privilix.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.nordanex.MainActivity;

import io.reactivex.functions.Consumer;

public class GPSModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    /**
     * Reusing the LocationProvider status codes puts platform status callbacks and enable/disable
     * events on one integer scale for JavaScript.
     */
    private final int GPS_OUT_OF_SERVICE = LocationProvider.OUT_OF_SERVICE;
    private final int GPS_AVAILABLE = LocationProvider.AVAILABLE;
    private final String gpsPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * One instance serves both providers, so fixes from GPS and network arrive interleaved, and
     * the event carries no provider name.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // AVAILABLE is sent before every fix, so a status previously reported as out of
            // service flips back as soon as data arrives.
            emitProviderChange(GPS_AVAILABLE);
            emit(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The platform's raw status value is passed through unchanged.
            emitProviderChange(status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            emitProviderChange(GPS_AVAILABLE);
        }

        @Override
        public void onProviderDisabled(String provider) {
            emitProviderChange(GPS_OUT_OF_SERVICE);
        }
    };

    public GPSModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void init() {
        checkPermissionAndStart();
    }

    /**
     * Posting to the main looper means the listener's callbacks are delivered on the main thread.
     */
    public void startObservingLocation() {
        Runnable observeLocationTask = new Runnable() {
            public void run() {
                observeLocation();
            }
        };
        new Handler(Looper.getMainLooper()).post(observeLocationTask);
    }

    @ReactMethod
    public void stopObservingLocation() {
        LocationManager locationManager = (LocationManager) reactContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Removing by listener drops the registrations for both providers at once.
        locationManager.removeUpdates(mLocationListener);
    }

    public void checkPermissionAndStart() {
        if (!hasLocationPermission()) {
            // With no current activity, nothing is requested and observation never starts.
            MainActivity mainActivity = (MainActivity) reactContext.getCurrentActivity();
            if (mainActivity != null) {
                // take(1) handles only the first permission result; a denial leaves observation
                // off and emits no event.
                mainActivity.requestGPSPermission().take(1).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startObservingLocation();
                        }
                    }
                });
            }
        } else {
            startObservingLocation();
        }
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(reactContext, gpsPermission) == PackageManager.PERMISSION_GRANTED;
    }

    private void observeLocation() {
        LocationManager locationManager = (LocationManager) reactContext
                .getSystemService(Context.LOCATION_SERVICE);

        // A minimum time of 0 and a distance of 0 request updates as often as each provider
        // produces them.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
    }

    private void emitProviderChange(int status) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("GPS_PROVIDER_STATUS", status);
    }

    private void emit(Location location) {
        WritableMap params = Arguments.createMap();
        params.putDouble("latitude", location.getLatitude());
        params.putDouble("longitude", location.getLongitude());
        // The accuracy value is in metres.
        params.putDouble("accuracy", location.getAccuracy());
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("Updated_GPS", params);
    }

    @Override
    public String getName() {
        // JavaScript looks up the native module by this name.
        return "GPSModule";
    }
}
