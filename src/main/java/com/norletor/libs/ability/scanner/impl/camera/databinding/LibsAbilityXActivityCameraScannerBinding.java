/*
 * Binds the activity layout whose root is a SwipeRefreshLayout, giving typed access to a stub view
 * and to two included sub-layouts held as their own binding objects. Unlike the V1 activity
 * binding it has no image field, and it wraps the X sub-layout bindings. inflate hands off to
 * bind, which checks each child in turn and binds each included layout as soon as it is found. A
 * failure deep inside an included layout therefore surfaces during this call.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityXActivityCameraScannerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * A nested binding, so its views are reached through it, as in layoutCameraScanner.preview,
   * rather than by a direct lookup here.
   */
  @NonNull
  public final LibsAbilityXLayoutCameraScannerBinding layoutCameraScanner;

  @NonNull
  public final LibsAbilityXLayoutCameraScannerOperationBinding layoutCameraScannerOperation;

  /**
   * The root itself under a second name; see the cast in bind.
   */
  @NonNull
  public final SwipeRefreshLayout loading;

  @NonNull
  public final View stub;

  private LibsAbilityXActivityCameraScannerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LibsAbilityXLayoutCameraScannerBinding layoutCameraScanner,
      @NonNull LibsAbilityXLayoutCameraScannerOperationBinding layoutCameraScannerOperation,
      @NonNull SwipeRefreshLayout loading, @NonNull View stub) {
    this.rootView = rootView;
    this.layoutCameraScanner = layoutCameraScanner;
    this.layoutCameraScannerOperation = layoutCameraScannerOperation;
    this.loading = loading;
    this.stub = stub;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityXActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityXActivityCameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind. The parent is attached
    // below only on request, and then it must be non-null.
    View root = inflater.inflate(R.layout.libs_ability_x_activity_camera_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityXActivityCameraScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_camera_scanner;
      View layoutCameraScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScanner == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required views, its bind throws first and the
      // later lookups here never run.
      LibsAbilityXLayoutCameraScannerBinding binding_layoutCameraScanner = LibsAbilityXLayoutCameraScannerBinding.bind(layoutCameraScanner);

      id = R.id.layout_camera_scanner_operation;
      View layoutCameraScannerOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScannerOperation == null) {
        break missingId;
      }
      LibsAbilityXLayoutCameraScannerOperationBinding binding_layoutCameraScannerOperation = LibsAbilityXLayoutCameraScannerOperationBinding.bind(layoutCameraScannerOperation);

      // A plain cast of the root with no id check, so this step can fail only with
      // ClassCastException, never with the missing-view error.
      SwipeRefreshLayout loading = (SwipeRefreshLayout) rootView;

      // stub is the last lookup, so it is reported only when both included layouts were found and
      // bound.
      id = R.id.stub;
      View stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new LibsAbilityXActivityCameraScannerBinding((SwipeRefreshLayout) rootView,
          binding_layoutCameraScanner, binding_layoutCameraScannerOperation, loading, stub);
    }
    // id still holds whichever lookup broke out of the block, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
