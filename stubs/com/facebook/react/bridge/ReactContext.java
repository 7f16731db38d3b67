// Stand-in for React Native's ReactContext: a context wrapper that knows the bridge (once it is
// ready), the current activity, and runs work on the UI queue (the main looper here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {

  private final Handler mUiHandler = new Handler(Looper.getMainLooper());
  private CatalystInstance mCatalystInstance;
  private WeakReference<Activity> mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void initializeWithInstance(CatalystInstance catalystInstance) {
    mCatalystInstance = catalystInstance;
  }

  public boolean hasCatalystInstance() {
    return mCatalystInstance != null;
  }

  public CatalystInstance getCatalystInstance() {
    if (mCatalystInstance == null) {
      throw new IllegalStateException(
          "Tried to access a JS module before the React instance was fully set up.");
    }
    return mCatalystInstance;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    return getCatalystInstance().getJSModule(jsInterface);
  }

  public void runOnUiQueueThread(Runnable runnable) {
    mUiHandler.post(runnable);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity == null ? null : mCurrentActivity.get();
  }

  public void onHostResume(Activity activity) {
    // Only records the activity; React Native's ReactContext also tells its lifecycle listeners.
    mCurrentActivity = new WeakReference<>(activity);
  }

  public void onHostDestroy() {
    mCurrentActivity = null;
  }
}
