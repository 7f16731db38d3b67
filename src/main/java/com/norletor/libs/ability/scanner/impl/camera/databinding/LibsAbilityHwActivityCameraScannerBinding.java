/*
 * Typed access to the views of libs_ability_hw_activity_camera_scanner, whose root must be a
 * SwipeRefreshLayout. inflate builds the tree and delegates to bind. bind finds the two included
 * layouts by id and wraps each in its own Hw binding class. It also exposes the root as loading.
 * The first missing id ends binding with a NullPointerException that names it.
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

public final class LibsAbilityHwActivityCameraScannerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LibsAbilityHwLayoutCameraScannerBinding layoutCameraScanner;

  @NonNull
  public final LibsAbilityHwLayoutCameraScannerOperationBinding layoutCameraScannerOperation;

  /**
   * Same object as rootView, because bind casts the root into both fields.
   */
  @NonNull
  public final SwipeRefreshLayout loading;

  private LibsAbilityHwActivityCameraScannerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LibsAbilityHwLayoutCameraScannerBinding layoutCameraScanner,
      @NonNull LibsAbilityHwLayoutCameraScannerOperationBinding layoutCameraScannerOperation,
      @NonNull SwipeRefreshLayout loading) {
    this.rootView = rootView;
    this.layoutCameraScanner = layoutCameraScanner;
    this.layoutCameraScannerOperation = layoutCameraScannerOperation;
    this.loading = loading;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityHwActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout_ attributes stay unresolved until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityHwActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent; attaching, when
    // asked, is done by hand next.
    View root = inflater.inflate(R.layout.libs_ability_hw_activity_camera_scanner, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityHwActivityCameraScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_camera_scanner;
      View layoutCameraScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScanner == null) {
        break missingId;
      }
      // The nested bind throws in its turn if any of the include's required children is missing,
      // so this binding also fails.
      LibsAbilityHwLayoutCameraScannerBinding binding_layoutCameraScanner = LibsAbilityHwLayoutCameraScannerBinding.bind(layoutCameraScanner);

      id = R.id.layout_camera_scanner_operation;
      View layoutCameraScannerOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScannerOperation == null) {
        break missingId;
      }
      // Bound only after the first include succeeds, so a layout missing both includes reports
      // layout_camera_scanner.
      LibsAbilityHwLayoutCameraScannerOperationBinding binding_layoutCameraScannerOperation = LibsAbilityHwLayoutCameraScannerOperationBinding.bind(layoutCameraScannerOperation);

      // The cast throws ClassCastException if the layout root is not a SwipeRefreshLayout.
      SwipeRefreshLayout loading = (SwipeRefreshLayout) rootView;

      return new LibsAbilityHwActivityCameraScannerBinding((SwipeRefreshLayout) rootView,
          binding_layoutCameraScanner, binding_layoutCameraScannerOperation, loading);
    }
    // id still holds the last id tried, which is the first one not found; getResourceName renders
    // it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
