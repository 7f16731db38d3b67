package com.norletor.rn;

import android.util.Pair;

import com.galladex.capp.MainActivity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The host activity started as Android would, and the bridge as JavaScript uses it. */
final class ReactHost {

  private ReactHost() {
  }

  /**
   * setup() drives the activity through create, start and resume, as Android would on launch.
   */
  static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The bridge of the context the host registered. */
  static CatalystInstance bridge() {
    // This always follows the context saved most recently, so it changes when another context is
    // saved.
    return ReactContextProvider.INSTANCE.provide().getCatalystInstance();
  }

  /** A JavaScript call of moduleName.methodName(args). */
  static Object callFromJs(String moduleName, String methodName, Object... args) {
    // The args are passed in the order JavaScript gives them.
    return bridge().callNativeMethod(moduleName, methodName, args);
  }

  static List<Pair<String, Object>> emittedEvents() {
    return bridge().getEmittedEvents();
  }

  /** Today's log file of the app. */
  static String todaysLog() {
    // The date is formatted with Locale.US so the digits stay ASCII under any default locale. A
    // run that crosses midnight looks for the new day's file.
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(),
        "logs/log/log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
    try {
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // A missing log file fails the test with its cause, rather than as a plain false from
      // contains.
      throw new UncheckedIOException(e);
    }
  }

  /** What JavaScript gets back from an await. */
  static final class RecordingPromise implements Promise {
    /**
     * Only the last value and the last error are kept. Both can be set if both resolve and reject
     * are called.
     */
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
