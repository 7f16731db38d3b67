// Stand-in for React Native's CatalystInstance (the bridge). There is no JavaScript side: the
// native modules are kept by name and a JavaScript call reaches one of their @ReactMethod methods
// through callNativeMethod(); the events emitted towards JavaScript are kept in order to be read.
package com.facebook.react.bridge;

import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {

  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final List<Pair<String, Object>> mEmittedEvents = new ArrayList<>();

  public void addNativeModule(NativeModule module) {
    mNativeModules.put(module.getName(), module);
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  /** Calls module.method(args) as the bridge does for JavaScript: only a @ReactMethod is reachable. */
  public Object callNativeMethod(String moduleName, String methodName, Object... args) {
    NativeModule module = mNativeModules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
          && method.getParameterCount() == args.length) {
        try {
          return method.invoke(module, args);
        } catch (InvocationTargetException e) {
          throw e.getCause() instanceof RuntimeException
              ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Only RCTDeviceEventEmitter is served in this stub; React Native returns a proxy for any
    // JavaScript module interface.
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> mEmittedEvents.add(new Pair<>(eventName, data));
    return jsInterface.cast(emitter);
  }

  /** The events emitted through RCTDeviceEventEmitter, oldest first: (event name, data). */
  public List<Pair<String, Object>> getEmittedEvents() {
    return mEmittedEvents;
  }
}
