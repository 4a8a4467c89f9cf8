// Stand-in for React Native's NativeModule: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JavaScript looks the module up by. */
    String getName();
}
