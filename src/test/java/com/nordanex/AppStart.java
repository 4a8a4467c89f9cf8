package com.nordanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaScript;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The app's start, run by the README's start command (plain {@code mvn test} skips it): Android
 * launches the app from its manifest, and this plays the parts that cannot run here. As JavaScript
 * it calls {@code GPSModule.init()} and {@code stopObservingLocation()} by name and prints each
 * event received; as the user it answers the permission request ({@code -Dgrant=yes|no}); as the
 * device it plays {@code -Dfixes}, items split by ';': a fix "latitude,longitude,accuracy", or
 * "off" / "on" for the GPS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Index of the first event not yet printed; printEvents moves it forward.
     */
    private int printed;

    /** Launches the manifest's launcher activity, as Android does when the user opens the app. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which then fails on the next line.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs through onResume, where ReactActivity makes this the current activity that
        // GPSModule.init needs.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Null until an activity has started the context.
     */
    static ReactApplicationContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getCurrentReactContext();
    }

    /** Answers the activity's last permission request as the user would. */
    static void answerPermission(Activity activity, boolean grant) {
        // Precondition: the activity must have asked for a permission, else request is null and
        // this throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granted before the callback, so a permission check made from it already sees the
            // grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // One result only, so this assumes a single permission was asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Plays one item as the device: a fix "latitude,longitude,accuracy", or "off" / "on" for GPS. */
    static void play(String item) {
        LocationManager locationManager = locationManager();
        // Only the GPS provider is switched; any other item is read as a fix.
        if (item.equals("off") || item.equals("on")) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, item.equals("on"));
        } else {
            // "48.8566,2.3522,5" gives latitude 48.8566, longitude 2.3522, accuracy 5.0; fewer
            // than three parts or a non-number throws.
            String[] parts = item.split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(parts[0]));
            fix.setLongitude(Double.parseDouble(parts[1]));
            fix.setAccuracy(Float.parseFloat(parts[2]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        // Anything but "no" grants, so -Dgrant=false still grants.
        boolean grant = !System.getProperty("grant", "yes").equals("no");
        String fixes = System.getProperty("fixes", "48.8566,2.3522,5;off;on;45.764,4.8357,12");

        Activity activity = launch().get();
        ReactApplicationContext reactContext = reactContext();
        JavaScript javaScript = reactContext.getJavaScript();
        System.out.println("Started " + activity.getClass().getName() + "; React context for component \""
                + reactContext.getMainComponentName() + "\"");
        LocationManager locationManager = locationManager();
        System.out.println("device: GPS provider enabled: "
                + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                + ", network provider enabled: "
                + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

        System.out.println("JS -> GPSModule.init()");
        javaScript.call("GPSModule", "init");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when no permission was asked for, as when it was already held; then no answer is
        // played.
        if (request != null) {
            System.out.println("Android asks the user for " + String.join(", ", request.requestedPermissions)
                    + " (request code " + request.requestCode + "); the user "
                    + (grant ? "grants" : "refuses") + " it");
            answerPermission(activity, grant);
        }
        printEvents(javaScript);
        // Items are trimmed; an empty item, as in "a;;b", fails in play, while split drops
        // trailing ';'.
        for (String item : fixes.split(";")) {
            System.out.println("device: " + item.trim());
            play(item.trim());
            printEvents(javaScript);
        }

        System.out.println("JS -> GPSModule.stopObservingLocation()");
        javaScript.call("GPSModule", "stopObservingLocation");
        // A fix after the stop should print no event.
        System.out.println("device: 1.0,2.0,3 (after the stop)");
        play("1.0,2.0,3");
        printEvents(javaScript);
        System.out.println("JS received " + javaScript.getEvents().size() + " events in all");
    }

    private void printEvents(JavaScript javaScript) {
        List<JavaScript.Event> events = javaScript.getEvents();
        // Marks a step that brought no new event.
        if (printed == events.size()) {
            System.out.println("  JS <- (no event)");
        }
        for (; printed < events.size(); printed++) {
            System.out.println("  JS <- " + events.get(printed));
        }
    }
}
