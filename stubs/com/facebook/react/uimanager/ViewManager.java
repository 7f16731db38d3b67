// Stand-in for React Native's ViewManager: makes the native views of one JavaScript component and
// sets their props and drops them, as the UI manager asks.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  /** Called once the view's component is unmounted from JavaScript; the view is not used again. */
  public void onDropViewInstance(T view) {
  }

  /** Sets the prop JavaScript gave a view through this manager's @ReactProp setter of that name. */
  public void updateProperty(T view, String propName, Object value) {
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop != null && prop.name().equals(propName)) {
        try {
          method.invoke(this, view, value);
          return;
        } catch (InvocationTargetException e) {
          throw e.getCause() instanceof RuntimeException
              ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    // A prop with no setter throws in this stub; React Native ignores it.
    throw new IllegalArgumentException("No @ReactProp " + propName + " on " + getName());
  }
}
