/*
 * Starts the app's host activity before every test, then calls the registered native modules
 * through the bridge the way JavaScript would, with ReactHost.callFromJs. Results are read from
 * recorded callbacks, RecordingPromise values, the emitted event list, toasts and today's log
 * file. For calls that hand work on through EventBus, this test object registers as a subscriber
 * around the call, and its @Subscribe methods fill scanRequests and adLoads.
 */
package com.norletor.rn;

import static com.norletor.rn.ReactHost.callFromJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy;
import com.norletor.ads.pangle.model.ADEvent;
import com.norletor.standard.log.LogDelegate;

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

/**
 * The main screen: the host activity registers the app's packages, and the front end's calls of
 * the native modules, made as the bridge makes them, work.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFrontendCallsTest {

  /**
   * Six digits, an underscore and six more, such as 250101_093000.
   */
  private static final String TIME = "\\d{6}_\\d{6}";

  private int scanRequests;
  private final List<String> adLoads = new ArrayList<>();

  @Before
  public void startHost() {
    // Each test gets a freshly started host, so ReactContextProvider has a context and bridge to
    // hand out.
    ReactHost.start();
  }

  @Test
  public void hostActivityRegistersThePackagesAndTheBridgeIsReady() {
    assertTrue(ReactContextProvider.INSTANCE.isReactReady());
    List<String> names = new ArrayList<>();
    for (NativeModule module : ReactHost.bridge().getNativeModules()) {
      names.add(module.getName());
    }
    // The list is compared in order, so adding, removing or reordering a module breaks this.
    assertEquals(
        Arrays.asList("NativeCallback", "NativePromises", "NativeSendToReact", "NativeCommon", "NativeScannerCamera", "NativeAD"),
        names);
  }

  @Test
  public void nativeCommonToastsLogsAndAnswersPackageNameAndChannel() {
    callFromJs("NativeCommon", "toast", "hello");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    List<String> logMethods = Arrays.asList("logI", "logD", "logW", "logE", "logF", "logRaw");
    for (String method : logMethods) {
      callFromJs("NativeCommon", method, "from js " + method);
    }
    // A null message must be accepted without breaking the log check below.
    callFromJs("NativeCommon", "logI", (Object) null);
    // sync runs before the file is read, so the earlier log calls are in it.
    LogDelegate.sync();
    String log = ReactHost.todaysLog();
    for (String method : logMethods) {
      // The whole log is the failure message, so a miss shows what was written.
      assertTrue(log, log.contains("from js " + method));
    }

    ReactHost.RecordingPromise packageName = new ReactHost.RecordingPromise();
    callFromJs("NativeCommon", "packageName", packageName);
    // packageName resolves with the application id of the app under test, and getChannel resolves
    // with common.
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
    // The cast picks Callback for the method reference; the success callback gets the echoed text
    // first and a timestamp second.
    callFromJs("NativeCallback", "callback", "js", (Callback) results::add, error);
    assertEquals("I'm output from js", results.get(0)[0]);
    assertTrue(((String) results.get(0)[1]).matches(TIME));
    assertTrue(errors.isEmpty());

    // A success callback that throws IllegalViewOperationException must be caught, and the
    // exception's message must reach the error callback as its first argument.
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
    // The last emitted event is the one this call produced.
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
    // Unregistering in finally keeps a failing call from leaving this instance on the default bus;
    // the count is read afterwards, which works because default EventBus delivery runs on the
    // posting thread during the call.
    EventBus.getDefault().register(this);
    try {
      callFromJs("NativeScannerCamera", "scanByCamera", new ReactHost.RecordingPromise());
    } finally {
      EventBus.getDefault().unregister(this);
    }
    assertEquals(1, scanRequests);
  }

  @Test
  public void nativeADDropsAnEmptyCodeIdAndAnUnknownTypeAndHandsOnARealOne() {
    EventBus.getDefault().register(this);
    try {
      // The first call is dropped for its empty code id and the second for the type Popup; only
      // the third is handed on.
      callFromJs("NativeAD", "loadNativeAd", "", "InsertScreen", Arguments.createMap());
      callFromJs("NativeAD", "loadNativeAd", "906", "Popup", Arguments.createMap());
      callFromJs("NativeAD", "loadNativeAd", "950000001", "BannerView", Arguments.createMap());
      // Nothing arrives before the looper runs, so the real load reaches the bus only through a
      // main-thread post.
      assertTrue(adLoads.isEmpty());
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      EventBus.getDefault().unregister(this);
    }
    assertEquals(Collections.singletonList("950000001/BannerView"), adLoads);
  }

  @Subscribe
  public void onAdEvent(ADEvent event) {
    // Code id and type name joined by a slash, as in 950000001/BannerView.
    adLoads.add(event.getAdLoadData().getAdCodeId() + "/" + event.getAdLoadData().getAdType().getType());
  }
}
