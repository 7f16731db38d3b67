package com.norletor.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evnenix.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactHostStartTest {

  @Test
  public void hostActivityRegistersThePackagesAndTheBridgeIsReady() {
    MainActivity activity = ReactHost.start();

    ReactNativeHost host =
        ((ReactApplication) RuntimeEnvironment.getApplication().getApplicationContext()).getReactNativeHost();
    assertSame(host.getReactInstanceManager().getCurrentReactContext(), ReactContextProvider.INSTANCE.provide());
    assertTrue(ReactContextProvider.INSTANCE.isReactReady());
    assertSame(activity, ReactContextProvider.INSTANCE.provide().getCurrentActivity());
    List<String> names = new ArrayList<>();
    for (NativeModule module : ReactHost.bridge().getNativeModules()) {
      names.add(module.getName());
    }
    assertEquals(
        Arrays.asList("NativeCallback", "NativePromises", "NativeSendToReact", "NativeCommon", "NativeScannerCamera"),
        names);
  }
}
