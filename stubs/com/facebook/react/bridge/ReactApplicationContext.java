// Stand-in for React Native's ReactApplicationContext: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The React context of one main component: wraps the application, so that system services and
 * permission checks reach Android, and joins the native modules to the JavaScript side.
 */
public class ReactApplicationContext extends ContextWrapper {
    private final String mainComponentName;
    private final JavaScript javaScript = new JavaScript();
    private Activity currentActivity;

    public ReactApplicationContext(Context base, String mainComponentName) {
        super(base);
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public JavaScript getJavaScript() {
        return javaScript;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The JavaScript module behind the interface; the JavaScript side implements those used. */
    public <T> T getJSModule(Class<T> jsModuleInterface) {
        // Interfaces JavaScript does not implement throw ClassCastException here; React Native
        // returns a proxy.
        return jsModuleInterface.cast(javaScript);
    }
}
