package com.norletor.rn;

import android.util.Pair;

import com.evnenix.MainActivity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;

import org.robolectric.Robolectric;

import java.util.List;

/** The host activity started as Android would, and the bridge as JavaScript uses it. */
final class ReactHost {

  private ReactHost() {
  }

  static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The bridge of the context the host registered. */
  static CatalystInstance bridge() {
    return ReactContextProvider.INSTANCE.provide().getCatalystInstance();
  }

  /** A JavaScript call of moduleName.methodName(args). */
  static Object callFromJs(String moduleName, String methodName, Object... args) {
    return bridge().callNativeMethod(moduleName, methodName, args);
  }

  static List<Pair<String, Object>> emittedEvents() {
    return bridge().getEmittedEvents();
  }

  /** What JavaScript gets back from an await. */
  static final class RecordingPromise implements Promise {
    Object value;
    Throwable error;

    @Override
    public void resolve(Object value) {
      this.value = value;
    }

    @Override
    public void reject(Throwable throwable) {
      error = throwable;
    }
  }
}
