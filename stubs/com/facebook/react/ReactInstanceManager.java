// Stand-in for React Native's ReactInstanceManager: creates the React context once, asking every
// package for its native modules and view managers, then marks the bridge ready. There is no
// JavaScript engine: the CatalystInstance stand-in takes the calls and keeps the emitted events,
// and createView/updateView/dropView do the UI manager's part for a JavaScript component.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

  private final Context mApplicationContext;
  private final List<ReactPackage> mPackages;
  private final List<ViewManager<View, ReactShadowNode<?>>> mViewManagers = new ArrayList<>();
  private ReactApplicationContext mCurrentReactContext;

  ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
    mApplicationContext = applicationContext;
    mPackages = packages;
  }

  /** Runs at once here (there is no JS thread); a second call keeps the context made first. */
  public void createReactContextInBackground() {
    if (mCurrentReactContext != null) {
      return;
    }
    ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
    CatalystInstance catalystInstance = new CatalystInstance();
    for (ReactPackage reactPackage : mPackages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        catalystInstance.addNativeModule(module);
      }
      mViewManagers.addAll(reactPackage.createViewManagers(reactContext));
    }
    reactContext.initializeWithInstance(catalystInstance);
    mCurrentReactContext = reactContext;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  /** A view of the component className, from its registered manager, in the current activity. */
  public View createView(String className) {
    return viewManager(className).createView(
        new ThemedReactContext(mCurrentReactContext, mCurrentReactContext.getCurrentActivity()));
  }

  /** Sets the prop propName of a view of the component className. */
  public void updateView(String className, View view, String propName, Object value) {
    viewManager(className).updateProperty(view, propName, value);
  }

  /** Drops a view of the component className, as when JavaScript unmounts it. */
  public void dropView(String className, View view) {
    viewManager(className).onDropViewInstance(view);
  }

  private ViewManager<View, ReactShadowNode<?>> viewManager(String className) {
    for (ViewManager<View, ReactShadowNode<?>> manager : mViewManagers) {
      if (manager.getName().equals(className)) {
        return manager;
      }
    }
    throw new IllegalArgumentException("No view manager " + className);
  }

  public void onHostResume(Activity activity) {
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onHostResume(activity);
    }
  }

  public void onHostDestroy(Activity activity) {
    if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
      mCurrentReactContext.onHostDestroy();
    }
  }
}
