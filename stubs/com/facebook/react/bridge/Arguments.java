// Stand-in for React Native's Arguments: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {}

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
