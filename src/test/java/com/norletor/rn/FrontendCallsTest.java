package com.norletor.rn;

import static com.norletor.rn.ReactHost.callFromJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy;
import com.norletor.rn.modules.diagnostic.ADModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The front end's calls of the native modules, made as the bridge makes them. */
@RunWith(RobolectricTestRunner.class)
public class FrontendCallsTest {

  private static final String TIME = "\\d{6}_\\d{6}";

  private int scanRequests;

  @Before
  public void startHost() {
    ReactHost.start();
  }

  @Test
  public void nativeCommonToastsLogsAndAnswersPackageNameAndChannel() {
    callFromJs("NativeCommon", "toast", "hello");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    for (String method : Arrays.asList("logI", "logD", "logW", "logE", "logF", "logRaw")) {
      callFromJs("NativeCommon", method, (Object) null);
    }

    ReactHost.RecordingPromise packageName = new ReactHost.RecordingPromise();
    callFromJs("NativeCommon", "packageName", packageName);
    assertEquals("com.galladex.capp", packageName.value);
    ReactHost.RecordingPromise channel = new ReactHost.RecordingPromise();
    callFromJs("NativeCommon", "getChannel", channel);
    assertEquals("common", channel.value);
  }

  @Test
  public void nativeCallbackCallsSuccessOnlyAndErrorWhenSuccessFailsOnAView() {
    List<Object[]> results = new ArrayList<>();
    List<Object[]> errors = new ArrayList<>();
    Callback error = errors::add;
    callFromJs("NativeCallback", "callback", "js", (Callback) results::add, error);
    assertEquals("I'm output from js", results.get(0)[0]);
    assertTrue(((String) results.get(0)[1]).matches(TIME));
    assertTrue(errors.isEmpty());

    Callback failing = args -> {
      throw new IllegalViewOperationException("no view");
    };
    callFromJs("NativeCallback", "callback", "js", failing, error);
    assertEquals("no view", errors.get(0)[0]);
  }

  @Test
  public void nativePromisesResolvesOutputAndTime() {
    ReactHost.RecordingPromise promise = new ReactHost.RecordingPromise();
    callFromJs("NativePromises", "doSomethingAsync", "js", promise);
    ReadableMap result = (ReadableMap) promise.value;
    assertEquals("I'm output from js", result.getString("output"));
    assertTrue(result.getString("time").matches(TIME));
  }

  @Test
  public void nativeSendToReactEmitsTheDiagnosticEvent() {
    callFromJs("NativeSendToReact", "sendToReact", "ping");
    List<Pair<String, Object>> events = ReactHost.emittedEvents();
    Pair<String, Object> event = events.get(events.size() - 1);
    assertEquals("DiagnosticEvent", event.first);
    assertEquals(Collections.singletonMap("message", "ping"), ((ReadableMap) event.second).toHashMap());
  }

  @Subscribe
  public void onScanByCameraEvent(ScannerCameraRnProxy.ScanByCameraEvent event) {
    scanRequests++;
  }

  @Test
  public void nativeScannerCameraPostsScanByCameraEvent() {
    EventBus.getDefault().register(this);
    try {
      callFromJs("NativeScannerCamera", "scanByCamera", new ReactHost.RecordingPromise());
    } finally {
      EventBus.getDefault().unregister(this);
    }
    assertEquals(1, scanRequests);
  }

  @Test
  public void nativeADDropsAnEmptyCodeIdAndHandsOnARealOne() {
    List<String> loads = new ArrayList<>();
    ReactHost.bridge().addNativeModule(new ADModule(
        (ReactApplicationContext) ReactContextProvider.INSTANCE.provide(),
        (codeId, adType, params) -> loads.add(codeId + "/" + adType)));

    callFromJs("NativeAD", "loadNativeAd", "", "InsertScreen", Arguments.createMap());
    callFromJs("NativeAD", "loadNativeAd", "950000001", "InsertScreen", Arguments.createMap());
    assertTrue(loads.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.singletonList("950000001/InsertScreen"), loads);
  }
}
