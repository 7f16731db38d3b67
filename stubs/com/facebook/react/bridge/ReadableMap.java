// Stand-in for React Native's ReadableMap: a map received from JavaScript (a plain Java map here).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {

  boolean hasKey(String name);

  boolean isNull(String name);

  ReadableType getType(String name);

  ReadableMap getMap(String name);

  String getString(String name);

  int getInt(String name);

  HashMap<String, Object> toHashMap();

  Iterator<Map.Entry<String, Object>> getEntryIterator();
}
