// Stand-in for React Native's ReactContextBaseJavaModule: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

/**
 * The constructor drops the context, unlike React Native, which keeps it for
 * getReactApplicationContext().
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    /** The module keeps the context itself where it needs it. */
    protected ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
