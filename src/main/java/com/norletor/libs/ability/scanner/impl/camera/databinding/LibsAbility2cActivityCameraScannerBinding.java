/*
 * Typed access to the views of libs_ability_2c_activity_camera_scanner, whose root must be a
 * SwipeRefreshLayout. Both inflate overloads build the tree and pass it to bind. bind looks up the
 * hint text view and the two included layouts by id, and binds each include through its own
 * binding class. It exposes the root a second time as loading. The first required id not found
 * stops binding with a NullPointerException that names that resource.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbility2cActivityCameraScannerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final LibsAbility2cLayoutCameraScannerBinding layoutCameraScanner;

  @NonNull
  public final LibsAbility2cLayoutCameraScannerOperationBinding layoutCameraScannerOperation;

  /**
   * Same object as rootView, because bind casts the root once for each field, so loading and
   * getRoot() return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout loading;

  private LibsAbility2cActivityCameraScannerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatTextView hint, @NonNull LibsAbility2cLayoutCameraScannerBinding layoutCameraScanner,
      @NonNull LibsAbility2cLayoutCameraScannerOperationBinding layoutCameraScannerOperation,
      @NonNull SwipeRefreshLayout loading) {
    this.rootView = rootView;
    this.hint = hint;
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
  public static LibsAbility2cActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbility2cActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, so it returns the layout root and not the
    // parent. When asked, attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.libs_ability_2c_activity_camera_scanner, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbility2cActivityCameraScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.hint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.layout_camera_scanner;
      View layoutCameraScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScanner == null) {
        break missingId;
      }
      // The include's root is handed to the nested bind, which throws in its turn if any of its
      // own required children is missing.
      LibsAbility2cLayoutCameraScannerBinding binding_layoutCameraScanner = LibsAbility2cLayoutCameraScannerBinding.bind(layoutCameraScanner);

      id = R.id.layout_camera_scanner_operation;
      View layoutCameraScannerOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraScannerOperation == null) {
        break missingId;
      }
      LibsAbility2cLayoutCameraScannerOperationBinding binding_layoutCameraScannerOperation = LibsAbility2cLayoutCameraScannerOperationBinding.bind(layoutCameraScannerOperation);

      // The cast throws ClassCastException if the layout root is not a SwipeRefreshLayout.
      SwipeRefreshLayout loading = (SwipeRefreshLayout) rootView;

      return new LibsAbility2cActivityCameraScannerBinding((SwipeRefreshLayout) rootView, hint,
          binding_layoutCameraScanner, binding_layoutCameraScannerOperation, loading);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order: hint, then the two includes. getResourceName gives the package:type/entry form of
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
