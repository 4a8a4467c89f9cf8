/*
 * Hosts the React Native "nordanex" component and bridges the fine-location permission prompt to
 * RxJava: requestGPSPermission shows the system dialog under request code 1 and returns one shared
 * subject, and onRequestPermissionsResult later pushes true or false into it. Callers must
 * subscribe before the user answers, because a PublishSubject does not replay earlier values.
 */
package com.nordanex;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.facebook.react.ReactActivity;

import io.reactivex.subjects.PublishSubject;

public class MainActivity extends ReactActivity {
    public PublishSubject<Boolean> gpsPermissionObserver;
    public MainActivity() {
      this.gpsPermissionObserver = PublishSubject.create();
    }

    public PublishSubject<Boolean> requestGPSPermission() {
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
      return this.gpsPermissionObserver;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
              // An empty result array counts as a denial, so subscribers still receive false.
              if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                  this.gpsPermissionObserver.onNext(true);
              } else {
                this.gpsPermissionObserver.onNext(false);
              }
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "nordanex";
    }

}
