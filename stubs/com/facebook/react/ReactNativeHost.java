// Stand-in for React Native's ReactNativeHost: React Native's runtime cannot run on this JVM.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Creates the React context once, with the native modules of the application's packages. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** Creates the context for the component on the first call; later calls return that one. */
    public ReactApplicationContext startReactContext(String mainComponentName) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application, mainComponentName);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.getJavaScript().registerNativeModule(module);
                }
            }
        }
        return reactContext;
    }

    /** The context once started, else null. */
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }
}
