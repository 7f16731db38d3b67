// Stand-in for React Native's ReactContextBaseJavaModule: a native module that keeps the React
// application context it was made with.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  /** Constants exported to JavaScript; none unless a module says so. */
  public Map<String, Object> getConstants() {
    return null;
  }
}
