// Stand-in for React Native's Arguments: makes the maps sent to JavaScript (plain Java maps here,
// so no native library is loaded).
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableMap makeNativeMap(Map<String, Object> map) {
    JavaOnlyMap nativeMap = new JavaOnlyMap();
    nativeMap.putAll(map);
    return nativeMap;
  }
}
