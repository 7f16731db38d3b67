/*
 * Wraps the camera scanner screen layout, whose root is a SwipeRefreshLayout, in typed fields so
 * callers reach its image, its stub view and two included sub-layouts without repeated lookups.
 * Instances come from either inflate overload or from bind on a view that is already inflated, and
 * inflate always ends in bind. bind resolves every view once and throws if any is absent. The two
 * included layouts are wrapped by their own binding classes, so their inner views are checked
 * during the same bind call.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityV1ActivityCameraScannerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LibsAbilityV1LayoutCameraScannerBinding layoutScannerCamera;

  @NonNull
  public final LibsAbilityV1LayoutCameraScannerOperationBinding layoutScannerOperationCamera;

  /**
   * Holds the same object as the root, not a separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout loading;

  @NonNull
  public final View stub;

  private LibsAbilityV1ActivityCameraScannerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView image,
      @NonNull LibsAbilityV1LayoutCameraScannerBinding layoutScannerCamera,
      @NonNull LibsAbilityV1LayoutCameraScannerOperationBinding layoutScannerOperationCamera,
      @NonNull SwipeRefreshLayout loading, @NonNull View stub) {
    this.rootView = rootView;
    this.image = image;
    this.layoutScannerCamera = layoutScannerCamera;
    this.layoutScannerOperationCamera = layoutScannerOperationCamera;
    this.loading = loading;
    this.stub = stub;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityV1ActivityCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityV1ActivityCameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params while the attach is
    // done by hand below. Passing true here would make inflate return the parent rather than this
    // layout's root, which bind would then misread.
    View root = inflater.inflate(R.layout.libs_ability_v1_activity_camera_scanner, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityV1ActivityCameraScannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first missing view. The order is image, layout_scanner_camera,
    // layout_scanner_operation_camera, then stub.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_scanner_camera;
      View layoutScannerCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutScannerCamera == null) {
        break missingId;
      }
      // Binding the included layout here also checks that layout's own required views. A missing
      // one throws from the nested bind with the inner id, and the lookups after this one never
      // run.
      LibsAbilityV1LayoutCameraScannerBinding binding_layoutScannerCamera = LibsAbilityV1LayoutCameraScannerBinding.bind(layoutScannerCamera);

      id = R.id.layout_scanner_operation_camera;
      View layoutScannerOperationCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutScannerOperationCamera == null) {
        break missingId;
      }
      LibsAbilityV1LayoutCameraScannerOperationBinding binding_layoutScannerOperationCamera = LibsAbilityV1LayoutCameraScannerOperationBinding.bind(layoutScannerOperationCamera);

      // Taken from the root by a cast, with no id lookup. A root that is not a SwipeRefreshLayout
      // fails here with ClassCastException rather than the missing-view error.
      SwipeRefreshLayout loading = (SwipeRefreshLayout) rootView;

      id = R.id.stub;
      View stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new LibsAbilityV1ActivityCameraScannerBinding((SwipeRefreshLayout) rootView, image,
          binding_layoutScannerCamera, binding_layoutScannerOperationCamera, loading, stub);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
