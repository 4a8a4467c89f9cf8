// Stand-in for React Native's ReactActivity: React Native's runtime cannot run on this JVM.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Has the application's {@link ReactNativeHost} start the React context for the main component,
 * and is that context's current activity while resumed.
 */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    /** The name of the main component registered from JavaScript. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = ((ReactApplication) getApplication()).getReactNativeHost()
                .startReactContext(getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        reactContext.setCurrentActivity(null);
        super.onPause();
    }
}
