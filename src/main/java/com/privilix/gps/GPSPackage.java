/*
 * Hands React Native one GPSModule built on the given React context, so JavaScript can find it by
 * the module's name once the host registers it.
 */
package com.privilix.gps;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class GPSPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new GPSModule(reactContext));
        return modules;
    }
}
