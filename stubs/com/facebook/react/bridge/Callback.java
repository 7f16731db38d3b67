// Stand-in for React Native's Callback: a JavaScript function passed to a module, called once.
package com.facebook.react.bridge;

public interface Callback {

  void invoke(Object... args);
}
