// Stand-in for React Native's WritableMap: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map sent to JavaScript; keys keep the order they were put in. */
public final class WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
