/*
 * Checks the native-to-frontend messengers against the bridge of a started host. Each one emits a
 * named event with fixed map keys. Nothing is emitted while ReactContextProvider reports the
 * bridge as not ready. Payloads are compared after converting each ReadableMap to a HashMap, so
 * keys and values count but map order does not.
 */
package com.norletor.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.galladex.rn.GallaDexPackage;
import com.norletor.rn.modules.message.ADPlayMessage;
import com.norletor.rn.modules.message.NativeToFrontendMessage;
import com.norletor.rn.modules.scanner.NativeToFrontendScanner;
import com.norletor.standard.log.LogDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeToFrontendEventsTest {

  @Test
  public void scannerResultMessageAndAdPlayEmitTheirEventsWithTheDocumentedKeys() {
    ReactHost.start();

    NativeToFrontendScanner.INSTANCE.result("QR-1");
    NativeToFrontendMessage.INSTANCE.notify("push", "Title", "Body", Collections.singletonMap("id", "7"));
    ADPlayMessage.INSTANCE.adPlayResponse("RewardVideo", true, Collections.singletonMap("amount", "1"));

    // Map equality ignores order, so LinkedHashMap only keeps the listing in the same order as the
    // keys are written.
    Map<String, Object> message = new LinkedHashMap<>();
    message.put("type", "push");
    message.put("title", "Title");
    message.put("message", "Body");
    message.put("params", Collections.singletonMap("id", "7"));
    Map<String, Object> adPlay = new LinkedHashMap<>();
    adPlay.put("adType", "RewardVideo");
    adPlay.put("isPlayed", true);
    adPlay.put("params", Collections.singletonMap("amount", "1"));
    List<Pair<String, Object>> expected = new ArrayList<>();
    // Expected in call order: scanner result, message, then ad play.
    expected.add(Pair.create("NativeCameraScannerResultEvent", Collections.singletonMap("code", "QR-1")));
    expected.add(Pair.create("NativeMessageEvent", message));
    expected.add(Pair.create("ADPlayEvent", adPlay));
    List<Pair<String, Object>> emitted = new ArrayList<>();
    // Converts each payload so Pair equality compares plain maps.
    for (Pair<String, Object> event : ReactHost.emittedEvents()) {
      emitted.add(Pair.create(event.first, ((ReadableMap) event.second).toHashMap()));
    }
    assertEquals(expected, emitted);
  }

  @Test
  public void beforeTheBridgeIsReadyEventsAreDroppedAndLogged() {
    ReactHost.start();
    // Keeps the ready bridge so its event list can be checked after the provider moves on to
    // another context.
    CatalystInstance readyBridge = ReactHost.bridge();
    // The host saves a new context when it asks the packages for their modules, before it marks
    // that context's bridge ready.
    new GallaDexPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    assertFalse(ReactContextProvider.INSTANCE.isReactReady());

    NativeToFrontendScanner.INSTANCE.result("QR-2");

    // The ready bridge receives nothing, and the dropped event is logged with its name, payload
    // and the word failure.
    assertTrue(readyBridge.getEmittedEvents().isEmpty());
    LogDelegate.sync();
    assertTrue(ReactHost.todaysLog().contains("NativeCameraScannerResultEvent send {code=QR-2} failure"));
  }
}
