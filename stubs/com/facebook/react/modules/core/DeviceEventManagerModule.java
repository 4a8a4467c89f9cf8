// Stand-in for React Native's DeviceEventManagerModule: React Native's runtime cannot run on this JVM.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {}

    /** Sends events to JavaScript's device event listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
