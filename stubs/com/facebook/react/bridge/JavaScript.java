// Stand-in for React Native's JavaScript side: React Native's runtime cannot run on this JVM.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JavaScript side, as far as the app needs it: calls native modules' {@link ReactMethod}
 * methods by module and method name, and keeps the events it receives in order.
 */
public final class JavaScript implements DeviceEventManagerModule.RCTDeviceEventEmitter {
    /** An event as JavaScript received it. */
    public static final class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }

    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

    public void registerNativeModule(NativeModule module) {
        // A second module with the same name replaces the first here; React Native throws instead
        // unless the new one allows overriding.
        nativeModules.put(module.getName(), module);
    }

    /** Calls the module's method as JavaScript would; anything but a {@link ReactMethod} is refused. */
    public void call(String moduleName, String methodName, Object... args) {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                if (!method.isAnnotationPresent(ReactMethod.class)) {
                    throw new IllegalArgumentException(moduleName + "." + methodName + " is not a @ReactMethod");
                }
                try {
                    method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
                return;
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }

    @Override
    public void emit(String eventName, Object data) {
        events.add(new Event(eventName, data));
    }

    /** The events received so far, oldest first. */
    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
