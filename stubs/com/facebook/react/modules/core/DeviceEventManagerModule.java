// Stand-in for React Native's DeviceEventManagerModule: only its RCTDeviceEventEmitter, the JS
// module through which native code emits events to JavaScript (see CatalystInstance.getJSModule).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

  public interface RCTDeviceEventEmitter {

    void emit(String eventName, Object data);
  }
}
