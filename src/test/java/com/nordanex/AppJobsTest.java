/*
 * Runs the app's jobs end to end under Robolectric. Each test launches the manifest's launcher
 * activity through AppStart and calls GPSModule by name as JavaScript would. It answers the
 * fine-location request as the user and plays fixes or provider changes as the device. Results are
 * read from the listeners registered on the location manager and from the events JavaScript
 * received, in order. Helpers idle the main looper after each step, so posted work has run before
 * anything is checked.
 */
package com.nordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;

import com.facebook.react.bridge.JavaScript;
import com.facebook.react.bridge.ReactApplicationContext;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs, run from its start as AppStart runs them, then the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Kept so a test can pause the activity, which clears it as the React context's current
     * activity.
     */
    private ActivityController<? extends android.app.Activity> controller;
    /**
     * Cast to MainActivity so tests can call requestGPSPermission directly.
     */
    private MainActivity activity;
    private JavaScript javaScript;

    @Before
    public void launch() throws Exception {
        controller = AppStart.launch();
        activity = (MainActivity) controller.get();
        javaScript = AppStart.reactContext().getJavaScript();
        // Every test starts with the network provider on, and the stop test turns it off to show
        // no status event follows.
        shadowOf(AppStart.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each event renders as its name, a space and its data, so tests compare whole strings such as
     * GPS_PROVIDER_STATUS 2.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (JavaScript.Event event : javaScript.getEvents()) {
            events.add(event.toString());
        }
        return events;
    }

    /**
     * A count of 0 means the provider is not observed, 1 that it is observed once.
     */
    private int listeners(String provider) {
        return shadowOf(AppStart.locationManager()).getLocationUpdateListeners(provider).size();
    }

    private void initFromJavaScript() {
        javaScript.call("GPSModule", "init");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants whatever was last asked for, so init must have asked: answerPermission reads the
     * activity's last request.
     */
    private void startObserving() {
        initFromJavaScript();
        AppStart.answerPermission(activity, true);
    }

    @Test
    public void startCreatesTheReactContextWithGpsModuleAndMainActivity() {
        ReactApplicationContext reactContext = AppStart.reactContext();
        assertEquals("nordanex", reactContext.getMainComponentName());
        assertSame(activity, reactContext.getCurrentActivity());
        // Stopping before init must not throw.
        javaScript.call("GPSModule", "stopObservingLocation");
    }

    @Test
    public void locationPermissionIsAskedWithCodeOneAndGrantEmitsTrue() {
        TestObserver<Boolean> observer = activity.requestGPSPermission().test();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(FINE), Arrays.asList(request.requestedPermissions));

        AppStart.answerPermission(activity, true);
        observer.assertValues(true);
    }

    @Test
    public void refusedOrEmptyResultsEmitFalseAndOtherRequestCodesNothing() {
        TestObserver<Boolean> observer = activity.requestGPSPermission().test();
        AppStart.answerPermission(activity, false);
        // Request code 1 with empty results counts as refused and code 2 is ignored, so exactly
        // two false values arrive.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onRequestPermissionsResult(2, new String[] {FINE}, new int[] {PackageManager.PERMISSION_GRANTED});
        observer.assertValues(false, false);
    }

    @Test
    public void initAsksForThePermissionAndObservesBothProvidersOnceGranted() {
        initFromJavaScript();
        assertEquals(FINE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, listeners(LocationManager.GPS_PROVIDER));

        AppStart.answerPermission(activity, true);
        assertEquals(1, listeners(LocationManager.GPS_PROVIDER));
        assertEquals(1, listeners(LocationManager.NETWORK_PROVIDER));
    }

    @Test
    public void initWithThePermissionHeldObservesOnceTheMainLooperRunsWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        javaScript.call("GPSModule", "init");
        // Observing waits for the main looper: there is no listener until it idles, and no request
        // is made since the permission is held.
        assertEquals(0, listeners(LocationManager.GPS_PROVIDER));

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, listeners(LocationManager.GPS_PROVIDER));
        assertEquals(1, listeners(LocationManager.NETWORK_PROVIDER));
    }

    @Test
    public void refusedPermissionObservesNothing() {
        initFromJavaScript();
        AppStart.answerPermission(activity, false);
        AppStart.play("48.8566,2.3522,5");
        assertEquals(0, listeners(LocationManager.GPS_PROVIDER) + listeners(LocationManager.NETWORK_PROVIDER));
        assertTrue(events().isEmpty());
    }

    @Test
    public void initWithNoCurrentActivityDoesNothing() {
        // Pausing leaves the React context with no current activity, so init has nothing to ask
        // from.
        controller.pause();
        initFromJavaScript();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, listeners(LocationManager.GPS_PROVIDER) + listeners(LocationManager.NETWORK_PROVIDER));
    }

    @Test
    public void fixReachesJavaScriptAfterAvailable() {
        startObserving();
        // An AVAILABLE status (2) precedes the fix, and the data's keys print in the order the
        // module put them.
        AppStart.play("48.8566,2.3522,5.5");
        assertEquals(Arrays.asList("GPS_PROVIDER_STATUS 2",
                "Updated_GPS {latitude=48.8566, longitude=2.3522, accuracy=5.5}"), events());
    }

    @Test
    public void providerStatusReachesJavaScript() {
        startObserving();
        // Turning GPS off reports OUT_OF_SERVICE (0), turning it on reports AVAILABLE (2), and a
        // direct TEMPORARILY_UNAVAILABLE change reports 1.
        AppStart.play("off");
        AppStart.play("on");
        shadowOf(AppStart.locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0)
                .onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
        assertEquals(Arrays.asList("GPS_PROVIDER_STATUS 0", "GPS_PROVIDER_STATUS 2", "GPS_PROVIDER_STATUS 1"),
                events());
    }

    @Test
    public void stopObservingLocationEndsEventsFromBothProviders() {
        startObserving();
        // After the stop, neither a fix nor the network provider going off leaves a listener or
        // yields an event.
        javaScript.call("GPSModule", "stopObservingLocation");
        AppStart.play("48.8566,2.3522,5");
        shadowOf(AppStart.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listeners(LocationManager.GPS_PROVIDER) + listeners(LocationManager.NETWORK_PROVIDER));
        assertTrue(events().isEmpty());
    }
}
