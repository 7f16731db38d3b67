// Stand-in for React Native's ReadableType: the kind of a value in a ReadableMap.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  /**
   * No Array kind here, unlike React Native.
   */
  Map,
}
